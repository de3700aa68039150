/*
 * Opens OnLockActivity against values written beforehand to SharedPreference and AppPreferences,
 * and against a sticky battery broadcast. It then checks what the display shows and when it
 * closes. Before each test the battery is set to 77% and clock style 4 is chosen. show() builds a
 * new activity and runs its pending main-looper work, so every setting must be written before
 * show() to take effect. The closing checks cover taps, double taps, swipes, the volume keys, low
 * battery, and refresh() called through the static instance. Each one asserts isFinishing on the
 * newest activity.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnLockActivityTest {

    /**
     * Both are created fresh for each test on Robolectric's per-test application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreference prefs = new SharedPreference(context);

    @Before
    public void battery() {
        // The broadcast is sticky, so the activity gets level 77 of scale 100 when it registers,
        // which it shows as "77%".
        batteryAt(77);
        // An analog face: the digital styles 0 and 1 start a refresh thread that outlives the test.
        prefs.setClock_selected_number(4);
    }

    /**
     * A later sticky broadcast replaces the earlier one, so batteryAt changes what the next show()
     * reads.
     */
    private void batteryAt(int level) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private OnLockActivity show() {
        OnLockActivity activity = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        // Runs the work the activity posted while starting, so clock, date, battery and memo are
        // filled in before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void displayShowsTheStoredClockDateBatteryAndMemo() {
        // Style 2 replaces the analog style chosen before each test, so DigitalClock01 is the
        // clock shown, and it must carry the stored red.
        prefs.setClock_selected_number(2);
        prefs.setClock_color_value(Color.RED);
        prefs.setMemoenable(true);
        prefs.setClock_memo_tetx("Dentist at 9");
        prefs.setClock_memo_size(40);
        OnLockActivity activity = show();

        TextView clock = activity.findViewById(R.id.DigitalClock01);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals(Color.RED, clock.getCurrentTextColor());
        // Only the ending is compared, so any prefix before today's "dd MMMM" is allowed.
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString()
                .endsWith(new SimpleDateFormat("dd MMMM").format(new Date())));
        assertEquals("77%", ((TextView) activity.findViewById(R.id.txt_battery)).getText().toString());
        TextView memo = activity.findViewById(R.id.txt_memo);
        assertEquals("Dentist at 9", memo.getText().toString());
        // The stored 40 is taken as sp. The expected pixel size is converted with the display
        // metrics of the activity's own resources, within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, activity.getResources().getDisplayMetrics()),
                memo.getTextSize(), 0.01f);
    }

    @Test
    public void memoIsBlankWhenOffAndItsSizeCappedAt70() {
        // With the memo off the text is blank, whatever size is stored.
        prefs.setMemoenable(false);
        assertEquals("", ((TextView) show().findViewById(R.id.txt_memo)).getText().toString());
        prefs.setMemoenable(true);
        // 90 is stored, but the text is drawn at 70 sp, the cap.
        prefs.setClock_memo_size(90);
        OnLockActivity activity = show();
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, activity.getResources().getDisplayMetrics()),
                ((TextView) activity.findViewById(R.id.txt_memo)).getTextSize(), 0.01f);
    }

    private static void touch(View view, int action, float y, long downTime, long time) {
        // The event is made at x = 100 with no meta state. It is recycled after dispatch because
        // obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, long downTime) {
        // A tap is a down and an up at the same point, 50 ms apart.
        touch(view, MotionEvent.ACTION_DOWN, 100, downTime, downTime);
        touch(view, MotionEvent.ACTION_UP, 100, downTime, downTime + 50);
    }

    private static void swipe(View view) {
        // Down at y 100, move to 600, up at 1100, all within 40 ms: a fast downward drag of 1000
        // px.
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 100, now, now);
        touch(view, MotionEvent.ACTION_MOVE, 600, now, now + 20);
        touch(view, MotionEvent.ACTION_UP, 1100, now, now + 40);
    }

    @Test
    public void gesturesVolumeDownAndLowBatteryCloseAsTheirSettingsSay() {
        prefs.setSingle_tap(false);
        OnLockActivity activity = show();
        // Touches go to the root view of the overlay fragment that the static accessor returns.
        View display = OverlayFragment.getOverlayFragment_obj().getView();
        tap(display, SystemClock.uptimeMillis());
        // Waits 500 ms before judging, longer than a double-tap window, so a single tap can be
        // confirmed late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse("single tap is off", activity.isFinishing());

        prefs.setSingle_tap(true);
        activity = show();
        tap(OverlayFragment.getOverlayFragment_obj().getView(), SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("single tap", activity.isFinishing());
        // Closing on a single tap also stores the screen status as false.
        assertFalse(prefs.getScreen_status());

        prefs.setSingle_tap(false);
        activity = show();
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart close the display with no idle at all, and double tap was never
        // switched on here.
        tap(OverlayFragment.getOverlayFragment_obj().getView(), now);
        tap(OverlayFragment.getOverlayFragment_obj().getView(), now + 100);
        assertTrue("double tap", activity.isFinishing());

        // With double tap off, a swipe does nothing until setFiling_tap(true) is stored, and then
        // the same swipe closes the display.
        prefs.setDoubble_tap(false);
        activity = show();
        swipe(OverlayFragment.getOverlayFragment_obj().getView());
        assertFalse("swipe is off by default", activity.isFinishing());
        prefs.setFiling_tap(true);
        activity = show();
        swipe(OverlayFragment.getOverlayFragment_obj().getView());
        assertTrue("swipe", activity.isFinishing());

        activity = show();
        // Only volume down closes the display; volume up leaves it open.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue("volume down", activity.isFinishing());

        // At 20% the display stays open while battery mode is off and closes once it is on. At 30%
        // it stays open even with battery mode on.
        batteryAt(20);
        assertFalse("battery saver is off", show().isFinishing());
        prefs.setBabttery_mode(true);
        assertTrue("low battery", show().isFinishing());
        batteryAt(30);
        assertFalse(show().isFinishing());
    }

    @Test
    public void sideClockShowsAtTheStoredSide() {
        // Position 1 puts the side panel at END, and position 0 at START, both centred vertically.
        // The panel shows the same 77% battery text.
        prefs.setSideClock(true);
        prefs.setSideClock_Pos(1);
        OnLockActivity activity = show();
        View panel = activity.findViewById(R.id.side_clock_panel);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity);
        assertEquals("77%", ((TextView) activity.findViewById(R.id.side_clock_battery)).getText().toString());

        prefs.setSideClock_Pos(0);
        panel = show().findViewById(R.id.side_clock_panel);
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity);
    }

    @Test
    public void refreshClosesTheDisplayWhenItWasSwitchedOffOrDelayed() {
        // refresh() is called on the instance returned by getInstance, and the assertion is on the
        // activity from the latest show(). It closes the display when AMOLED is switched off, and
        // also when time delay is on while AMOLED is on.
        AppPreferences appPreferences = new AppPreferences(context);
        appPreferences.setAmoledOn(true);
        OnLockActivity activity = show();
        OnLockActivity.getInstance().refresh();
        assertFalse(activity.isFinishing());
        appPreferences.setAmoledOn(false);
        OnLockActivity.getInstance().refresh();
        assertTrue(activity.isFinishing());

        appPreferences.setAmoledOn(true);
        appPreferences.setTimeDelayed(true);
        activity = show();
        OnLockActivity.getInstance().refresh();
        assertTrue("delayed", activity.isFinishing());
    }
}
