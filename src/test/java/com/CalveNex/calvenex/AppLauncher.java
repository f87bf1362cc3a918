package com.CalveNex.calvenex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not a test: the plain test run leaves it out): starts the service's
 * stand-in, launches the app from its launcher as Android would, lets the splash and the loading
 * run their course and saves a PNG of the screen that it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Process service = AppHost.startService();
        try {
            Intent launcher = AppHost.launcherIntent();
            Act_Splash splash = Robolectric.buildActivity(Act_Splash.class, launcher).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            MainActivity main = AppHost.startMain(AppHost.nextStarted(splash)).get();

            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + file);
        } finally {
            service.destroy();
        }
    }
}
