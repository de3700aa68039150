/*
 * Runs as the notification listener and, for each posted notification, scans installed non-system
 * apps plus the default SMS app on a background task. If the notification's package is in that
 * list and SMS or app notifications are enabled, it shows the edge light. A broadcast with action
 * "com.noti.NOTIFICATION_LISTENER_SERVICE" carries a "command" extra: "clearnoti" cancels one
 * notification and "clearallnoti" cancels all of them. The service itself sends "list" on every
 * post and removal, and the receiver only logs it. NotificationLoadTask reads active notifications
 * through the static instance, keeps one per package in the static activeNotifications list and
 * hands that list to DisplayActivity, with isIdle false while it runs.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.DisplayActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.model.NotificationItem;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_edgelight_services.EdgeLightHelper;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class Jzz_GetNotifyService extends NotificationListenerService {

    /**
     * Set in onCreate and cleared in onDestroy. NotificationLoadTask reads active notifications
     * through it, so that task must only run while the service is alive.
     */
    public static Jzz_GetNotifyService instance;
    /**
     * Replaced on each posted notification; each PostNotificationTask keeps the list that was
     * current when it was built.
     */
    ArrayList<String> allowedPackages;
    EdgeLightHelper edgeLightHelper = new EdgeLightHelper();
    /**
     * False from NotificationLoadTask's onPreExecute until its onPostExecute, so other code can
     * tell a load is in progress.
     */
    public static boolean isIdle = true;
    /**
     * Replaced with a new list at the start of each NotificationLoadTask run, then filled by
     * NotificationHelper.collect.
     */
    public static ArrayList<NotificationItem> activeNotifications;
    private NotificationCommandReceiver commandReceiver;
    private SharedPreferences prefs;
    private Context appContext;
    /**
     * Read once in onCreate and passed to showEdgeLight; it is null on a device without an SMS
     * app.
     */
    static String defaultSmsPackage;
    AppPreferences settings;
    PostNotificationTask postTask;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("onNoti", "onCreate");
        settings = new AppPreferences(this);
        settings.setNotificationListenerActive(true);
        settings.setNotificationEnabledFlag(Boolean.TRUE);
        appContext = getApplicationContext();
        commandReceiver = new NotificationCommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        instance = this;
        // With RECEIVER_NOT_EXPORTED the command receiver gets only broadcasts from the system or
        // from this app.
        ContextCompat.registerReceiver(this, commandReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        setNotificationsEnabled(true);
        settings.setServiceRunning(true);
        allowedPackages = new ArrayList<>();
        defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
    }

    @Override
    public void onDestroy() {
        if (settings != null){
            settings.setNotificationListenerActive(false);
        }
        settings.setServiceRunning(false);
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // service goes away.
        unregisterReceiver(commandReceiver);
        setNotificationsEnabled(false);
        instance = null;
        super.onDestroy();
    }

    private void setNotificationsEnabled(boolean enabled) {
        try {
            // Writes the "ENABLE_NOTI" flag in the "GLANCE_PLUS" preferences, true from onCreate
            // and false from onDestroy. apply() commits in the background, and a failure is only
            // printed.
            prefs = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ENABLE_NOTI", enabled);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Log.i("onNotificationPosted" , ": comimng");
        try {
            // The command receiver only logs "list".
            Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
            intent.putExtra("command","list");
            sendBroadcast(intent);
            // loadAllowedPackages appends, so each new scan gets a new list: a scan still running
            // for an earlier notification fills its own.
            if (allowedPackages != null){
                allowedPackages = new ArrayList<>();
            }
            // Cancelling a pending task means onCancelled runs instead of its onPostExecute, so an
            // earlier notification whose scan has not finished shows no edge light. A task that
            // has already finished is not affected.
            if (postTask != null){
                postTask.cancel(true);
                postTask = null;
            }
            postTask = new PostNotificationTask(this,sbn);
            // execute() queues the task on AsyncTask's shared serial executor, so package scans
            // run one at a time.
            postTask.execute();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Collects the default SMS app and all non-system installed apps
    private void loadAllowedPackages(ArrayList<String> allowedPackages){
        List<PackageInfo> packs = appContext.getPackageManager().getInstalledPackages(0);
        // Added first, even when null; a user-installed SMS app appears again in the loop below.
        allowedPackages.add(Telephony.Sms.getDefaultSmsPackage(appContext));
        for(int i=0;i<packs.size();i++) {
            PackageInfo p = packs.get(i);
            // Apps with FLAG_SYSTEM are skipped, and that includes updated system apps, which keep
            // the flag.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                Log.i("checkAppsList", "findApps: "+p.packageName);
                allowedPackages.add(p.packageName);
            }
        }
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command","list");
        sendBroadcast(intent);
    }

    class NotificationCommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("onNoti" , "recevied");

            try {
                String pack;
                // Without a "command" extra the broadcast is ignored.
                if(intent.getStringExtra("command")==null){
                    Log.i("iaminq", "New Notification Service command = null ");
                    return;
                }
                else {
                    String getStringExtra = intent.getStringExtra("command");
                    Objects.requireNonNull(getStringExtra);
                    // Commands are matched without regard to case. "clearnoti" reads the package
                    // from "packagerNoti" and the identifier from "idNotyRemove".
                    if (getStringExtra.equalsIgnoreCase("clearnoti")) {
                        pack = intent.getStringExtra("packagerNoti");
                        String tag = intent.getStringExtra("tagNoti");
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            // Before API 21 only the (package, tag, id) form exists, so
                            // "idNotyRemove" must be a decimal id. A parse failure lands in the
                            // catch below and is logged.
                            Jzz_GetNotifyService.this.cancelNotification(pack, null, Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("idNotyRemove"))));
                            return;
                        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // From API 21 the same extra is taken as the notification key, as
                            // returned by StatusBarNotification.getKey().
                            Jzz_GetNotifyService.this.cancelNotification(intent.getStringExtra("idNotyRemove"));
                        }
                    } else {
                        String getStringExtra2 = intent.getStringExtra("command");
                        Objects.requireNonNull(getStringExtra2);
                        if (getStringExtra2.equalsIgnoreCase("list")) {
                            Log.i("iaminn", "0.5");
                        } else {
                            String getStringExtra3 = intent.getStringExtra("command");
                            Objects.requireNonNull(getStringExtra3);
                            if (getStringExtra3.equalsIgnoreCase("clearallnoti")) {
                                Jzz_GetNotifyService.this.cancelAllNotifications();
                            }
                        }
                    }
                }
            }catch (Exception e){
                Log.i("iaminq" , "New Notification Service packNoty = ERRORRRR" + e.toString());
            }
        }
    }

    /**
     * It is a static class holding the service through a WeakReference, so a queued task does not
     * keep the service reachable.
     */
    private static class PostNotificationTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Jzz_GetNotifyService> serviceRef;
        StatusBarNotification notification;
        ArrayList<String> allowedPackages;

        PostNotificationTask(Jzz_GetNotifyService service, StatusBarNotification notif) {
            serviceRef = new WeakReference<>(service);
            this.notification = notif;
            // This captures the fresh list that onNotificationPosted created just before building
            // this task.
            allowedPackages = service.allowedPackages;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // The installed-package scan runs off the main thread and fills this task's own list.
            serviceRef.get().loadAllowedPackages(allowedPackages);
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            Jzz_GetNotifyService service = serviceRef.get();
            try {
                // For example, if a notification comes from a user-installed app "a.b", the scan
                // finds "a.b" and the edge light is shown when either SMS or app notifications are
                // enabled.
                for (String pack:allowedPackages) {
                    // The default SMS package is null on a device without an SMS app.
                    if (notification.getPackageName().equals(pack)) {
                        try {
                            if (service.settings.isSmsNotifyEnabled() || service.settings.isAppNotifyEnabled()) {
                                // Notifications posted by this app itself never trigger the edge
                                // light.
                                if (!pack.equals(service.getPackageName()))
                                service.edgeLightHelper.showEdgeLight(service, notification, service.settings, 0, Jzz_GetNotifyService.defaultSmsPackage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A user-installed SMS app is in the list twice; it lights the edge once.
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public class NotificationLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // This runs on the main thread before doInBackground starts.
            isIdle = false;
            super.onPreExecute();
            Log.i("iaminnp" , "notiiiiiii onPreExecute()");
        }

        @Override
        protected Void doInBackground(Void... args) {
            if(!isCancelled()) {
                NotificationHelper notificationHelper = new NotificationHelper();
                activeNotifications = new ArrayList<>();
                HashSet<String> addedPackages = new HashSet<>();

                try {
                    // This reads through the static instance, so the service must still be alive
                    // while the task runs.
                    StatusBarNotification[] activeNotifications = instance.getActiveNotifications();

                    // Only the first notification of each package is collected
                    for (StatusBarNotification activeNotification : activeNotifications) {
                        // HashSet.add returns false for a package seen before. For example, with
                        // notifications from packages X, X and Y, only the first X and Y are
                        // collected.
                        if (addedPackages.add(activeNotification.getPackageName())) {
                            notificationHelper.collect(instance, activeNotification, Jzz_GetNotifyService.activeNotifications);
                        }
                    }
                }catch (Exception e){
                    Log.i("GetNotifyService" , "doInBackground: error"+e.toString());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isIdle = true;
            // The list is handed over only when a DisplayActivity instance exists; otherwise it
            // stays in the static field.
            if (DisplayActivity.getInstance() != null) {
                try {
                    DisplayActivity.getInstance().updateNotifications(activeNotifications);
                }catch (Exception e){
                    Log.i("GetNotifyService" , "doInBackground: error"+e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

}
