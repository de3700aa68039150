/*
 * Robolectric tests for the three schedule broadcast receivers. Each test calls onReceive directly
 * with an empty intent. It then checks three things: the display flag stored in AppPreferences,
 * the OverlayService start or stop recorded by the application shadow, and whether an open
 * OnLockActivity is finishing. The receivers and the assertions share one application and one
 * preferences object, so the flags a test sets before calling a receiver decide which branch the
 * receiver takes.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleReceiversTest {

    /**
     * Both fields are built per test instance from the Robolectric application, so the receivers
     * and these assertions read the same stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences settings = new AppPreferences(app);

    @Before
    public void battery() {
        // A sticky battery broadcast with level 60 means code that reads the battery state from
        // the sticky intent finds one rather than null.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60));
        // The digital styles 0 and 1 start a refresh thread that outlives the test.
        new SharedPreference(app).setClock_selected_number(4);
    }

    @Test
    public void startAlarmTurnsTheDisplayOnAndEndAlarmTurnsItOff() {
        // The start receiver acts only once the schedule is enabled;
        // alarmsDoNothingWhileTheScheduleIsOff leaves this flag unset to show the other branch.
        settings.setScheduleEnabled(true);
        new SetStartScheduleTimeReceiver().onReceive(app, new Intent());
        assertTrue(settings.isAmoledActive());
        // getNextStartedService pops the oldest recorded start, so this reads the start the
        // receiver just made.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The display is opened before the end alarm so the test can see the receiver close it.
        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        new SetScheduleTimeReceiver().onReceive(app, new Intent());
        assertFalse(settings.isAmoledActive());
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(display.isFinishing());
    }

    @Test
    public void alarmsDoNothingWhileTheScheduleIsOff() {
        new SetStartScheduleTimeReceiver().onReceive(app, new Intent());
        assertFalse(settings.isAmoledActive());
        assertNull(shadowOf(app).getNextStartedService());

        // Turning the display on by hand shows that the end alarm also does nothing while the
        // schedule is off: the flag stays true and no stop is recorded.
        settings.setAmoledOn(true);
        new SetScheduleTimeReceiver().onReceive(app, new Intent());
        assertTrue(settings.isAmoledActive());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void delayStopsTheServiceKeepsTheFlagAndClosesTheDisplay() {
        // With the display flag still off, the delay receiver must record no service stop.
        new TimeDelayReceiver().onReceive(app, new Intent());
        assertNull("display off", shadowOf(app).getNextStoppedService());

        settings.setAmoledOn(true);
        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        new TimeDelayReceiver().onReceive(app, new Intent());
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Unlike the end alarm, the delay keeps the stored flag true while it stops the service
        // and finishes the display.
        assertTrue(settings.isAmoledActive());
        assertTrue(display.isFinishing());
    }
}
