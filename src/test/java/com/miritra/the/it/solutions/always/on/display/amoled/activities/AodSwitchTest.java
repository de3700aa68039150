/*
 * Drives the home screen's display switch through one on-and-off cycle under Robolectric. It
 * checks the three places the change must land: the flag stored in AppPreferences, the service
 * start or stop recorded by the application shadow, and the switch state that a newly built home
 * screen shows.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.app.Application;
import android.widget.CompoundButton;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.OverlayService;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AodSwitchTest {

    @Test
    public void switchStartsTheDisplayServiceAndStoresOnThenStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        CompoundButton aodSwitch = home.findViewById(R.id.aod_switch);
        // Every test starts from an empty preference store, so the switch starts unchecked and the
        // first click turns it on.
        assertFalse(aodSwitch.isChecked());

        aodSwitch.performClick();
        assertTrue(new AppPreferences(app).isAmoledActive());
        // getNextStartedService removes the recorded start as it returns it, so each start can be
        // read only once.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        aodSwitch.performClick();
        assertFalse(new AppPreferences(app).isAmoledActive());
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A second FirstActivity has only the stored flag to go by, so an unchecked switch here
        // shows that the off state outlived the first activity's views.
        assertFalse(Robolectric.buildActivity(FirstActivity.class).setup().get().<CompoundButton>findViewById(R.id.aod_switch).isChecked());
    }
}
