/*
 * Launches the app from its launcher intent and checks that the splash hands over to the main
 * screen only after three seconds. The main screen then shows the categories.
 */
package com.CalveNex.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMainScreenAfterThreeSeconds() throws Exception {
        // Nothing listens on the chosen port, so the main screen's load finds no service.
        AppHost.pointAtNothing();
        Intent launcher = AppHost.launcherIntent();
        assertEquals(Act_Splash.class.getName(), launcher.getComponent().getClassName());
        ActivityController<Act_Splash> splash = Robolectric.buildActivity(Act_Splash.class, launcher).setup();

        // At 2.9 s the splash is still up; 200 ms more passes the 3 s mark and it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.get().isFinishing());

        Intent next = AppHost.nextStarted(splash.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = AppHost.startMain(next).get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.FragContainer) instanceof Frag_Categories);
    }
}
