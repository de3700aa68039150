/*
 * Exercises the Customization screen through its views: the toggles and shortcut checkboxes, the
 * battery threshold and charging choice, the brightness bar, the delay-time bottom sheet and the
 * schedule dialog. After acting, each test reads the result from two stores, AppPreferences and
 * the SharedPreference that the overlay and receivers read. Most tests then build the activity
 * again to check that the stored value is shown. Clicks that open dialogs or fragments are
 * followed by idling the main looper, because those only appear once pending main-thread work has
 * run. The helpers pick and findChoice operate the time picker and the sheet's radio list.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.SetScheduleTimeReceiver;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.SetStartScheduleTimeReceiver;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.drawableOf;
import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomizationTest {

    /**
     * Both handles are created again before each test. Robolectric gives every test a fresh
     * application, so the stores start empty and no value carries over between tests.
     */
    private AppPreferences prefs;
    private SharedPreference overlayStore;

    @Before
    public void openStores() {
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        overlayStore = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchesThresholdAndChargingConditionAreStoredAndShowAgain() {
        // Reached through the home button rather than built directly, so the test also checks that
        // FirstActivity's button launches this screen.
        Customization screen = openFromHome(R.id.open_customization, Customization.class);
        screen.findViewById(R.id.pocket_ctrl).performClick();
        screen.findViewById(R.id.rel_on_screen_shortcuts).performClick();
        screen.findViewById(R.id.flash_light).performClick();
        screen.findViewById(R.id.cal_rel).performClick();
        screen.findViewById(R.id.rel_to_stop_onbelow_charge).performClick();
        screen.findViewById(R.id.fifteen_relay).performClick();
        screen.findViewById(R.id.rel_charg_cont).performClick();
        screen.findViewById(R.id.txt_charg2).performClick();

        assertTrue(prefs.isPocketControlEnabled());
        assertTrue(prefs.isFlashlightShortcutEnabled());
        assertTrue(prefs.isCalculatorShortcutEnabled());
        // The home shortcut was never tapped, so it must stay at its default, off; this shows that
        // each tap changes only its own shortcut.
        assertFalse(prefs.isHomeShortcutEnabled());
        assertEquals(15, prefs.getBatteryThreshold());
        // The charging choice is read from SharedPreference rather than AppPreferences, because
        // that is the store its consumers read.
        assertEquals(2, overlayStore.getCharg_Optios()); // what the overlay service and charging receiver read
        assertEquals(View.GONE, screen.findViewById(R.id.rel_charge3).getVisibility());

        // Built directly with no intent, so only stored values can make this instance show the
        // taps made on the first one.
        Customization reopened = Robolectric.buildActivity(Customization.class).setup().get();
        // drawableOf compares the resource id the background was created from, so on and off are
        // read from the toggle and checkbox images.
        assertEquals(R.drawable.toggle_on, drawableOf(reopened.findViewById(R.id.pocket_ctrl)));
        assertEquals(R.drawable.cb_on, drawableOf(reopened.findViewById(R.id.flash_light)));
        assertEquals(R.drawable.cb_on, drawableOf(reopened.findViewById(R.id.calculator)));
        assertEquals(R.drawable.cb_off, drawableOf(reopened.findViewById(R.id.home_icon)));
        // The threshold checkboxes are checked only after their panel has been opened with this
        // button.
        reopened.findViewById(R.id.btn_show_charge_options).performClick();
        assertEquals(R.drawable.cb_on, drawableOf(reopened.findViewById(R.id.fifteen_per)));
        assertEquals(R.drawable.cb_off, drawableOf(reopened.findViewById(R.id.thirty_per)));
        reopened.findViewById(R.id.btn_charg_opt).performClick();
        assertEquals(R.drawable.cb_on, drawableOf(reopened.findViewById(R.id.btn_charge2)));
        assertEquals(R.drawable.cb_off, drawableOf(reopened.findViewById(R.id.btn_charge1)));
    }

    @Test
    public void automaticBrightnessLocksTheBarAndManualBrightnessReachesTheOverlay() {
        Customization screen = Robolectric.buildActivity(Customization.class).setup().get();
        screen.findViewById(R.id.btn_brightness).performClick();
        SeekBar bar = screen.findViewById(R.id.seekBar);
        // 30 is the bar position shown while no brightness has been stored.
        assertEquals(30, bar.getProgress());

        screen.findViewById(R.id.auto_brightness_handle).performClick();
        assertTrue(prefs.isAutoBrightness());
        // While auto brightness is on, the bar is expected to be disabled, and turning it off
        // again must re-enable it.
        assertFalse(bar.isEnabled());
        screen.findViewById(R.id.auto_brightness_handle).performClick();
        assertFalse(prefs.isAutoBrightness());
        assertTrue(bar.isEnabled());

        bar.setProgress(75);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called by hand. The
        // test expects this callback to apply the value to the window and store it. For example,
        // 75 on the bar becomes a window brightness of 0.75.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.75f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(75, overlayStore.getAmoled_scrren_brightness()); // what the lock screen applies

        Customization reopened = Robolectric.buildActivity(Customization.class).setup().get();
        reopened.findViewById(R.id.btn_brightness).performClick();
        assertEquals(75, ((SeekBar) reopened.findViewById(R.id.seekBar)).getProgress());
        // The label shows the value, a space, then a percent sign.
        assertEquals("75 %", ((TextView) reopened.findViewById(R.id.txtPercentage)).getText().toString());
    }

    @Test
    public void delayTimeComesFromTheBottomSheet() {
        Customization screen = Robolectric.buildActivity(Customization.class).setup().get();
        screen.findViewById(R.id.rel_delay_time).performClick();
        // The sheet is added through a pending fragment transaction, so the looper is idled before
        // the sheet is looked up by its "exampleBottomSheet" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
        // Choices are matched by their visible label text, so a changed label string breaks this
        // lookup.
        RadioButton fiveMinutes = findChoice((ViewGroup) sheet.getView(), "5 minutes");
        fiveMinutes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs.getDelayTime());
        // The tag lookup returning null shows that the sheet dismissed itself after a choice was
        // made.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet"));

        screen.findViewById(R.id.rel_delay_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
        // A reopened sheet is expected to pre-check the stored choice.
        assertTrue(findChoice((ViewGroup) sheet.getView(), "5 minutes").isChecked());
    }

    /**
     * Scans only the direct children of the sheet's root and casts each one to RadioButton, so the
     * root must hold nothing but radio buttons. A missing label fails the test with an
     * AssertionError that names it.
     */
    private static RadioButton findChoice(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton choice = (RadioButton) group.getChildAt(i);
            if (choice.getText().toString().equals(label)) return choice;
        }
        throw new AssertionError("no choice " + label);
    }

    @Test
    public void scheduleTimesAreStoredAndSetTheAlarmsOfTheTwoReceivers() {
        Customization screen = Robolectric.buildActivity(Customization.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // later is one hour ahead of now and earlier is one hour behind. An end time that has
        // already passed today is the case where the end alarm must move to the next day.
        Calendar now = Calendar.getInstance();
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.HOUR_OF_DAY, 1);
        Calendar earlier = (Calendar) now.clone();
        earlier.add(Calendar.HOUR_OF_DAY, -1);

        screen.findViewById(R.id.rel_set_schedule).performClick();
        Dialog schedule = ShadowDialog.getLatestDialog();
        // While the schedule is off, tapping the start label is expected to open no picker. pick
        // then returns early because the latest dialog is unchanged, and the empty alarm list
        // confirms that nothing was scheduled.
        pick(screen, schedule, R.id.starttime, later); // the schedule is off: the label does nothing
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        schedule.findViewById(R.id.on_scheduling_time).performClick();
        assertTrue(prefs.isScheduleEnabled()); // what both receivers check
        pick(screen, schedule, R.id.starttime, later);
        // After each pick the test expects a schedule dialog to be the latest dialog again, so the
        // reference is refreshed before the next label is tapped.
        schedule = ShadowDialog.getLatestDialog();
        pick(screen, schedule, R.id.endtime, earlier);
        schedule = ShadowDialog.getLatestDialog();

        assertEquals(later.get(Calendar.HOUR_OF_DAY), prefs.getStartHour());
        assertEquals(later.get(Calendar.MINUTE), prefs.getStartMinute());
        assertEquals(earlier.get(Calendar.HOUR_OF_DAY), prefs.getEndHour());
        assertEquals(earlier.get(Calendar.MINUTE), prefs.getEndMinute());
        // The label joins hour and minute with a colon and no zero padding, so 09:05 shows as
        // "9:5".
        assertEquals(later.get(Calendar.HOUR_OF_DAY) + ":" + later.get(Calendar.MINUTE),
                ((TextView) schedule.findViewById(R.id.starttime)).getText().toString());

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // Exactly two alarms are expected, one for each receiver.
        assertEquals(2, set.size());
        // earlier lies an hour in the past, so its alarm is expected on the next day; later still
        // lies ahead and keeps today's date.
        earlier.add(Calendar.DATE, 1); // passed today: tomorrow
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            // Each alarm is paired with its expected time by the receiver it targets, so the order
            // of the list does not matter.
            Calendar expected = receiver.equals(SetStartScheduleTimeReceiver.class.getName()) ? later : earlier;
            if (expected == earlier) assertEquals(SetScheduleTimeReceiver.class.getName(), receiver);
            assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
            // Compared at minute resolution: dividing epoch milliseconds by 60000 drops the
            // seconds, which the picker cannot set.
            assertEquals(expected.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);
        }

        // The start picker opens on the stored start time.
        schedule.findViewById(R.id.starttime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // TimePickerDialog saves its current hour and minute in its state bundle under "hour" and
        // "minute", which is how the test reads the time the picker opened on.
        assertEquals(later.get(Calendar.HOUR_OF_DAY), picker.onSaveInstanceState().getInt("hour"));
        assertEquals(later.get(Calendar.MINUTE), picker.onSaveInstanceState().getInt("minute"));
    }

    @Test
    public void anEndTimePickedAfterARotationStaysTheEndTime() {
        ActivityController<Customization> controller = Robolectric.buildActivity(Customization.class).setup();
        controller.get().findViewById(R.id.rel_set_schedule).performClick();
        Dialog schedule = ShadowDialog.getLatestDialog();
        schedule.findViewById(R.id.on_scheduling_time).performClick();
        // Opens only the end picker. It is a DialogFragment tagged "endtime", so the fragment
        // manager restores it when the activity is recreated.
        schedule.findViewById(R.id.endtime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int startHour = prefs.getStartHour();

        // Recreation rebuilds the activity. The restored picker must still set the end time, not
        // the start time.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("endtime");
        TimePickerDialog picker = (TimePickerDialog) restored.getDialog();
        // (startHour + 2) % 24 gives an end hour that differs from the start and stays within
        // 0..23; a start of 23, for example, gives an end of 1.
        picker.updateTime((startHour + 2) % 24, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals((startHour + 2) % 24, prefs.getEndHour());
        // An unchanged start hour shows that the restored picker wrote only the end time.
        assertEquals(startHour, prefs.getStartHour());
    }

    /** Taps a time label of the schedule dialog and, when a picker opens, picks the time. */
    private static void pick(Customization screen, Dialog schedule, int label, Calendar time) {
        // The latest dialog is captured before the tap, so a tap that opens nothing can be told
        // apart from one that opens a picker.
        Dialog before = ShadowDialog.getLatestDialog();
        schedule.findViewById(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog opened = ShadowDialog.getLatestDialog();
        if (opened == before) return;
        TimePickerDialog picker = (TimePickerDialog) opened;
        picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled again so that the positive button's handling, and any dialog it shows, has
        // finished before the caller reads the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
