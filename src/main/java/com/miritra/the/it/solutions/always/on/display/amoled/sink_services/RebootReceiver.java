/*
 * On the broadcast it is registered for, starts the OverlayService from the jzz_services package,
 * not the one in this package. It does so only when the stored clock main service flag is on.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.sink_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.OverlayService;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        SharedPreference sharedPreference_obj = new SharedPreference(context);

        // When the flag is false, the broadcast is ignored and nothing starts.
        if (sharedPreference_obj.getClock_mainservice()) {
            context.startService(new Intent(context, OverlayService.class));
        }
    }
}
