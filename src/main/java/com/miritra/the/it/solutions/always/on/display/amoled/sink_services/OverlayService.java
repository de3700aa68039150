/*
 * Started service that reads preferences on each start and runs a CheckChargeTask given the
 * service. show_amoled chooses, from the charge option and the stored charging flag, whether to
 * post an OverlayRunnable two seconds later. OverlayReceiver handles screen on, screen off and the
 * debug action once registerOverlayReceiver has run, and onDestroy unregisters it.
 * sharedPreference_obj is set only in onStartCommand, so getBatteryLevel and show_amoled need a
 * prior start.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.sink_services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class OverlayService extends Service {
    static final String TAG = OverlayService.class.getSimpleName();
    private static final String ACTION_DEBUG = "devuser.lockoverlay.action.DEBUG";
    SharedPreference sharedPreference_obj;
    boolean screen_on = false;
    private BroadcastReceiver overlayReceiver = new OverlayReceiver(this);

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime like this, not ones
     * declared in the manifest.
     */
    final void registerOverlayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ACTION_DEBUG);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(overlayReceiver, filter);
    }


    private void showOverlayActivity(final Context context) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new OverlayRunnable(this, context), 2000);
    }


    private void unregisterOverlayReceiver() {
        try {
            // Unregistering a receiver that was never registered throws, and the catch hides that.
            if (this.overlayReceiver != null) {
                this.unregisterReceiver(overlayReceiver);
            }
        } catch (Exception e) {
        }
    }

    public float getBatteryLevel() {
        // Registering a null receiver for this sticky broadcast only returns the last battery
        // intent and registers nothing.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Missing extras or battery mode off give a fixed 50; otherwise level 37 with scale 100
        // gives 37.0, and level 150 with scale 200 gives 75.0.
        if (level == -1 || scale == -1 || !sharedPreference_obj.getBabttery_mode()) {
            return 50.0f;
        }

        return ((float) level / (float) scale) * 100.0f;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterOverlayReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreference_obj = new SharedPreference(this);
        new CheckChargeTask(this).execute();
        return super.onStartCommand(intent, flags, startId);
    }

    public void show_amoled(Context context) {

        // getBatteryLevel is called here only to build the log text.
        Log.i("iamind", "[onReceive]Action OFF " + " battery Level = " + getBatteryLevel());
        // Option 1 always shows, option 2 only while the charger flag is set, and any other value
        // only while it is clear. ChargingReceiver closes the overlay when these conditions stop
        // holding.
        if (sharedPreference_obj.getCharg_Optios() == 1) {
            Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==1");
            showOverlayActivity(context);
        } else if (sharedPreference_obj.getCharg_Optios() == 2) {
            if (sharedPreference_obj.getCharge_noti_status()) {
                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==2");
                showOverlayActivity(context);
            }
        } else {
            if (!sharedPreference_obj.getCharge_noti_status()) {
                Log.i("iamind", "[onReceive]sharedPreference_obj.getCharg_Optios()==3");
                showOverlayActivity(context);
            }
        }

    }
}
