/*
 * Drives the splash activity on Robolectric's paused main looper and checks two things. After its
 * delay the splash starts FirstActivity and finishes itself. If back is pressed first, nothing is
 * ever started.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensFirstActivityAfterItsDelay() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two idles bracket the delay. Nothing is started by 3900 ms, and FirstActivity has
        // started by 4100 ms, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Five seconds is past the 4100 ms bound above, so a start still pending after back would
        // be seen here.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
