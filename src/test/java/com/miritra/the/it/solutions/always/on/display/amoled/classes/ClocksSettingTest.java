/*
 * Inflates clock_styles and passes it to ClocksSetting.set_clocks_list with a style number. It
 * checks which clock view shows: styles 0–3 each have a digital view of their own, styles 4–7
 * share the analog clock, and style 20 swaps the clock area for a calendar. A third test checks,
 * on an xxhdpi screen, that styles 2 and 3 draw the time at their dimension's pixel size.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ClocksSettingTest {

    /**
     * The five clock views in clock_styles. For each style exactly one of them must be VISIBLE and
     * the rest GONE.
     */
    private static final int[] CLOCK_VIEWS = {R.id.new_digital_clock, R.id.new_digital_S8clock,
            R.id.DigitalClock01, R.id.digitalClock_show2, R.id.clock};

    /** Each stored clock style number shows its own clock view and no other. */
    @Test
    public void eachStyleNumberShowsItsClockView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Styles 4 to 7 all map to the same analog view, R.id.clock.
        int[][] styleToView = {{0, R.id.new_digital_clock}, {1, R.id.new_digital_S8clock},
                {2, R.id.DigitalClock01}, {3, R.id.digitalClock_show2}, {4, R.id.clock}, {5, R.id.clock},
                {6, R.id.clock}, {7, R.id.clock}};
        for (int[] pair : styleToView) {
            // A fresh layout for each style, so visibilities set by one style cannot hide a
            // mistake in the next.
            LinearLayout clocks = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.clock_styles, null);
            new ClocksSetting().set_clocks_list(pair[0], clocks, activity);
            for (int id : CLOCK_VIEWS) {
                assertEquals("style " + pair[0], id == pair[1] ? View.VISIBLE : View.GONE,
                        clocks.findViewById(id).getVisibility());
            }
            if (pair[1] == R.id.clock) {
                // For the analog styles the Analog_Clock's mDial field must have been set, not
                // left null.
                assertNotNull(((Analog_Clock) clocks.findViewById(R.id.clock)).mDial);
            }
        }
    }

    @Test
    public void calendarStyleReplacesTheClocks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout clocks = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.clock_styles, null);
        // Style 20 hides clockMain as a whole and shows calenderViewRel in its place.
        new ClocksSetting().set_clocks_list(20, clocks, activity);
        assertEquals(View.GONE, clocks.findViewById(R.id.clockMain).getVisibility());
        assertEquals(View.VISIBLE, clocks.findViewById(R.id.calenderViewRel).getVisibility());
    }

    /** Styles 2 and 3 draw the time at their dimension's pixel size, on a dense screen too. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void digitalStylesKeepTheirPixelSizeOnADenseScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At xxhdpi the density is 3, so a size applied again as sp would come out about three
        // times this pixel count. The 0.5 px tolerance catches that.
        int size = activity.getResources().getDimensionPixelSize(R.dimen._15sdp);
        for (int[] pair : new int[][]{{2, R.id.DigitalClock01}, {3, R.id.digitalClock_show2}}) {
            LinearLayout clocks = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.clock_styles, null);
            new ClocksSetting().set_clocks_list(pair[0], clocks, activity);
            assertEquals("style " + pair[0], size, ((TextView) clocks.findViewById(pair[1])).getTextSize(), 0.5f);
        }
    }
}
