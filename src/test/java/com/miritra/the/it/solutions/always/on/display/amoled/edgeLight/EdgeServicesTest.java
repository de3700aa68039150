/*
 * Starts the two edge-light services, JzzFlasherEdge and JzzCornerEdgeServ, for a notification
 * intent and inspects the overlay views they add to the WindowManager. running() makes the
 * ActivityManager list the service as running, and overlays() reads the views the window manager
 * shadow recorded; both are also used by JzzEdgeLightActTest. The timed tests move the paused main
 * looper forward. They check that the banner shows the notification, the overlay hides at the
 * stored edge time, and the service stops itself some time later. When a second notification
 * arrives, the stop that finally ends the service names the second start.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EdgeServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A notification as the services receive it: sender, message, package, two ARGB colours and
     * status 1.
     */
    static Intent notificationIntent(Class<? extends Service> service) {
        return new Intent(RuntimeEnvironment.getApplication(), service)
                .putExtra("pName", "Ann").putExtra("message", "See you").putExtra("package", "com.example.chat")
                .putExtra("color1", 0xFF333333).putExtra("color2", 0xFF444444).putExtra("status", 1);
    }

    /** The device lists a started service among the running ones; the services look for themselves there. */
    static void running(Class<? extends Service> service) {
        // setServices replaces the whole list, so afterwards only this service is listed as
        // running.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(info));
    }

    /**
     * The shadow lists views in the order they were added, so get(0) is the first overlay and the
     * last entry is the newest.
     */
    static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract((WindowManagerImpl) wm)).getViews();
    }

    @Test
    public void flashingEdgeShowsTheBannerHidesAtTheEdgeTimeAndStops() {
        JzzSecSharedPreference prefs = new JzzSecSharedPreference(app);
        prefs.setEdgelightenabled(true);
        // The edge time of 3000 ms is the delay the assertions below depend on.
        prefs.setEdgecornerTime(3000);
        running(JzzFlasherEdge.class);
        ServiceController<JzzFlasherEdge> controller = Robolectric.buildService(JzzFlasherEdge.class,
                notificationIntent(JzzFlasherEdge.class)).create().startCommand(0, 1);

        View overlay = overlays().get(0);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.rel_main).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.achievementView).getVisibility());
        assertEquals("Ann", ((TextView) overlay.findViewById(R.id.tv_titulo)).getText().toString());
        assertEquals("See you", ((TextView) overlay.findViewById(R.id.tv_msg)).getText().toString());

        // At 3.1 s the overlay is GONE but the service is still running. By 5.1 s it has stopped
        // itself, so the stop comes after the hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void edgeWithoutBannerShowsNoBanner() {
        JzzSecSharedPreference prefs = new JzzSecSharedPreference(app);
        prefs.setEdgelightenabled(true);
        // With EdgeWith enabled, the banner view stays GONE.
        prefs.setEdgeWithenabled(true);
        Robolectric.buildService(JzzCornerEdgeServ.class, notificationIntent(JzzCornerEdgeServ.class)).create().startCommand(0, 1);
        assertEquals(View.GONE, overlays().get(0).findViewById(R.id.achievementView).getVisibility());
    }

    // Each edge stops after its own time.
    /** Edge light on or off, an edge time of 3 s, and the service started once for a notification. */
    static <T extends Service> ServiceController<T> startedForANotification(Class<T> service, boolean edgeLight) {
        JzzSecSharedPreference prefs = new JzzSecSharedPreference(RuntimeEnvironment.getApplication());
        prefs.setEdgelightenabled(edgeLight);
        prefs.setEdgecornerTime(3000);
        running(service);
        return Robolectric.buildService(service, notificationIntent(service)).create().startCommand(0, 1);
    }

    @Test
    public void theFlashingOverlayStopsAfterTheEdgeTimeWhenEdgeLightIsOff() {
        ServiceController<JzzFlasherEdge> controller = startedForANotification(JzzFlasherEdge.class, false);
        // With edge light off, the service still stops itself by 5.1 s, just as the flashing test
        // above did with it on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void aLaterNotificationKeepsTheGalaxyEdgeUntilItsOwnTimeEnds() {
        ServiceController<JzzCornerEdgeServ> controller = startedForANotification(JzzCornerEdgeServ.class, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The second notification arrives at 3000 ms with start id 2.
        controller.withIntent(notificationIntent(JzzCornerEdgeServ.class)).startCommand(0, 2);
        // The first stop names the first start only, which the system ignores after the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // At 5.1 s the stop that follows the first start carries id 1.
        assertEquals(1, shadowOf(controller.get()).getStopSelfId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // By 8.1 s, which is 5.1 s after the second start, the stop carries id 2.
        assertEquals(2, shadowOf(controller.get()).getStopSelfId());
        controller.destroy();
    }
}
