// Stand-in for the device's GL thread: a Robolectric shadow of android.opengl.GLSurfaceView, whose
// Robolectric version never calls its renderer. It runs the renderer on its own thread with StubGL:
// onSurfaceCreated, onSurfaceChanged with the view size, then onDrawFrame in a loop; onPause and
// onResume stop and restart the loop (a restart creates the surface again, as a lost context does);
// detaching the view ends the thread.
package device;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final Object lock = new Object();
    private boolean paused;
    private boolean surfaceLost = true;
    private boolean stopped;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        Thread thread = new Thread(this::loop, "GLThread");
        thread.setDaemon(true);
        thread.start();
    }

    @Implementation
    protected void onPause() {
        synchronized (lock) {
            paused = true;
            surfaceLost = true;
        }
    }

    @Implementation
    protected void onResume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        synchronized (lock) {
            stopped = true;
            paused = false;
            lock.notifyAll();
        }
    }

    private void loop() {
        GL10 gl = StubGL.create();
        try {
            while (true) {
                boolean create;
                synchronized (lock) {
                    while (paused) {
                        lock.wait();
                    }
                    if (stopped) {
                        return;
                    }
                    create = surfaceLost;
                    surfaceLost = false;
                }
                if (create) {
                    DisplayMetrics dm = view.getResources().getDisplayMetrics();
                    renderer.onSurfaceCreated(gl, null);
                    renderer.onSurfaceChanged(gl, view.getWidth() > 0 ? view.getWidth() : dm.widthPixels,
                            view.getHeight() > 0 ? view.getHeight() : dm.heightPixels);
                }
                renderer.onDrawFrame(gl);
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
