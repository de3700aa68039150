/*
 * Sends phone-state broadcasts through the receiver declared in the manifest. It checks which
 * edge-light service is started or stopped and the calling flag that SharedPreference keeps.
 * Ringing starts the service for the stored edge type: type 2 starts JzzCornerEdgeServ with
 * callTrue = 1, and type 1 starts JzzFlasherEdge. Answering or a missed call stops it. An outgoing
 * call sets the flag but starts nothing. Idle clears the flag in every case.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzCornerEdgeServ;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzFlasherEdge;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzSecSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test runs as if the app may draw over other apps.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The phone-state broadcast, sent through the receiver that the manifest declares. */
    private void phone(String state) {
        // The broadcast is delivered on the main looper, so the idle below runs the receiver
        // before the caller checks anything.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRingingCallLightsTheEdgeUntilItIsAnswered() {
        new JzzSecSharedPreference(app).setEdgeLightType(2);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JzzCornerEdgeServ.class.getName(), started.getComponent().getClassName());
        // The default of 2 in getIntExtra means a missing extra fails the check, so callTrue must
        // really be 1.
        assertEquals(1, started.getIntExtra("callTrue", 2));
        assertTrue(new SharedPreference(app).getIscalling());

        // Answering stops the corner service but keeps the calling flag until the line goes idle.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(JzzCornerEdgeServ.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(new SharedPreference(app).getIscalling());

        // Idle clears the flag and starts no further service.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(new SharedPreference(app).getIscalling());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aMissedCallStopsTheFlashingEdge() {
        new JzzSecSharedPreference(app).setEdgeLightType(1);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(JzzFlasherEdge.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Going from ringing straight to idle, a missed call, stops the flashing service.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(JzzFlasherEdge.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(new SharedPreference(app).getIscalling());
    }

    @Test
    public void anOutgoingCallLightsNothing() {
        // Off-hook with no ringing first counts as a call in the flag but lights nothing, so the
        // idle that follows has nothing to stop.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(new SharedPreference(app).getIscalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(new SharedPreference(app).getIscalling());
    }
}
