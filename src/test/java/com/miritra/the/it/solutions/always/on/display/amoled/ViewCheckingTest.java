/*
 * Opens the ViewChecking screen through CustomizeClocksTest.openFromHome and asserts that each of
 * eighteen edge design views is shown.
 */
package com.miritra.the.it.solutions.always.on.display.amoled;

import android.app.Activity;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewCheckingTest {

    @Test
    public void showsItsEighteenEdgeDesigns() {
        // Passes the home button's id and the screen class it should reach to openFromHome.
        Activity screen = CustomizeClocksTest.openFromHome(R.id.open_edge_designs, ViewChecking.class);
        int[] designs = {R.id.edgeBrigth, R.id.edgeFire, R.id.edgeFlower1, R.id.edgeFlower2, R.id.edgeFlower3,
                R.id.edgeHeart, R.id.edgeHeart1, R.id.edgeMan, R.id.edgeManSuit, R.id.edgeMoon, R.id.edgeSquare,
                R.id.edgePlus, R.id.edgeSmile1, R.id.edgeSmile2, R.id.edgeSmile3, R.id.edgeNoti, R.id.edgeWomen, R.id.edgeStar};
        for (int design : designs) {
            // isShown needs the view and all its ancestors visible; an id missing from the layout
            // makes findViewById return null, and the resulting NullPointerException also fails
            // the test.
            assertTrue(screen.findViewById(design).isShown());
        }
    }
}
