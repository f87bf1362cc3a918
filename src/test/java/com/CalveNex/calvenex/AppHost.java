package com.CalveNex.calvenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays Android's part for the tests and the start command: runs the service's stand-in
 * (stubs/VendorService.java) in its own JVM, points the app's HTTP at it through the proxy
 * settings, creates the manifest's content providers and starts the app's activities.
 */
final class AppHost {

    static final String PICASSO_AUTHORITY = "com.CalveNex.calvenex.com.squareup.picasso";

    private AppHost() {
    }

    /** Starts the stand-in on a free port with the data of -Dvendors and -Dpictures, and points the app at it. */
    static Process startService() throws Exception {
        int port = freePort();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VendorService.java",
                String.valueOf(port), System.getProperty("vendors", "stubs/sample/vendors.txt"),
                System.getProperty("pictures", "stubs/sample/pictures")).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) {
            process.destroy();
            throw new IllegalStateException("the stand-in did not start: " + line);
        }
        pointAt(port);
        return process;
    }

    /** Points the app at a port where nothing listens: the service can't be reached. */
    static void pointAtNothing() throws Exception {
        pointAt(freePort());
    }

    private static void pointAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void createProviders() {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(PICASSO_AUTHORITY).close();
    }

    /** Starts MainActivity with the intent that the splash sent, and waits until its loading is over; returns its controller. */
    static ActivityController<MainActivity> startMain(Intent intent) {
        createProviders();
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog != before && !dialog.isShowing();
        });
        return controller;
    }

    /** Runs the main looper, with the network's threads, for 50 ms and on until the condition holds (15 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean());
    }

    /** The colour at the middle of the picture that an ImageView shows. */
    static int shownColor(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /** The intent that Android's launcher sends to start the app. */
    static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
