/*
 * Tracks phone calls through PhonecallReceiver's callbacks: it records in SharedPreference whether
 * a call is in progress and starts or stops an edge-light service. An incoming call sets the flag
 * and starts the service picked by the stored edge-light type, JzzFlasherEdge for 1 and
 * JzzCornerEdgeServ for 2. Answering or missing the call stops that service again. Outgoing calls
 * and call ends only change the flag. Each callback builds new preference objects from the Context
 * it is given, so the fields only ever hold the last instance made.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzCornerEdgeServ;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzFlasherEdge;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzSecSharedPreference;

import java.util.Date;

public class CallReceiver extends PhonecallReceiver {
    SharedPreference sharedPreference_obj;
    JzzSecSharedPreference preference;

    public CallReceiver() {
        super();
    }

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
        Log.i("iaminc", " onIncomingCallStarted ");
        sharedPreference_obj = new SharedPreference(ctx);
        // The flag stays true until one of the ended or missed callbacks clears it; answering the
        // call does not change it.
        sharedPreference_obj.setIscalling(true);
        startRespectiveService(ctx);
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.i("iaminc", " onOutgoingCallStarted ");
        sharedPreference_obj = new SharedPreference(ctx);
        // Unlike the incoming case, no edge light is started for an outgoing call.
        sharedPreference_obj.setIscalling(true);
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i("iaminc", " onIncomingCallEnded ");
        sharedPreference_obj = new SharedPreference(ctx);
        // Only the flag is cleared here; the edge-light service is stopped by onCallAnswered or
        // onMissedCall, not by the end of the call.
        sharedPreference_obj.setIscalling(false);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i("iaminc", " onOutgoingCallEnded ");
        sharedPreference_obj = new SharedPreference(ctx);
        sharedPreference_obj.setIscalling(false);
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        Log.i("iaminc", " onMissedCall ");
        sharedPreference_obj = new SharedPreference(ctx);
        sharedPreference_obj.setIscalling(false);
        stoptRespectiveService(ctx);
    }

    @Override
    protected void onCallAnswered(Context ctx, String number, Date start) {
        Log.i("iaminc", " onCallAnswered ");
        // Stops the light as soon as the call is picked up, while the in-call flag set at the
        // start stays true.
        stoptRespectiveService(ctx);

    }

    /**
     * Reads the edge-light type again on each call, and any type other than 1 or 2 starts nothing.
     * On API 23 and later a service starts only if the app may draw overlays. On every API it
     * starts only if no JzzFlasherEdge service is listed as running.
     */
    public void startRespectiveService(Context mContext) {
        preference = new JzzSecSharedPreference(mContext);
        if (preference.getEdgeLightType() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext) && !isMyServiceRunning(JzzFlasherEdge.class, mContext)) {
                    try {
                        Intent intentOne = new Intent(mContext, JzzFlasherEdge.class);
                        // The same callTrue extra of 1 is sent with the start intent for both
                        // service types.
                        intentOne.putExtra("callTrue", 1);
                        mContext.startService(intentOne);
                    } catch (Exception error) {

                    }
                }
            } else {
                if (!isMyServiceRunning(JzzFlasherEdge.class, mContext)) {
                    try {
                        Intent intentOne = new Intent(mContext, JzzFlasherEdge.class);
                        intentOne.putExtra("callTrue", 1);
                        mContext.startService(intentOne);
                    } catch (Exception error) {

                    }
                }
            }
        } else if (preference.getEdgeLightType() == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext) && !isMyServiceRunning(JzzFlasherEdge.class, mContext)) {
                    // For type 2 the started service is JzzCornerEdgeServ, and there is no
                    // try/catch here, so an exception from startService reaches the caller.
                    Intent intent = new Intent(mContext, JzzCornerEdgeServ.class);
                    intent.putExtra("callTrue", 1);
                    mContext.startService(intent);
                }
            } else {
                if (!isMyServiceRunning(JzzFlasherEdge.class, mContext)) {
                    Intent intent = new Intent(mContext, JzzCornerEdgeServ.class);
                    intent.putExtra("callTrue", 1);
                    mContext.startService(intent);
                }
            }
        }
    }

    /**
     * Type 1 stops JzzFlasherEdge without any check and prints any exception. Type 2 stops
     * JzzCornerEdgeServ only under the same overlay and running checks that are used when
     * starting. Other types stop nothing.
     */
    public void stoptRespectiveService(Context mContext) {
        preference = new JzzSecSharedPreference(mContext);
        if (preference.getEdgeLightType() == 1) {
            try {
                Intent intentOne = new Intent(mContext, JzzFlasherEdge.class);
                mContext.stopService(intentOne);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (preference.getEdgeLightType() == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext) && !isMyServiceRunning(JzzFlasherEdge.class, mContext)) {
                    Intent intent = new Intent(mContext, JzzCornerEdgeServ.class);
                    mContext.stopService(intent);
                }
            } else {
                if (!isMyServiceRunning(JzzFlasherEdge.class, mContext)) {
                    Intent intent = new Intent(mContext, JzzCornerEdgeServ.class);
                    mContext.stopService(intent);
                }
            }
        }
    }

    /**
     * Scans the services ActivityManager reports and compares each one by fully qualified class
     * name. It returns false when none match, and also when the list is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
