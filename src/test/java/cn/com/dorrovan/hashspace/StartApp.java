package cn.com.dorrovan.hashspace;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the stand-in server, launches the app from its manifest's
 * launcher and follows it as far as it goes by itself, printing each screen's visible texts and
 * saving a picture of each under target/screenshots. It plays the phone's part and no more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + Host.SERVER.url());
        Activity screen = Host.launch(3000);
        for (int n = 1; screen != null; n++) {
            Activity next = null;
            for (int waited = 0; waited < 10000 && next == null; waited += 500) {
                Host.pass(500);
                Thread.sleep(100);
                next = Host.next();
            }
            show(n, screen);
            screen = next;
        }
        System.out.println("The app now waits for the person.");
    }

    private static void show(int n, Activity screen) throws Exception {
        File picture = Host.screenshot(screen, String.format("%02d-%s", n, screen.getClass().getSimpleName()));
        System.out.println("== screen " + n + ": " + screen.getClass().getName() + " (" + picture + ")");
        for (String text : Host.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
