/*
 * Checks when OverlayService opens OnLockActivity after the screen turns off, and what closes it
 * later. Each test fakes the battery with a sticky broadcast and starts the service. It then sends
 * screen off and on or power connect and disconnect broadcasts, or fires the scheduled alarm.
 * Finally it inspects started activities, stopped services, alarms and the screen-status flag. The
 * gates covered are the battery-saver threshold, the in-call flag, the charging option, the delay
 * time and the keyguard lock timeout.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.Customization;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;
import org.robolectric.shadows.ShadowAlarmManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application the service and activity read from, so flags set here steer
     * them.
     */
    private final SharedPreference prefs = new SharedPreference(app);

    @Before
    public void analogFace() {
        // The digital styles 0 and 1 start a refresh thread that outlives the test.
        prefs.setClock_selected_number(4);
    }

    /**
     * Scale is fixed at 100, so the level reads directly as a percentage. plugged sends
     * BATTERY_PLUGGED_AC, otherwise 0.
     */
    private void battery(int level, boolean plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0));
    }

    private void startService() {
        // A single start command with startId 1; some tests build the service themselves to send
        // more.
        Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
    }

    /** Turns the screen off and tells whether the display opened. */
    private boolean screenOffOpensDisplay() {
        // Clearing first stops an activity started earlier in the test from being counted for this
        // screen-off.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 200 ms lets delayed handling after the screen-off broadcast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns false both when nothing was started and when some other activity was started.
        return started != null && OnLockActivity.class.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void screenOffOpensTheDisplay() {
        battery(80, false);
        startService();
        assertTrue(screenOffOpensDisplay());
        // Opening the display also sets the screen-status flag to true.
        assertTrue(prefs.getScreen_status());
    }

    @Test
    public void aSecondStartCommandStillOpensTheDisplayOnce() {
        battery(80, false);
        // Two start commands, with ids 1 and 2, still give one display per screen-off: the null
        // check below shows no second start is queued.
        Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertTrue(screenOffOpensDisplay());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theDelayAlarmSetWhenTheDisplayOpensClosesIt() throws Exception {
        new AppPreferences(app).setAmoledOn(true);
        battery(80, false);
        startService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(screenOffOpensDisplay());
        // With AMOLED on but no delay time chosen, opening the display schedules no alarm.
        assertNull("no delay chosen", alarms.getNextScheduledAlarm());

        new AppPreferences(app).setDelayTime(5);
        long opened = System.currentTimeMillis();
        assertTrue(screenOffOpensDisplay());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A delay of 5 minutes gives a trigger 5 × 60000 = 300000 ms after opening, allowing 1000
        // ms of slack for the time spent in between.
        assertEquals(opened + 5 * 60000L, alarm.getTriggerAtMs(), 1000);
        assertEquals(TimeDelayReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A display is open before the alarm fires, so the test can see it closed.
        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the alarm stops OverlayService and finishes the open display.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue("the delay closes the open display", display.isFinishing());
    }

    @Test
    public void batterySaverAndCallsKeepTheDisplayClosed() {
        battery(20, false);
        startService();
        assertTrue("battery saver off", screenOffOpensDisplay());
        prefs.setBabttery_mode(true);
        // With saver on, 20 % keeps the display closed and 31 % opens it, so the default cut-off
        // lies above 20 and at most 31.
        assertFalse("battery saver at 20 %", screenOffOpensDisplay());
        battery(31, false);
        assertTrue("battery saver at 31 %", screenOffOpensDisplay());
        prefs.setIscalling(true);
        // The in-call flag blocks the display even at 31 % with saver on.
        assertFalse("in a call", screenOffOpensDisplay());
    }

    @Test
    public void theBatteryThresholdChosenInCustomizationKeepsTheDisplayClosedBelowIt() {
        Customization screen = openFromHome(R.id.open_customization, Customization.class);
        // Opening the threshold setting and choosing fifty_relay sets the cut-off to 50 %.
        screen.findViewById(R.id.rel_to_stop_onbelow_charge).performClick();
        screen.findViewById(R.id.fifty_relay).performClick();
        battery(45, false);
        startService();
        assertTrue("battery saver off", screenOffOpensDisplay());
        // A display built directly at 45 % with saver off stays open.
        assertFalse(Robolectric.buildActivity(OnLockActivity.class).setup().get().isFinishing());
        prefs.setBabttery_mode(true);
        assertFalse("45 % is below 50 %", screenOffOpensDisplay());
        // With saver on at 45 %, even a directly built display finishes itself.
        assertTrue(Robolectric.buildActivity(OnLockActivity.class).setup().get().isFinishing());
    }

    @Test
    public void onlyWhileChargingFollowsThePlug() {
        // Charging option 2 opens the display only while charging, and the battery starts
        // unplugged.
        prefs.setCharg_Optios(2);
        battery(80, false);
        startService();
        assertFalse("on battery", screenOffOpensDisplay());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The power-connected broadcast alone is enough, even though the sticky battery intent
        // still says unplugged.
        assertTrue("plugged in", screenOffOpensDisplay());

        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        // Unplugging finishes the open display and clears the screen-status flag.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("unplugged", display.isFinishing());
        assertFalse(prefs.getScreen_status());
    }

    @Test
    public void onlyWhileNotChargingIsTheReverse() {
        // Charging option 3 is the reverse, so the battery starts plugged in to show the display
        // is withheld.
        prefs.setCharg_Optios(3);
        battery(80, true);
        startService();
        assertFalse("charging when the service starts", screenOffOpensDisplay());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue("unplugged", screenOffOpensDisplay());

        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        // Plugging in now closes an open display.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("plugged in", display.isFinishing());
    }

    @Test
    public void screenOnBeforeTheLockTimeoutCancelsTheDisplay() {
        battery(80, false);
        // A secure keyguard and a 5000 ms lock timeout delay the display until the device would
        // actually lock.
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        android.provider.Settings.Secure.putInt(app.getContentResolver(), "lock_screen_lock_after_timeout", 5000);
        startService();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The screen comes back on 1000 ms after going off, before the 5000 ms timeout.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Idling another 5000 ms still starts no display, and the screen-status flag stays false.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(false, prefs.getScreen_status());
    }
}
