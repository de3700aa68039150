/*
 * Starts the scheduled always-on period when scheduling is enabled. It starts OverlayService in
 * the foreground and marks the display on.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

public class SetStartScheduleTimeReceiver extends BroadcastReceiver {

    AppPreferences settings;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("onReceiver1","this is msg coming");
        settings = new AppPreferences(context);
        if (settings.isScheduleEnabled()){
            // ContextCompat uses startForegroundService on API 26 and later, where the service
            // must then call startForeground promptly.
            ContextCompat.startForegroundService(context,new Intent(context,OverlayService.class));
            settings.setAmoledOn(true);
        }
    }
}
