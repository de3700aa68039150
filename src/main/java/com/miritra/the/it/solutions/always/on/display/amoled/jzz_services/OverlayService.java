/*
 * Runs as a service that watches screen on and off broadcasts and, when the screen turns off, may
 * open OnLockActivity as an always-on display. On API 26 and later, onCreate raises a
 * high-importance foreground notification, and it always records whether the phone is charging
 * through a charging receiver. onStartCommand creates the shared preferences object that the
 * screen receiver reads, then registers that receiver. On each qualifying screen off, the receiver
 * checks the battery threshold, the call flag, the lock state and the charge option before it
 * posts the display. The shared handler posts delayed shows that screen on can cancel and
 * onDestroy clears.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.app.AlarmManager;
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
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

public class OverlayService extends Service {

    private static final String TAG = "OverlayService";

    public OverlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second one, so later
            // creations of the service reuse this one.
            String CHANNEL_ID = "channel-01";
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert in android 8.0+
                    .setContentTitle("Always On Display")
                    .setContentText("Always on Display service running.")
                    .build();

            // The ID must be non-zero, or the system does not treat the service as foreground.
            startForeground(1, notification);
        }
        registerChargingReceiver();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent != null) &&
                (intent.getExtras() != null) &&
                ("turnOff".equals(intent.getStringExtra("turnOff")))) {
            stopSelf();
        }
        // The preferences object must exist before the receiver is registered, because onReceive
        // and show_amoled read it on every broadcast.
        sharedPreference_obj = new SharedPreference(this);
        // Runs on every start command, each time with the same receiver instance. A receiver
        // registered twice gets each screen-off twice, so the earlier registration goes first.
        unregisterOverlayReceiver();
        registerOverlayReceiver();
        return super.onStartCommand(intent, flags,
                startId);

    }

    @Override
    public void onDestroy() {
        // A show still waiting for the lock timeout must not open the display once the service is gone.
        mHandler.removeCallbacksAndMessages(null);
        // The earlier handler purge and these unregister calls each stand on their own, so a
        // failure in one does not stop the others.
        unregisterOverlayReceiver();
        try {
            unregisterReceiver(chargingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * From API 26 the plug and unplug broadcasts reach no receiver declared in the manifest, so
     * ChargingReceiver is registered here too. The sticky battery state tells whether the phone
     * charges now, before the first plug or unplug.
     */
    private final ChargingReceiver chargingReceiver = new ChargingReceiver();

    private void registerChargingReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(chargingReceiver, filter);
        // Passing a null receiver only reads the sticky ACTION_BATTERY_CHANGED intent; nothing
        // stays registered. A non-zero EXTRA_PLUGGED means some power source is attached.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        new SharedPreference(this).setCharge_noti_status(
                battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
    }

    private static final String ACTION_DEBUG =
            "sampledev.lockoverlay.action.DEBUG";
    SharedPreference sharedPreference_obj;
    /**
     * Set by screen on and cleared by a qualifying screen off; delayed shows read it so they are
     * skipped if the screen came back on while they waited.
     */
    boolean screen_on = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, so posted
     * runnables run on the main thread.
     */
    private final Handler mHandler = new Handler();
    private BroadcastReceiver overlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Screen off acts only when the reported level is above the threshold chosen in
            // Customization and no call is flagged. With battery mode off, getBatteryLevel returns
            // 100, so only the call check can block.
            if (action != null && action.equals(Intent.ACTION_SCREEN_OFF) && getBatteryLevel() > new AppPreferences(context).getBatteryThreshold() && !sharedPreference_obj.getIscalling()) {

                screen_on = false;
                // A timed wait is used only when the device has a secure lock and the lock
                // preference is set; otherwise the display opens at once.
                if (DetectLock.doesDeviceHaveSecuritySetup(context) && sharedPreference_obj.getIsScreenLocked()) {

                    KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    boolean phoneLocked = myKM.inKeyguardRestrictedInputMode();

                    long timeout = 100L;
                    try {
                        // The setting is read as milliseconds for postDelayed, and 0 when it is
                        // absent. If reading it throws, the 100 ms starting value stays. For
                        // example, a value of 5000 posts the show 5 seconds later, and a screen on
                        // at 3 seconds makes the runnable skip it.
                        timeout = Settings.Secure.getInt(context.getContentResolver(),
                                "lock_screen_lock_after_timeout", 0);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // When the keyguard already covers the screen there is no lock timeout left to
                    // wait for.
                    if (phoneLocked) {
                        if (!screen_on) {
                            show_amoled(context);
                        }

                    } else if (!phoneLocked) {
                        // wait until the lock timeout has passed before showing
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!screen_on) {
                                    show_amoled(context);
                                }
                            }
                        }, timeout);

                    }
                } else if (!screen_on) {
                    show_amoled(context);
                }
            } else if (action != null && action.equals(Intent.ACTION_SCREEN_ON)) {
                screen_on = true;
            }
        }
    };

    /**
     * Registers the overlay receiver from a worker thread; the progress and post-execute hooks do
     * nothing.
     */
    private class BAckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.i("sampledev", "[onReceive]Do in back");

            registerOverlayReceiver();

            return null;
        }
    }

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime, so this
     * registration is how the service hears them.
     */
    private void registerOverlayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ACTION_DEBUG);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(overlayReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * on the first start command; catching it lets the caller go on and register.
     */
    private void unregisterOverlayReceiver() {
        try {
            if (overlayReceiver != null) {
                unregisterReceiver(overlayReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOverlayActivity(final Context context) {


        // The 100 ms post runs on the main looper. It sets the screen status flag before the
        // activity starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sharedPreference_obj.setScreen_status(true);

                Intent showOverlayIntent = new Intent(context, OnLockActivity.class);
                showOverlayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is required when an activity is started from a context that is not an
                // activity, as this service's context is.
                showOverlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showOverlayIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(showOverlayIntent);

                // The delay time chosen in Customization: that long after the display opens, TimeDelayReceiver stops this service and closes the display.
                int delayMinutes = new AppPreferences(context).getDelayTime();
                if (delayMinutes > 0) {
                    // Request code 2 with the same target intent yields an equal PendingIntent, so
                    // each new set replaces the pending alarm rather than adding one. For example,
                    // 5 minutes gives now plus 300000 ms; the long literal keeps the product in
                    // long arithmetic.
                    PendingIntent delayIntent = PendingIntent.getBroadcast(context, 2,
                            new Intent(context, TimeDelayReceiver.class), PendingIntent.FLAG_IMMUTABLE);
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + delayMinutes * 60000L, delayIntent);
                }
            }
        }, 100);


    }

    public float getBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The 100 fallback stays above every threshold (at most 50) in onReceive, so an unknown
        // level never blocks the overlay.
        if (level == -1 || scale == -1) {
            return 100.0f;
        }

        //check if the battery mode enable or not

        if (sharedPreference_obj.getBabttery_mode()) {
            // For example, level 45 with scale 100 gives 45.0; a scale of 255 with level 128 gives
            // about 50.2.
            return ((float) level / (float) scale) * 100.0f;
        } else {
            return 100.0f;
        }
    }

    public void show_amoled(Context context) {
        Log.i("sampledev", "[onReceive]Action OFF  battery Level = " + getBatteryLevel());
        // Option 1 shows regardless of charging. Option 2 shows only while the stored charge
        // status is true. Any other value shows only while it is false.
        if (sharedPreference_obj.getCharg_Optios() == 1) {
            Log.i("sampledev", "[onReceive]sharedPreference_obj.getCharg_Optios()==1");
            showOverlayActivity(context);

        } else if (sharedPreference_obj.getCharg_Optios() == 2) {
            if (sharedPreference_obj.getCharge_noti_status()) {
                Log.i("sampledev", "[onReceive]sharedPreference_obj.getCharg_Optios()==2");

                showOverlayActivity(context);

            }
        }
        /*show if battery not charging*/ else {
            if (!sharedPreference_obj.getCharge_noti_status()) {
                Log.i("sampledev", "[onReceive]sharedPreference_obj.getCharg_Optios()==3");
                showOverlayActivity(context);
            }
        }
    }


}
