/*
 * Tests the first-launch guide. On first run FirstActivity forwards to GuideActivity, whose pager
 * holds seven pages in a fixed order, and the done and allow buttons lead home and finish the
 * guide. A stored first-time flag decides the flow. Once the guide has ended, FirstActivity stays
 * put, and a guide started again builds no pages and forwards home at once. assertOpensHome is the
 * shared check for leaving the guide.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step1;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step2;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step3;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step4;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step5;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step6;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Pops the next recorded start, so any start made earlier must already have been taken.
     */
    private static void assertOpensHome(GuideActivity guide) {
        assertEquals(FirstActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheSevenPagesOnceAndDoneGoesHome() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        PagerAdapter pages = ((ViewPager) guide.findViewById(R.id.container)).getAdapter();
        Class<?>[] order = new Class<?>[pages.getCount()];
        for (int i = 0; i < order.length; i++) {
            // getItem on the app's own adapter class yields each page's fragment, whose class
            // records the page order; the expected order starts with step5.
            order[i] = ((GuideActivity.PagerAdapter) pages).getItem(i).getClass();
        }
        assertArrayEquals(new Class<?>[]{step5.class, step1.class, step2.class, step3.class, step4.class, step6.class, step7.class}, order);

        guide.findViewById(R.id.btn_notifi).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());

        ((ViewPager) guide.findViewById(R.id.container)).setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The done button sits on the sixth page, index 5 (step6). That page is selected without
        // smooth scrolling and the looper is idled first, so its views exist.
        guide.findViewById(R.id.btn_done).performClick();
        assertOpensHome(guide);

        FirstActivity later = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The guide has ended, so a new home starts nothing and stays open.
        assertNull(shadowOf(later).getNextStartedActivity());
        assertFalse(later.isFinishing());
    }

    @Test
    public void lastPageAsksForThePhonePermissionAndGoesHomeOnceGranted() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = controller.get();
        ((ViewPager) guide.findViewById(R.id.container)).setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 6 is the last page, step7, which holds the allow button.
        guide.findViewById(R.id.btn_allow).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(guide).getLastRequestedPermission().requestedPermissions));
        // Requesting the permission alone does not leave the guide.
        assertFalse(guide.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Discards any start recorded before the grant, so assertOpensHome checks the one made on
        // resume.
        shadowOf(guide).getNextStartedActivity();
        controller.pause().resume();
        assertOpensHome(guide);
    }

    @Test
    public void guideStartedAgainForwardsHome() {
        // With the first-time flag cleared, the guide is expected to set no adapter and forward
        // straight home.
        new SharedPreference(RuntimeEnvironment.getApplication()).setGuidefirst_time(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertNull(((ViewPager) guide.findViewById(R.id.container)).getAdapter());
        assertOpensHome(guide);
    }
}
