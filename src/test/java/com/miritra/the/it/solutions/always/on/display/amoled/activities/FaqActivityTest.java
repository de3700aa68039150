/*
 * Tests FaqActivity's expandable questions and its three buttons for power saving, phone
 * permission and notification access. Each button test taps once and inspects the intent or
 * permission request the shadow recorded. It then changes what the system reports and pauses and
 * resumes the activity, expecting the button to become a disabled "Granted" button. The last test
 * also checks that a grant switches notifications on only once, not on every resume.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.openFromHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void questionsExpandAndCollapse() {
        FaqActivity screen = openFromHome(R.id.open_faq, FaqActivity.class);
        // Each row holds the clickable header, the full answer panel and the short answer. Opening
        // a row shows the full answer and hides the short one, and a second click reverses both.
        int[][] questions = {{R.id.questionLayout, R.id.ansLayout, R.id.shortAns},
                {R.id.questionLayout2, R.id.ansLayout2, R.id.shortAns2},
                {R.id.questionLayout3, R.id.ansLayout3, R.id.shortAns3},
                {R.id.questionLayout4, R.id.ansLayout4, R.id.shortAns4}};
        for (int[] q : questions) {
            screen.findViewById(q[0]).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(q[1]).getVisibility());
            assertEquals(View.GONE, screen.findViewById(q[2]).getVisibility());
            screen.findViewById(q[0]).performClick();
            assertEquals(View.GONE, screen.findViewById(q[1]).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(q[2]).getVisibility());
        }
    }

    @Test
    public void powerSaverButtonOpensTheBatteryOptimisationListOrTheAppsSettings() {
        FaqActivity screen = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // Robolectric's package manager starts with no activity for the battery-optimisation
        // intent, so this first click is expected to fall back to the app's details page,
        // addressed by package name.
        screen.findViewById(R.id.addToApps).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + screen.getPackageName(), opened.getDataString());

        Intent optimisations = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "BatteryOptimisations";
        settings.activityInfo.applicationInfo = new ApplicationInfo();
        // Registering a resolver makes the optimisation intent resolvable, so the second click is
        // expected to open that list instead.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(optimisations, settings);
        screen.findViewById(R.id.addToApps).performClick();
        assertEquals(optimisations.getAction(), shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void phoneButtonAsksForThePermissionAndShowsWhenGranted() {
        ActivityController<FaqActivity> controller = Robolectric.buildActivity(FaqActivity.class).setup();
        Button button = controller.get().findViewById(R.id.addToApps2);
        button.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The request code and the single requested permission are both pinned.
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted outside the app, then the activity is resumed; the button is
        // expected to check the permission again and lock itself.
        controller.pause().resume();
        assertEquals("Granted", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void notificationButtonOpensAccessSettingsAndTurnsNotificationsOnOnce() {
        SharedPreference store = new SharedPreference(RuntimeEnvironment.getApplication());
        store.setNoti_service(false);
        ActivityController<FaqActivity> controller = Robolectric.buildActivity(FaqActivity.class).setup();
        Button button = controller.get().findViewById(R.id.addToApps3);
        button.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, opened.intent.getAction());
        // Started for a result with request code 10.
        assertEquals(10, opened.requestCode);

        store.setIsNotiRunning(true); // access granted: the listener runs
        controller.pause().resume();
        assertEquals("Granted", button.getText().toString());
        assertFalse(button.isEnabled());
        // The first resume after access is granted switches notifications on in the store.
        assertTrue(store.getNoti_service());

        store.setNoti_service(false); // switched off later in the AOD settings: stays off
        controller.pause().resume();
        // A later resume must not switch notifications back on after they have been turned off
        // elsewhere.
        assertFalse(store.getNoti_service());
    }
}
