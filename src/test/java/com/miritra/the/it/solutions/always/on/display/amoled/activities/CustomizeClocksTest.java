/*
 * Tests CustomizeClocks: eight toggles, the brightness bar with its lower bound, the
 * charging-condition panel, and the dialog shown while notification access is missing. Each result
 * is checked against the SharedPreference store, and most are also checked on a rebuilt screen.
 * One test follows the battery switch into OnLockActivity to see the stored value change what the
 * display shows. Two helpers here are shared with the other test classes: drawableOf reads the
 * resource a view's background came from, and openFromHome reaches a screen through
 * FirstActivity's button.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomizeClocksTest {

    /**
     * The order must match the before and after arrays in the first test, because index i pairs
     * each switch with its getter.
     */
    private static final int[] SWITCHES = {R.id.btn_noti, R.id.btn_music_controll, R.id.btn_single_tap,
            R.id.btn_double_tap, R.id.btn_filing, R.id.btn_battery, R.id.btn_batterymod, R.id.btn_locked};

    private SharedPreference store;

    @Before
    public void openStore() {
        store = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Goes through the drawable's shadow to get the resource id the background was created from.
     * This lets tests compare toggle and checkbox images by id.
     */
    static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Opens the screen the way the app does: FirstActivity's button. */
    public static <T extends Activity> T openFromHome(int buttonId, Class<T> screen) {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The empty loop drains every activity that FirstActivity started by itself, so the next
        // recorded start is the one caused by the button.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opens by itself (the guide on a first launch)
        }
        home.findViewById(buttonId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built with the same intent the button sent, so any extras it reads are
        // present.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void theEightSwitchesAreStoredAndShowAgainOnReopening() {
        // Set before opening, since the notification switch is expected to turn on only while the
        // listener runs.
        store.setIsNotiRunning(true); // the notification listener runs
        CustomizeClocks screen = openFromHome(R.id.open_customize_clocks, CustomizeClocks.class);
        // Defaults are read rather than assumed, so the test holds whichever way each switch
        // starts.
        boolean[] before = {store.getNoti_service(), store.getMusic_control(), store.getSingle_tap(),
                store.getDoubble_tap(), store.getFiling_tap(), store.getBabttery_status(), store.getBabttery_mode(),
                store.getIsScreenLocked()};
        for (int id : SWITCHES) {
            screen.findViewById(id).performClick();
        }
        boolean[] after = {store.getNoti_service(), store.getMusic_control(), store.getSingle_tap(),
                store.getDoubble_tap(), store.getFiling_tap(), store.getBabttery_status(), store.getBabttery_mode(),
                store.getIsScreenLocked()};

        CustomizeClocks reopened = Robolectric.buildActivity(CustomizeClocks.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            // Each click must flip exactly its own stored value, and the reopened screen must show
            // the new value's image.
            assertEquals("switch " + i, !before[i], after[i]);
            assertEquals("switch " + i, after[i] ? R.drawable.toggle_on : R.drawable.toggle_off,
                    drawableOf(reopened.findViewById(SWITCHES[i])));
        }
    }

    @Test
    public void batterySwitchOffHidesTheBatteryOnTheDisplay() {
        CustomizeClocks screen = Robolectric.buildActivity(CustomizeClocks.class).setup().get();
        screen.findViewById(R.id.btn_battery).performClick();
        // Stored before the display is built, so its setup sees this clock selection.
        store.setClock_selected_number(5);
        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        assertEquals(View.GONE, display.findViewById(R.id.rel_batteryo).getVisibility());
        // The date stays visible, so only the battery part is hidden.
        assertEquals(View.VISIBLE, display.findViewById(R.id.tv_date).getVisibility());
    }

    @Test
    public void withoutNotificationAccessTheSwitchAsksForItAndTurnsOnWhenGranted() {
        ActivityController<CustomizeClocks> controller = Robolectric.buildActivity(CustomizeClocks.class).setup();
        CustomizeClocks screen = controller.get();
        assertFalse(store.getNoti_service());

        screen.findViewById(R.id.btn_noti).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without a running listener, the tap shows the dialog and leaves the stored switch off.
        assertFalse(store.getNoti_service());
        dialog.findViewById(R.id.notificationAllow).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());

        store.setIsNotiRunning(true); // access granted: the listener runs
        // Pausing and resuming runs onResume, where the screen is expected to check the listener
        // again and turn the switch on.
        controller.pause().resume();
        assertTrue(store.getNoti_service());
        assertEquals(R.drawable.toggle_on, drawableOf(screen.findViewById(R.id.btn_noti)));
    }

    @Test
    public void brightnessKeepsItsFloorAndIsStoredForTheOverlay() {
        CustomizeClocks screen = Robolectric.buildActivity(CustomizeClocks.class).setup().get();
        screen.findViewById(R.id.btn_brightness).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_brightness).getVisibility());
        SeekBar bar = screen.findViewById(R.id.seekBar);
        assertEquals(30, bar.getProgress());

        // 5 is below the floor, so the label shows 20 %. The same floor reaches the window
        // brightness (0.2) and the stored value (20).
        bar.setProgress(5);
        assertEquals("20 %", ((TextView) screen.findViewById(R.id.txtPercentage)).getText().toString());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.2f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(20, store.getAmoled_scrren_brightness());

        bar.setProgress(75);
        // OK stores the bar's current value without a touch release and hides the panel.
        screen.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(75, store.getAmoled_scrren_brightness());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_brightness).getVisibility());

        CustomizeClocks reopened = Robolectric.buildActivity(CustomizeClocks.class).setup().get();
        // A second way into the same brightness panel, and it must show the stored 75.
        reopened.findViewById(R.id.rel_bright_cont).performClick();
        assertEquals(75, ((SeekBar) reopened.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void chargingConditionIsStoredOnOkAndShowsAgain() {
        CustomizeClocks screen = Robolectric.buildActivity(CustomizeClocks.class).setup().get();
        screen.findViewById(R.id.rel_charg_cont).performClick();
        // With nothing stored, option 1 is the highlighted choice.
        assertEquals(R.drawable.cb_on, drawableOf(screen.findViewById(R.id.btn_charge1)));
        screen.findViewById(R.id.rel_charge3).performClick();
        screen.findViewById(R.id.btn_charg_cancel).performClick();
        // Cancel discards the tapped row, so the stored value is still 1.
        assertEquals(1, store.getCharg_Optios());

        screen.findViewById(R.id.btn_charg_opt).performClick();
        screen.findViewById(R.id.rel_charge3).performClick();
        screen.findViewById(R.id.btn_charg_ok).performClick();
        // OK commits the tapped row, which is stored as 3.
        assertEquals(3, store.getCharg_Optios()); // what the overlay service reads

        // Reopened, the stored choice is highlighted, and OK without a tap keeps it.
        CustomizeClocks reopened = Robolectric.buildActivity(CustomizeClocks.class).setup().get();
        reopened.findViewById(R.id.btn_charg_opt).performClick();
        assertEquals(R.drawable.cb_on, drawableOf(reopened.findViewById(R.id.btn_charge3)));
        assertEquals(R.drawable.cb_off, drawableOf(reopened.findViewById(R.id.btn_charge1)));
        reopened.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, store.getCharg_Optios());
    }
}
