/*
 * Robolectric tests of AnalogClockActivity. Tapping a face tile and a colour swatch, then calling
 * AnaClockApply, must store the face number and colour in SharedPreference, clear the side-clock
 * flag and finish the screen. A fresh OnLockActivity must then draw the stored face. The swatch
 * tap reuses the tapSwatch helper from DigitalClocksActivityTest.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Analog_Clock;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockActivityTest {
    /**
     * Built on the same Robolectric application as the activities, so it reads what they store.
     */
    private final SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());

    @Test
    public void applyStoresTheChosenFaceAndColourAndTheDisplayShowsThatFace() {
        // Turning the side clock on first lets the test show that applying an analog face clears
        // it.
        prefs.setSideClock(true);
        AnalogClockActivity screen = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();

        screen.findViewById(R.id.rel_digi).performClick();
        // Swatch position 7 is the colour later expected to be stored as #ca0d5f.
        DigitalClocksActivityTest.tapSwatch(screen, R.id.ll_show_popup, 7);
        Analog_Clock face = screen.findViewById(R.id.clock5);
        // Before applying, the preview must already be tinted: the static colour flag is set and
        // the dial has a colour filter.
        assertTrue(Analog_Clock.isAnalogClockColor);
        assertNotNull(face.mDial.getColorFilter());
        // Called directly with null in place of a clicked view.
        screen.AnaClockApply(null);

        assertTrue(screen.isFinishing());
        // Tile rel_digi stores face 5, which is also the second step of the tile loop in the next
        // test.
        assertEquals(5, prefs.getClok_selected_number());
        assertEquals(Color.parseColor("#ca0d5f"), prefs.getClock_color_value());
        assertFalse(prefs.getSideClock());

        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        Analog_Clock shown = display.findViewById(R.id.clock);
        // Comparing constant states checks that the lock display loaded the red face drawable
        // itself, not just some dial.
        assertSame(ContextCompat.getDrawable(screen, R.drawable.flat_face_red).getConstantState(), shown.mDial.getConstantState());
    }

    @Test
    public void eachTileStoresItsFaceNumberAndTheGridShowsEachColour() {
        // In this order the tiles store faces 4 to 7, so the expected number is 4 plus the index,
        // e.g. rel_s7 at index 2 gives 6.
        int[] tiles = {R.id.rel_digi_blue, R.id.rel_digi, R.id.rel_s7, R.id.rel_s8};
        for (int i = 0; i < tiles.length; i++) {
            // A new screen per tile, so each apply stores only that one tile's choice.
            AnalogClockActivity screen = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
            screen.findViewById(tiles[i]).performClick();
            screen.AnaClockApply(null);
            assertEquals(4 + i, prefs.getClok_selected_number());
        }

        AnalogClockActivity screen = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        // Position 0 is tapped only to open the colour tab and lay out the grid; the loop then
        // reads the first four swatch backgrounds in order: white, then three fixed ARGB colours.
        DigitalClocksActivityTest.tapSwatch(screen, R.id.ll_show_popup, 0);
        GridView grid = screen.findViewById(R.id.gv_color);
        for (int i = 0; i < 4; i++) {
            GradientDrawable swatch = (GradientDrawable) grid.getChildAt(i).findViewById(R.id.iv_fontstyle).getBackground();
            assertEquals(new int[]{Color.WHITE, 0xFFDF14ED, 0xFFFF4081, 0xFF0984ED}[i], swatch.getColor().getDefaultColor());
        }
    }
}
