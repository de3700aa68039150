/*
 * Robolectric tests of DigitalClocksActivity covering apply, cancel and back press, checked
 * through SharedPreference and a fresh OnLockActivity. The static tapSwatch helper is shared with
 * the analog and emoji tests. It opens a colour tab, drains the main looper so the colour grid is
 * laid out, then clicks one swatch. In one test, ShadowLoadedAd replaces InterstitialAd so that
 * the ad reports itself loaded and closes at once when shown.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.CustomDigitalClock;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DigitalClocksActivityTest {
    private final SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());

    /** Opens the colour tab and taps one of the grid's swatches. */
    static void tapSwatch(android.app.Activity screen, int tabId, int position) {
        // A tabId of 0 skips the click; resource ids are never 0, so it can mean no tab.
        if (tabId != 0) {
            screen.findViewById(tabId).performClick();
        }
        // Idling runs the work posted by the tab click, so the grid's children exist before
        // getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = screen.findViewById(R.id.gv_color);
        // position indexes laid-out child views, not adapter items, so it must be a child that is
        // on screen.
        grid.getChildAt(position).findViewById(R.id.iv_fontstyle).performClick();
    }

    @Test
    public void applyStoresTheChosenStyleAndColourAndTheDisplayShowsThem() {
        // Starting with the side clock on lets the test show that applying a digital style turns
        // it off.
        prefs.setSideClock(true);
        DigitalClocksActivity screen = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();

        screen.findViewById(R.id.rel_digi).performClick();
        // Swatch 3 is the colour later expected as #0984ed both in preferences and on the lock
        // display.
        tapSwatch(screen, R.id.ll_show_popup, 3);
        screen.DigiClockApply(null);

        assertTrue(screen.isFinishing());
        // rel_digi maps to style 2, matching its place in the tile loop of
        // eachTileStoresItsStyleNumber.
        assertEquals(2, prefs.getClok_selected_number());
        assertEquals(Color.parseColor("#0984ed"), prefs.getClock_color_value());
        assertFalse(prefs.getSideClock());

        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        // Idles so that work the display posted during setup has run before the clock is read.
        shadowOf(Looper.getMainLooper()).idle();
        CustomDigitalClock clock = display.findViewById(R.id.DigitalClock01);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals(Color.parseColor("#0984ed"), clock.getCurrentTextColor());
    }

    @Test
    public void eachTileStoresItsStyleNumber() {
        // The tiles are ordered so that the style number equals the index: rel_s7 is 0 and
        // rel_digi_blue is 3.
        int[] tiles = {R.id.rel_s7, R.id.rel_s8, R.id.rel_digi, R.id.rel_digi_blue};
        for (int style = 0; style < tiles.length; style++) {
            DigitalClocksActivity screen = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
            screen.findViewById(tiles[style]).performClick();
            screen.DigiClockApply(null);
            assertEquals(style, prefs.getClok_selected_number());
        }

        // Going from one digital tile to the other shows one clock, not both.
        DigitalClocksActivity screen = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        screen.findViewById(R.id.rel_digi).performClick();
        screen.findViewById(R.id.rel_digi_blue).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.DigitalClock01).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.digitalClock_show2).getVisibility());
    }

    @Test
    public void cancelKeepsTheStoredStyleAndPutsTheColourBack() {
        // Stored style 1 is what cancel must leave in place even after another tile is tapped.
        prefs.setClock_selected_number(1);
        ActivityController<DigitalClocksActivity> controller = Robolectric.buildActivity(DigitalClocksActivity.class).setup();
        DigitalClocksActivity screen = controller.get();
        screen.findViewById(R.id.rel_digi_blue).performClick();
        tapSwatch(screen, R.id.ll_show_popup, 5);
        // Tapping a swatch writes the colour to preferences at once, before any apply, which is
        // why cancel has to undo it.
        assertEquals(Color.parseColor("#4caf50"), prefs.getClock_color_value());

        screen.DigiClockCancel(null);
        assertEquals(1, prefs.getClok_selected_number());
        // After cancel the colour written by the swatch reads white again, while the style stays
        // at 1.
        assertEquals(Color.WHITE, prefs.getClock_color_value());
    }

    /** A loaded interstitial that closes as soon as it shows. */
    @Implements(InterstitialAd.class)
    public static class ShadowLoadedAd {
        /**
         * Keeps the listener the activity registers so that show can call it back.
         */
        private AdListener listener;

        @Implementation
        protected boolean isLoaded() {
            return true;
        }

        @Implementation
        protected void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void show() {
            // Calls the stored listener directly and synchronously, so setAdListener must have run
            // before show.
            listener.onAdClosed();
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the ads library's classes, which it does
     * not do by default; without it ShadowLoadedAd would not apply.
     */
    @Test
    @Config(shadows = ShadowLoadedAd.class, instrumentedPackages = "com.google.android.gms.ads")
    public void backWithAnAdLoadedStillCancels() {
        prefs.setClock_selected_number(1);
        prefs.setSideClock(true);
        DigitalClocksActivity screen = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        screen.findViewById(R.id.rel_digi_blue).performClick();
        tapSwatch(screen, R.id.ll_show_popup, 5);

        // Whatever the back press does with the loaded ad, the outcome must match DigiClockCancel:
        // the screen finishes and the style and colour are restored.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(1, prefs.getClok_selected_number());
        assertEquals(Color.WHITE, prefs.getClock_color_value());
        // Unlike apply, backing out leaves the side-clock flag as it was.
        assertTrue(prefs.getSideClock());
    }
}
