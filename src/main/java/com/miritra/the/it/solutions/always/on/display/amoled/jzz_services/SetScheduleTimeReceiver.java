/*
 * Ends the scheduled always-on period. When the display is active and scheduling is enabled, it
 * marks the display off and time-delayed, stops OverlayService and refreshes OnLockActivity if one
 * is open.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

public class SetScheduleTimeReceiver extends BroadcastReceiver {
    AppPreferences settings;
    @Override
    public void onReceive(Context context, Intent intent) {
        settings = new AppPreferences(context);
        // Both conditions must hold; otherwise the broadcast changes nothing.
        if (settings.isAmoledActive() && settings.isScheduleEnabled()){
            Log.d("onReceiver","should off amoled");

            settings.setAmoledOn(false);
            settings.setTimeDelayed(true);
            context.stopService(new Intent(context,OverlayService.class));
            if (OnLockActivity.getInstance() != null){
                OnLockActivity.getInstance().refresh();
            }
        }
    }
}
