/*
 * Turns an incoming status-bar notification into an edge-light effect: create wraps the
 * notification's large icon in a drawable and starts an AsyncTask with it, the preference store
 * and an SMS flag. The task's background step runs only when notifications are enabled in
 * preferences; it loads the saved app rows from the Room database and, on a package match, keeps
 * that row's two colors and the notification's title and text and sets status to 1. Back on the
 * main thread, onPostExecute wakes the screen and starts the edge-light service picked by the edge
 * light type preference, when a match was found or rSmsCheck is 1. The intent extras it sends come
 * from the fields the background step filled, so the two steps must run in that order.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.AppDbModel;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.Jzz_AppDatabase;

import java.lang.ref.WeakReference;
import java.util.List;

public class JzzNotifiReceiverServ  {
    /**
     * Returns at once: the database lookup runs on the task's background thread, and the wake-up
     * and service start run later on the main thread.
     */
    public void create(Context context, StatusBarNotification sbn, JzzSecSharedPreference sink_sharedPreference_, int rSmsCheck) {
        Bitmap icon = sbn.getNotification().largeIcon;
       BitmapDrawable d = new BitmapDrawable(context.getResources(), icon);
        new ReadAllNotificatio(sbn,context,d,sink_sharedPreference_,rSmsCheck).execute();
    }


    /**
     * Static, and it holds the context only through a WeakReference, so a pending task does not
     * keep the context alive; weakContext.get() may therefore return null once the context is
     * gone.
     */
    public static class ReadAllNotificatio extends AsyncTask<Void, Void, Void> {

        private Jzz_AppDatabase mDb;
        private PowerManager mPowerManager;
        private PowerManager.WakeLock mWakeLock;
        List<AppDbModel> appDbModels;
        /**
         * Stays empty when notifications are disabled or the database holds no rows.
         */
        String pNameChecker = "";
        private WeakReference<Context> weakContext;
        /**
         * 0 means no matching app row was found and 1 means a match; it decides the branch in
         * onPostExecute and is also sent as the "status" extra.
         */
        private int status = 0;
        /**
         * Background and border colors from the matched row; they stay 0 when there is no match.
         */
        int color1 = 0, color2 = 0;
        StatusBarNotification statusBarNotification;
        String title = "", message = "";
        Drawable drawable;
        PowerManager.WakeLock screenLock;
        JzzSecSharedPreference sink_sharedPreference_;
        int rSmsCheck;

        public ReadAllNotificatio(StatusBarNotification statusBarNotification, Context context,
                                  Drawable drawable, JzzSecSharedPreference sink_sharedPreference_, int rSmsCheck) {
            weakContext = new WeakReference<>(context);
            this.statusBarNotification = statusBarNotification;
            this.drawable = drawable;
            this.sink_sharedPreference_ = sink_sharedPreference_;
            this.rSmsCheck = rSmsCheck;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // With notifications disabled no database work is done, so only rSmsCheck can still
            // wake the screen.
            if (sink_sharedPreference_.getNotificationenabled()) {
                try {
                    // Any exception here, including one from a null context, is caught below and
                    // leaves status at 0.
                    mDb = Jzz_AppDatabase.getInstance(weakContext.get());
                    appDbModels = mDb.getAppDao().loadAllUsers();
                    if (appDbModels.size() != 0) {
                        // The loop stops at the matching row, so pNameChecker, sent as the "package"
                        // extra, is the notifying app's package.
                        for (AppDbModel model : appDbModels) {
                            pNameChecker = model.names;
                            if (statusBarNotification.getPackageName().equals(pNameChecker)) {
                                color1 = model.colorbg;
                                color2 = model.colorborder;
                                // A missing title or text reads as empty, so the match still
                                // lights the edge.
                                title = (statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE, "")).toString();
                                message = (statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT, "")).toString();
                                status = 1;
                                break;
                            }
                        }
                    }

                } catch (Exception E) {
                    E.printStackTrace();
                }

            } else {
                status = 0;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Example: status 1 wakes the screen with the matched colors and text; status 0 with
            // rSmsCheck 1 still wakes it, sending colors 0 and an empty title and message; any
            // other case does nothing.
            if (status == 1) {
                turnOnScreen(weakContext.get());
            } else if (rSmsCheck == 1) {
                turnOnScreen(weakContext.get());
            }


            super.onPostExecute(aVoid);
        }


        /**
         * The bright wake lock with ACQUIRE_CAUSES_WAKEUP switches the screen on, and the timeout
         * passed to acquire, read from the edge corner time preference, releases it automatically
         * after that many milliseconds.
         */
        public void turnOnScreen(Context context) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, context.getPackageName());
            screenLock.acquire(sink_sharedPreference_.getEdgecornerTime());


            // Type 1 starts JzzFlasherEdge and type 2 starts JzzCornerEdgeServ; any other type
            // value starts no service, so only the screen wake-up happens.
            if (sink_sharedPreference_.getEdgeLightType() == 1) {
                // Settings.canDrawOverlays exists from API 23; without the overlay permission no
                // service is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        // A service that is already running is not started again, so a burst of
                        // notifications does not restart the effect.
                        if (!isMyServiceRunning(JzzFlasherEdge.class)) {
                            Intent i = new Intent(context, JzzFlasherEdge.class);
                            i.putExtra("pName", title);
                            i.putExtra("package", pNameChecker);
                            i.putExtra("message", message);
                            i.putExtra("color1", color1);
                            i.putExtra("color2", color2);
                            i.putExtra("status", status);
                            context.startService(i);
                        }
                    }
                } else {
                    if (!isMyServiceRunning(JzzFlasherEdge.class)) {
                        Intent i = new Intent(context, JzzFlasherEdge.class);
                        i.putExtra("pName", title);
                        i.putExtra("package", pNameChecker);
                        i.putExtra("message", message);
                        i.putExtra("color1", color1);
                        i.putExtra("color2", color2);
                        i.putExtra("status", status);
                        context.startService(i);
                    }
                }
            } else if (sink_sharedPreference_.getEdgeLightType() == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        if (!isMyServiceRunning(JzzFlasherEdge.class)) {
                            Intent i = new Intent(context, JzzCornerEdgeServ.class);
                            i.putExtra("pName", title);
                            i.putExtra("package", pNameChecker);
                            i.putExtra("message", message);
                            i.putExtra("color1", color1);
                            i.putExtra("color2", color2);
                            i.putExtra("status", status);
                            context.startService(i);
                        }
                    }
                } else {
                    if (!isMyServiceRunning(JzzFlasherEdge.class)) {
                        Intent i = new Intent(context, JzzCornerEdgeServ.class);
                        i.putExtra("pName", title);
                        i.putExtra("package", pNameChecker);
                        i.putExtra("message", message);
                        i.putExtra("color1", color1);
                        i.putExtra("color2", color2);
                        i.putExtra("status", status);
                        context.startService(i);
                    }
                }
            }


        }

        /**
         * Matches by fully qualified class name against the running services the ActivityManager
         * reports, with no limit on how many it lists.
         */
        private boolean isMyServiceRunning(Class<?> serviceClass) {
            ActivityManager manager = (ActivityManager) weakContext.get().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
