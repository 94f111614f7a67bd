/*
 * Runs the app once outside a test suite. main starts the loopback ConfigServer, publishes its URL
 * as a system property and runs Run through JUnitCore. Run waits for the app's startup config
 * load, opens the launcher activity, renders its window to a PNG and prints the shown texts. The
 * exit status carries Run's result back to the shell.
 */
package mdc.videoToolbox.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appconfig.ConfigServer;
import mdc.videoToolbox.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host, Robolectric: the config server stand-in on loopback, App, then the
 * home screen as a launcher opens it. Saves the screen to target/screen.png and prints its texts.
 * Run with: mvn -q test-compile exec:java
 */
public class AppLauncher {
    static final String SCREEN = "target/screen.png";

    public static void main(String[] args) throws Exception {
        // This must be set before JUnitCore starts the Robolectric runner, which reads it when it
        // prepares the Android framework jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ConfigServer server = new ConfigServer(new File("stubs/appconfig")).start();
        // This is set before runClasses, so it is already in place when the Robolectric run
        // creates the app.
        System.setProperty("config.server", server.url());
        Result result = JUnitCore.runClasses(Run.class);
        // runClasses reports a failing test in the Result instead of throwing, so the server is
        // stopped here whether Run passed or not.
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The status is 0 only when every test in Run passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes Robolectric really draw views into the Bitmap, so the saved PNG shows
     * the rendered screen.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            // App's config load is done when it has set up the interstitial for the unpaid user
            long end = System.currentTimeMillis() + 20000;
            // Polls for at most 20 seconds. Idling the main looper runs whatever has been posted
            // to it, and the sleep leaves background work time to finish. If the deadline passes,
            // the loop simply ends and the launch goes on with whatever config has been loaded.
            while (AdsManager.sharedInstant().interstitialAd == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("config: market " + ServerConfig.item.sMarketUrl + ", banner " + ServerConfig.item.sBannerAdsType);
            // The launcher intent names the package's launcher entry, so MainActivity receives the
            // same intent that a home screen would send.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view is laid out and has a size for the bitmap.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Draws the whole window, decor included. PNG is lossless, so the quality argument 100
            // has no effect.
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(SCREEN)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + new File(SCREEN).getAbsolutePath());
            printTexts(screen);
        }

        /**
         * Walks the view tree depth first and prints each shown TextView in child order, buttons
         * included, since they extend TextView. isShown is false when a view or any ancestor is
         * not visible, so a hidden view is skipped along with its whole subtree.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                System.out.println("text: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
