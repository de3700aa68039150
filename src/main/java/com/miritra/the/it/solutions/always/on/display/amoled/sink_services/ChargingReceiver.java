/*
 * Keeps a stored "charger attached" flag in step with the power connect and disconnect broadcasts.
 * It also closes the open overlay when the new charging state no longer fits the chosen charge
 * option, but only while getScreen_status() is true. With option 3 the overlay closes on connect,
 * and with option 2 it closes on disconnect.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.sink_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OverlayFragment;

public class ChargingReceiver extends BroadcastReceiver {

    SharedPreference sharedPreference_obj;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        sharedPreference_obj = new SharedPreference(context);

        try {
            // If the intent has no action, action is null and equals throws a
            // NullPointerException, which the empty catch below swallows.
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

                sharedPreference_obj.setCharge_noti_status(true);
                Log.i("iamnc" , "cahrger connectes");
                // OverlayService.show_amoled shows the overlay for any option other than 1 or 2
                // only while not charging, so plugging in ends that case.
                if (sharedPreference_obj.getCharg_Optios() == 3 && sharedPreference_obj.getScreen_status()) {
                    // The static handle is null when no overlay is open, so there is nothing to
                    // close.
                    if (OverlayFragment.getOverlayFragment_obj() != null) {
                        OverlayFragment.getOverlayFragment_obj().finish_layout();
                    }
                }
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

                sharedPreference_obj.setCharge_noti_status(false);

                // Option 2 shows the overlay only while charging, so unplugging ends it.
                if (sharedPreference_obj.getCharg_Optios() == 2 && sharedPreference_obj.getScreen_status()) {
                    if (OverlayFragment.getOverlayFragment_obj() != null) {
                        OverlayFragment.getOverlayFragment_obj().finish_layout();
                    }
                }
                Log.i("iamnc","cahrger Diss connectes");
            }
        } catch (Exception e) {

        }
    }
}
