/*
 * Foreground service that, while running, watches screen on and off broadcasts and opens
 * OnLockActivity 500 ms after the screen goes off. On Oreo and later onCreate creates a
 * low-importance channel and goes foreground with a notification that opens MainActivity.
 * onStartCommand loads the preference store and then registers the receiver once, so the receiver
 * never runs before that store exists. On screen-off the receiver needs a battery level above 30,
 * no ongoing call and no sensor lock before show_amoled applies the charge option rules. onDestroy
 * drops pending handler callbacks and unregisters the receiver.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.MainActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;

public class JzzOverlayService extends Service {
    private static final String ACTION_DEBUG = "overlaydev.lockoverlay.action.DEBUG";
    /**
     * Set true by the screen-on broadcast and reset to false at the start of screen-off handling.
     */
    boolean screen_on = false;
    /**
     * Guards registerOverlayReceiver so repeated start commands do not register the same receiver
     * twice.
     */
    boolean receiverRegistered = false;
    private static final String TAG = JzzOverlayService.class.getSimpleName();
    JzzSecSharedPreference techSharedPreference_obj;
    BAckTask bAckTask;
    /**
     * Kept as fields so unregisterOverlayReceiver can drop runnables they still have pending.
     */
    Handler handler, handlerShow;
    NotificationCompat.Builder builder;
    NotificationManager manager;
    Notification myNoticationUpper;

    public JzzOverlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below Oreo no channel is created and startForeground is not called, so the service runs
        // as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "CHANNEL_ID");
            manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Must equal the channel id given to the builder above, or the foreground notification
            // has no channel to post to.
            String NOTIFICATION_CHANNEL_ID = "CHANNEL_ID";
            String channelName = "Notification";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            manager.createNotificationChannel(notificationChannel);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_UPDATE_CURRENT reuses an existing pending intent with request code 0 and
            // replaces its extras.
            PendingIntent pedingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setOngoing(false);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle("Always On Display");
            builder.setAutoCancel(true);
            builder.setContentIntent(pedingIntent);
            builder.setOnlyAlertOnce(true);
            builder.build();
            myNoticationUpper = builder.build();
            startForeground(1, myNoticationUpper);


        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new preference wrapper is made on every start command, before the receiver is
        // registered, so the receiver always finds it set.
        techSharedPreference_obj  = new JzzSecSharedPreference(this);
        registerOverlayReceiver();


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        unregisterOverlayReceiver();
        super.onDestroy();
    }



    private BroadcastReceiver overlayReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    // ACTION_DEBUG is in the filter, but only the screen off and screen on
                    // branches act, so a debug broadcast has no effect.
                    String action = intent.getAction();
                    handler = new Handler();

                    try {
                        if (action != null) {

                            if (action.equals(Intent.ACTION_SCREEN_OFF)) {


                             // getBatteryLevel returns 50 when the battery mode preference is off
                             // or the level is unknown, which passes this check; with battery mode
                             // on, a level of 25 out of 100 gives 25.0 and no overlay.
                             if(getBatteryLevel()>30){
                                 // No overlay is shown during a call or while the sensor lock
                                 // preference is set.
                                 if(!techSharedPreference_obj.getIscalling()){

                                     if(!techSharedPreference_obj.getSensorLocked()){
                                         screen_on = false;
                                         if (JzzDetectLock.doesDeviceHaveSecuritySetup(context) && techSharedPreference_obj.getIsScreenLocked()) {

                                             KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                                             boolean locked = false;
                                             if(km != null)
                                                 locked = km.inKeyguardRestrictedInputMode();

                                             try {
                                                 Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout",0);
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }

                                             if (locked) {
                                                 if (!screen_on){
                                                     show_amoled(context);

                                                 }

                                             }
                                             else {
                                                 if (!screen_on){
                                                     show_amoled(context);
                                                 }
                                             }

                                         } else {
                                             if (!screen_on){
                                                 show_amoled(context);

                                             }



                                         }

                                     }

                                 }





                             }

                            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                                screen_on = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


    private void registerOverlayReceiver() {
        // Each start command comes here; the receiver is registered once per service.
        if (receiverRegistered)
            return;
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ACTION_DEBUG);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // the service registers the receiver here rather than relying on the manifest.
        registerReceiver(overlayReceiver, filter);
    }


    private void unregisterOverlayReceiver() {
        try {
            if (overlayReceiver != null) {
                // Removing pending runnables keeps a delayed OnLockActivity launch from firing
                // after the service is destroyed.
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                if (handlerShow != null)
                    handlerShow.removeCallbacksAndMessages(null);
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which the catch below logs.
                unregisterReceiver(overlayReceiver);
            }
        } catch (Exception e) {
            //already unregister receiver or exception
            Log.i(TAG, "unregisterOverlayReceiver: error" + e.toString());
        }
    }

    /**
     * Posts the launch with a 500 ms delay through a new Handler on the calling thread's looper;
     * each call replaces handlerShow, so only the latest handler is reachable from
     * unregisterOverlayReceiver.
     */
    private void showOverlayActivity(final Context context) {
        handlerShow = new Handler();
        try {


            handlerShow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen status preference is set to true before the activity is started.
                    techSharedPreference_obj.setScreen_status(true);
                    Intent i = new Intent(context, OnLockActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that
                    // is not an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(i);
                }
            }, 500);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public float getBatteryLevel() {
        // Registering a null receiver for the sticky battery broadcast registers nothing and just
        // returns its last intent, or null if none has been sent.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0;
        int scale = 0;
        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }

        // Fall back to 50% when level or scale is missing
        if (level == -1 || scale == -1) {
            return 50.0f;
        }

        // Example: level 45 and scale 100 give 45.0; with the battery mode preference off the
        // fixed 50.0 is returned instead.
        if(techSharedPreference_obj.getBabttery_mode())
             return ((float) level / (float) scale) * 100.0f;
        else
            return  50.0f;
    }

    /**
     * Registers the overlay receiver from a background thread unless the task has been cancelled.
     */
    private class BAckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (!isCancelled())
                registerOverlayReceiver();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Charge option 1 always shows the overlay; option 2 shows it only when the charge
     * notification status is true; any other value shows it only when that status is false.
     */
    public void show_amoled(Context context){
        if(techSharedPreference_obj.getCharg_Optios() == 1){
            showOverlayActivity(context);

        }else if(techSharedPreference_obj.getCharg_Optios() == 2){
            if(techSharedPreference_obj.getCharge_noti_status()){
                showOverlayActivity(context);
            }

        }else{
            if(!techSharedPreference_obj.getCharge_noti_status()){
                showOverlayActivity(context);
            }


        }
    }

}
