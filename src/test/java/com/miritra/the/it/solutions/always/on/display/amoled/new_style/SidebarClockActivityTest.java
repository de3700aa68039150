package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.CustomDigitalClock;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SidebarClockActivityTest {
    private final SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());

    @Test
    public void sideAndColourAreStoredAndApplyTurnsTheSideClockOn() {
        SidebarClockActivity screen = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_left).getVisibility());

        screen.findViewById(R.id.ll_pos).performClick();
        assertEquals(1, prefs.getSideClock_Pos());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_right).getVisibility());
        screen.SideClockColor(null);
        DigitalClocksActivityTest.tapSwatch(screen, 0, 2);
        assertEquals(0xFFFF4081, ((CustomDigitalClock) screen.findViewById(R.id.DigitalClockr)).getCurrentTextColor());

        screen.SideClockApply(null);
        assertTrue(screen.isFinishing());
        assertTrue(prefs.getSideClock());
        assertEquals(0xFFFF4081, prefs.getClock_color_value());
        View panel = Robolectric.buildActivity(OnLockActivity.class).setup().get().findViewById(R.id.side_clock_panel);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity);
    }

    @Test
    public void cancelPutsTheColourBackAndLeavesTheSideClockOff() {
        prefs.setSideClock_Pos(1);
        SidebarClockActivity screen = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_left).getVisibility());
        screen.SideClockColor(null);
        DigitalClocksActivityTest.tapSwatch(screen, 0, 9);

        screen.SideClockCanecl(null);
        assertEquals(Color.WHITE, prefs.getClock_color_value());
        assertFalse(prefs.getSideClock());
        assertEquals(1, prefs.getSideClock_Pos());
    }
}
