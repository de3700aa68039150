/*
 * Drives the WorkingOnEdges screen in Robolectric and checks the effects of its buttons and seek
 * bars. The tests look at the stars' colour-filter tints, at the screen's colorAnimators array,
 * read by reflection, and at the stars' sizes, visibility and margins. Small helpers find a star
 * by resource name or id, set a seek bar's progress and move the main looper's clock. Only the
 * animator test builds the screen itself, because it needs the controller to pause, stop and
 * destroy it.
 */
package com.miritra.the.it.solutions.always.on.display.amoled;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkingOnEdgesTest {

    /**
     * The id is found by name at run time; a star whose filter is not a PorterDuffColorFilter
     * fails with ClassCastException, and one with no filter fails with NullPointerException.
     */
    private static int tint(Activity screen, String star) {
        ImageView view = screen.findViewById(screen.getResources().getIdentifier(star, "id", screen.getPackageName()));
        return ((PorterDuffColorFilter) view.getColorFilter()).getColor();
    }

    /**
     * A sample of ten stars; the set's size is the number of distinct tints among them, so 1 means
     * all ten share one colour.
     */
    private static Set<Integer> tints(Activity screen) {
        Set<Integer> tints = new HashSet<>();
        for (String star : new String[]{"star1", "star11", "star012", "star15", "star021", "star31", "star45", "star51", "star61", "star79"}) {
            tints.add(tint(screen, star));
        }
        return tints;
    }

    /**
     * The bar is found as a SeekBar and cast to IndicatorSeekBar, whose setProgress takes a float.
     */
    private static void drag(Activity screen, int barId, int value) {
        SeekBar bar = screen.findViewById(barId);
        ((IndicatorSeekBar) bar).setProgress((float) value);
    }

    private static ViewGroup.MarginLayoutParams margins(Activity screen, int starId) {
        return (ViewGroup.MarginLayoutParams) screen.findViewById(starId).getLayoutParams();
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void speedButtonsRunTheStarColoursTogetherAfterTheRunningChain() {
        Activity screen = openFromHome(R.id.open_edge_preview, WorkingOnEdges.class);
        // The running chain lights one group of stars at a time; it never ends by itself, so
        // Robolectric's clock is not moved while it runs.
        screen.findViewById(R.id.anim4).performClick();
        // Green shows at once, before the clock moves, while star1 in another group still has no
        // filter.
        assertEquals(screen.getResources().getColor(R.color.green), tint(screen, "star31"));
        assertEquals(null, ((ImageView) screen.findViewById(R.id.star1)).getColorFilter());

        // A speed button stops the chain: the whole edge then takes one colour.
        screen.findViewById(R.id.anim2).performClick();
        // 300 ms lets the speed mode apply its colour before the ten sampled stars are compared.
        idle(300);
        assertEquals(1, tints(screen).size());
    }

    @Test
    public void eachSpeedButtonEndsTheChainInAnyGroupAndLeavingStopsTheAnimation() {
        ActivityController<WorkingOnEdges> controller = Robolectric.buildActivity(WorkingOnEdges.class).setup();
        // A, then the chain's groups B, C, Star12, E, D and F.
        ValueAnimator[] animators = ReflectionHelpers.getField(controller.get(), "colorAnimators");
        // Each of the three buttons is tried from a freshly restarted chain on the same screen.
        for (int button : new int[]{R.id.edgelignta, R.id.anim2, R.id.anim3}) {
            controller.get().findViewById(R.id.anim4).performClick();
            // The chain hands over from B through C and Star12 to E, as each group's time runs out.
            for (int group = 1; group <= 3; group++) animators[group].end();
            // With groups 1 to 3 ended, group 4 runs, so the chain has reached E when the button
            // is pressed.
            assertTrue(animators[4].isRunning());
            controller.get().findViewById(button).performClick();
            // Every chain animator must stop, whichever group was running, while animator 0 keeps
            // running.
            for (int group = 1; group < animators.length; group++) assertFalse(animators[group].isRunning());
            assertTrue(animators[0].isRunning());
        }
        controller.pause().stop().destroy();
        // Destroying the screen must also stop animator 0, which outlives the chain.
        assertFalse(animators[0].isRunning());
    }

    @Test
    public void seekBarsAndStylesMoveTheStars() {
        Activity screen = openFromHome(R.id.open_edge_preview, WorkingOnEdges.class);
        // Opacity 60 sets star1's height to 60, hides star9 and leaves star15 visible.
        drag(screen, R.id.seekbar_oapcity, 60);
        assertEquals(60, margins(screen, R.id.star1).height);
        assertEquals(View.GONE, screen.findViewById(R.id.star9).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.star15).getVisibility());

        // Corner 80 gives margins of 80/2 = 40 for star1 and star21, 80/4 = 20 for star31 and 80/8
        // = 10 for star12.
        drag(screen, R.id.seekbar_corers, 80);
        assertEquals(40, margins(screen, R.id.star1).leftMargin);
        assertEquals(40, margins(screen, R.id.star21).bottomMargin);
        assertEquals(20, margins(screen, R.id.star31).leftMargin);
        assertEquals(10, margins(screen, R.id.star12).bottomMargin);

        // Style 2 sets fixed tops (star5 at 35, star8 at 10); notch 50 then moves star5 to 50,
        // star7 to 35 and star012 to 27.
        screen.findViewById(R.id.mobstyle2).performClick();
        assertEquals(35, margins(screen, R.id.star5).topMargin);
        assertEquals(10, margins(screen, R.id.star8).topMargin);
        drag(screen, R.id.notch_top, 50);
        assertEquals(50, margins(screen, R.id.star5).topMargin);
        assertEquals(35, margins(screen, R.id.star7).topMargin);
        assertEquals(27, margins(screen, R.id.star012).topMargin);

        // Style 4 replaces style 2's tops: star4 at 40, star5 at 10, star7 at 0.
        screen.findViewById(R.id.mobstyle4).performClick();
        assertEquals(40, margins(screen, R.id.star4).topMargin);
        assertEquals(10, margins(screen, R.id.star5).topMargin);
        assertEquals(0, margins(screen, R.id.star7).topMargin);

        // Style 1 zeroes these tops, and dragging the notch bar to 70 afterwards leaves star5 at
        // 0.
        screen.findViewById(R.id.mobstyle1).performClick();
        assertEquals(0, margins(screen, R.id.star4).topMargin);
        assertEquals(0, margins(screen, R.id.star5).topMargin);
        drag(screen, R.id.notch_top, 70);
        assertEquals(0, margins(screen, R.id.star5).topMargin);
    }
}
