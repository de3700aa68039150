/*
 * Handles the time-delay broadcast. While the display is active, it marks it time-delayed, stops
 * OverlayService and refreshes any open OnLockActivity.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

public class TimeDelayReceiver extends BroadcastReceiver {
    AppPreferences settings;
    @Override
    public void onReceive(Context context, Intent intent) {
        settings = new AppPreferences(context);
        // Unlike SetScheduleTimeReceiver, this ignores the schedule setting and leaves the
        // display-on flag unchanged.
        if (settings.isAmoledActive()){
            Log.d("onReceiver","time delayed");
            settings.setTimeDelayed(true);
            context.stopService(new Intent(context,OverlayService.class));
            if (OnLockActivity.getInstance() != null){
                OnLockActivity.getInstance().refresh();
            }
        }
    }
}
