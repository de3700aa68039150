/*
 * Reacts to power connect and disconnect broadcasts by recording the charging state in
 * SharedPreference. Depending on the stored charge option, it may also close the lock screen
 * layout. Option 3 closes it when the charger is plugged in, and option 2 when it is unplugged.
 * Both cases also need the stored screen status to be on and an OnLockActivity instance to be
 * live.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class ChargingReceiver extends BroadcastReceiver {
    SharedPreference sharedPreference_obj;


    @Override
	public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        // A new preference wrapper is built on each broadcast from the context passed in, so no
        // state is kept between calls.
        sharedPreference_obj =new SharedPreference(context);

		// Any exception is caught and ignored, including the one raised when the broadcast has no
		// action.
		try {
			if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

                sharedPreference_obj.setCharge_noti_status(true);
                Log.i("iamnc","cahrger connectes");
                if(sharedPreference_obj.getCharg_Optios()==3){
                    if(sharedPreference_obj.getScreen_status()){
                        // The static accessor returns null when no lock screen activity is live.
                        // Checking it first keeps finish_layout from being called on nothing.
                        if(OnLockActivity.getOnLockActivity_obj()!=null){
                            OnLockActivity.getOnLockActivity_obj().finish_layout();
                        }
                    }
                }
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                sharedPreference_obj.setCharge_noti_status(false);
                if(sharedPreference_obj.getCharg_Optios()==2){
                    if(sharedPreference_obj.getScreen_status()){

                        if(OnLockActivity.getOnLockActivity_obj()!=null){
                            OnLockActivity.getOnLockActivity_obj().finish_layout();
                        }
                    }
                }
                Log.i("iamnc","cahrger Diss connectes");
			}
		} catch (Exception e) {
		}

	}

}
