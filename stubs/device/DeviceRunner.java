// Stand-in for playing on a phone: starts MissileActivity under Robolectric through Device, reads
// typed commands from standard input and, after each, prints what a player would see.
// Run with org.junit.runner.JUnitCore (see the README).
package device;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Screens.Screen;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRunner {
    private static final String HELP = "commands: tap X Y | back | wait MS | pause | resume | press TEXT"
            + " | install PACKAGE | server stop | restart | quit";

    private final Device device = new Device();

    @Test
    public void run() throws Exception {
        PromotionServer server = new PromotionServer();
        PixelEngineSettings.PromotionServer = server.address();
        System.out.println("Promotion server stand-in at " + server.address());
        System.out.println("Starting Missile Defender. " + HELP);
        device.start(30000);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "tap":
                    String[] xy = arg.split("\\s+");
                    device.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                    break;
                case "back":
                    device.back();
                    break;
                case "wait":
                    device.waitMs(Long.parseLong(arg));
                    break;
                case "pause":
                    device.pause();
                    break;
                case "resume":
                    device.resume();
                    break;
                case "press":
                    if (!device.press(arg)) {
                        System.out.println("nothing shows the text " + arg);
                    }
                    break;
                case "install":
                    device.install(arg);
                    break;
                case "server":
                    server.stop();
                    System.out.println("the promotion server stand-in has stopped");
                    break;
                case "restart":
                    device.stop();
                    device.start(30000);
                    break;
                case "quit":
                    return;
                case "":
                    continue;
                default:
                    System.out.println(HELP);
                    continue;
            }
            show();
            if (device.ended()) {
                System.out.println("The game has ended.");
                return;
            }
        }
    }

    private void show() {
        for (String intent : device.intents) {
            System.out.println(intent);
        }
        device.intents.clear();
        Activity other = device.otherActivity();
        if (other != null) {
            System.out.println("activity " + other.getClass().getSimpleName() + ": "
                    + String.join(" | ", Device.viewTexts(other.getWindow().getDecorView())));
        }
        System.out.println("state " + GameInfo.CurrentGameState);
        for (Screen s : Device.screens()) {
            List<String> texts = Device.texts(s);
            System.out.println("screen " + s.getClass().getSimpleName() + (texts.isEmpty() ? "" : ": " + String.join(" | ", texts)));
            for (Device.Button b : Device.buttons(s)) {
                System.out.println("  button " + b);
            }
        }
        System.out.println("night " + GameInfo.NightCount + ", score " + GameInfo.TotalScore + ", missiles " + Device.missiles()
                + ", repair points " + GameInfo.getTotalPoints() + " (premium " + GameInfo.getPremiumPoints() + ")"
                + ", cities " + Device.cityHealth());
        for (String o : Device.movingObjects()) {
            System.out.println("  " + o);
        }
        String dialog = device.newDialogOrToast();
        if (dialog != null) {
            System.out.println(dialog);
        }
        System.out.flush();
    }
}
