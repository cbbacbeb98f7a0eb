// Stand-in for the device's OpenGL ES 1.x (GL10/GL11/GL11Ext): these machines have no GPU or EGL.
// It draws nothing, hands out texture names from glGenTextures and reports no error.
package device;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class StubGL {
    private StubGL() {
    }

    public static GL10 create() {
        AtomicInteger names = new AtomicInteger();
        return (GL10) Proxy.newProxyInstance(StubGL.class.getClassLoader(),
                new Class<?>[] {GL10.class, GL11.class, GL11Ext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int n = (Integer) args[0];
                        int[] out = (int[]) args[1];
                        int offset = (Integer) args[2];
                        for (int i = 0; i < n; i++) {
                            out[offset + i] = names.incrementAndGet();
                        }
                    }
                    Class<?> type = method.getReturnType();
                    // glIsTexture and every other boolean query answer false here even for a bound
                    // texture name, where real GL answers true.
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    // glGetString gives null here, unlike real GL, which returns its strings.
                    return null;
                });
    }
}
