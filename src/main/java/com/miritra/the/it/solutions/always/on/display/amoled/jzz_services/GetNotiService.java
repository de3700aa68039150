/*
 * A notification listener that decides, for each posted notification, whether to start the edge
 * light. A background task lists the installed non-system packages. The light starts if the
 * posting package is the default SMS app, or is in that list, is not this app and edge light or
 * notifications are enabled. Each start schedules a stop of JzzNotifiReceiverServ. A command
 * receiver, registered with a signature-level permission, cancels one or all notifications on
 * request. The service records that it is running in two preference stores and exposes its live
 * instance through a static field. ReadAllNotificatio collects the active notifications for
 * OverlayFragment.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.OverlayFragment;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzNotifiReceiverServ;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzSecSharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.GetSetNotification;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GetNotiService extends NotificationListenerService {

    /**
     * This flag is false while ReadAllNotificatio is reading notifications and true otherwise.
     */
    public static boolean isNotiGet = true;

    /**
     * Its create method starts the edge light for a matching notification. The last argument is 1
     * for the SMS path and 0 for other apps, and StopService later stops JzzNotifiReceiverServ by
     * class.
     */
    JzzNotifiReceiverServ mNotifiactionService_obj_noti_receiver = new JzzNotifiReceiverServ();
    private JzzSecSharedPreference beedgeSharedPreference_util_obj;

    private SharedPreferences sharedPreferences;
    private Context mContext;
    private NLServiceReceiver nlservicereciver;
    AsyncGetListApps asyncGetListApps;
    /**
     * This static field is set in onCreate and cleared in onDestroy, so it is non-null only while
     * the service lives.
     */
    public static GetNotiService getNotiService_obj;
    public ArrayList<GetSetNotification> models;
    SharedPreference preference;

    String smsPackage;
    /**
     * The candidate package list for the current notification. Its first entry is the SMS package,
     * and findApps appends to it on a background thread.
     */
    ArrayList<String> res;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        beedgeSharedPreference_util_obj = new JzzSecSharedPreference(this);
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        // This is the same action the service broadcasts with the "list" command after each post
        // or removal.
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        preference =new SharedPreference(getApplicationContext());
        Log.i("iaminq", "New Notification Service " );

        getNotiService_obj=this;
        // Only senders holding this app's signature permission reach the command receiver, so
        // no other app can cancel the user's notifications.
        registerReceiver(nlservicereciver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        saveStatusNoti(true);
        preference.setIsNotiRunning(true);
        res = new ArrayList<>();
        try{
            // If the lookup throws, smsPackage stays null. That null is then the first entry of
            // each list and matches no notification.
            smsPackage = Telephony.Sms.getDefaultSmsPackage(this);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // The "list" command reaches NLServiceReceiver, which only logs it.
        final Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        try{
            // A new list for each notification: a scan still running for an earlier one fills its own.
            res = new ArrayList<>();
            res.add(smsPackage);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Cancelling stops the earlier task's onPostExecute from running. For example, if
            // notification A is still being scanned when B arrives, only B can start the edge
            // light.
            if (asyncGetListApps != null) {
                asyncGetListApps.cancel(true);
                asyncGetListApps=null;
            }
            asyncGetListApps = new AsyncGetListApps(this,sbn);
            asyncGetListApps.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved( StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        final Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        // A notification removed before its scan finishes therefore never starts the edge light.
        if (asyncGetListApps != null) {
            asyncGetListApps.cancel(true);
        }
    }

    private void saveStatusNoti(boolean enable) {
        // Stores ENABLE_NOTI in the GLANCE_PLUS file. apply writes in the background, so a read
        // straight after may still see the old value.
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ENABLE_NOTI", enable);
        editor.apply();
    }


    /**
     * Stops the edge light service once the light has had time to show. The delay is the edge
     * corner time plus 1000 ms, so a corner time of 3000 gives 4000 ms. The Handler binds to the
     * calling thread's looper, which is the main thread when called from onPostExecute.
     */
    private void StopService() {
        try{
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContext.stopService(new Intent(mContext, JzzNotifiReceiverServ.class));
                    }
                }, (beedgeSharedPreference_util_obj.getEdgecornerTime())+1000);

        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Handles the commands clearnoti, list and clearallnoti, matched without regard to case. Any
     * failure in these, such as an idNotyRemove that is not a number, is logged and the command is
     * dropped.
     */
    class NLServiceReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("command") == null) {

                    Log.i("iaminq", "New Notification Service command = null " );
                    return;
                }

                if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                    String packNoty = intent.getStringExtra("packagerNoti");
                    String tagNoty = intent.getStringExtra("tagNoti");

                    // Before Lollipop notifications are cancelled by numeric id, afterwards by key
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // Here idNotyRemove must parse as an int id.
                        cancelNotification(packNoty, null, Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                        return;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On Lollipop and later, idNotyRemove carries the notification key.
                        cancelNotification(intent.getStringExtra("idNotyRemove"));
                    }

                    Log.i("iaminq", "New Notification Service packNoty =  "+packNoty);
                } else if (intent.getStringExtra("command").equalsIgnoreCase("list")) {
                    Log.i("iaminn", "New Notification Service packNoty = "+"GetObjectNotiAsyn()");



                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    cancelAllNotifications();
                }
            } catch (Exception e) {
                Log.i("iaminq", "New Notification Service packNoty = "+"ERRORRRR");
            }
        }
    }

    /**
     * onPreExecute clears isNotiGet, and onPostExecute sets it again. doInBackground replaces
     * models with a fresh list and passes each active notification to Noti_Receiver, which inserts
     * at the front. The finished list is then handed to OverlayFragment, if one exists.
     */
    public class ReadAllNotificatio extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            isNotiGet = false;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Noti_Receiver getNoty = new Noti_Receiver();
            models =new ArrayList<>();
            try{
                for (StatusBarNotification statusBarNotification:getActiveNotifications()){
                    getNoty.readNotification(GetNotiService.this,statusBarNotification,models);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("iaminnp","notiiiiiii ONPOSTEXEcute");

            isNotiGet = true;
            if(OverlayFragment.getOverlayFragment_obj()!=null){
                try{
                    OverlayFragment.getOverlayFragment_obj().detect_notification(models);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

    @Override
    public void onDestroy() {
        // Teardown undoes each step of onCreate: the receiver, both running flags, the static
        // instance and any pending scan.
        unregisterReceiver(nlservicereciver);
        saveStatusNoti(false);
        getNotiService_obj = null;
        preference.setIsNotiRunning(false);
        if (asyncGetListApps != null) {
            asyncGetListApps.cancel(true);
        }
        super.onDestroy();
    }


    /**
     * Appends every installed package without FLAG_SYSTEM to the given list. It runs on the
     * AsyncTask worker thread, and any failure leaves the list as filled so far.
     */
    private void findApps(ArrayList<String> res) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            List<PackageInfo> list = packageManager.getInstalledPackages(0);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    PackageInfo packageInfo = list.get(i);
                    if (packageInfo != null) {
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            res.add(packageInfo.packageName);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The task is static and holds the service weakly, so a queued task does not keep the service
     * alive. It captures the candidate list made in onNotificationPosted at construction, so a
     * later notification's new list does not affect it.
     */
    private static class AsyncGetListApps extends AsyncTask<Void, Void, Void> {

        private final WeakReference<GetNotiService> be_getNotificationSerWeakReference;
        StatusBarNotification sbn;
        String smsPackge;
        ArrayList<String> res;

        AsyncGetListApps(GetNotiService service, StatusBarNotification sbn) {
            be_getNotificationSerWeakReference = new WeakReference<>(service);
            this.sbn=sbn;
            res = service.res;
        }

        @Override
        protected void onPreExecute() {
            // The SMS package is read on the main thread before the background scan starts.
            smsPackge=be_getNotificationSerWeakReference.get().smsPackage;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            be_getNotificationSerWeakReference.get().findApps(res);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            final GetNotiService service = be_getNotificationSerWeakReference.get();

                    // The default SMS app always gets the SMS-mode light, whatever the edge and
                    // notification settings are.
                    if(sbn.getPackageName().equals(smsPackge)){
                        try{
                            service.mNotifiactionService_obj_noti_receiver.create(service,sbn
                                    ,service.beedgeSharedPreference_util_obj,1);
                            service.StopService();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    try{
                        // For example, with the list ["sms.app", "a.b", "c.d"], a notification
                        // from "c.d" skips the SMS branch above. It then matches here at the third
                        // entry, and the light starts if either setting is on.
                        for (String str : res) {
                            if (sbn.getPackageName().equals(str)) {
                                try{
                                    if(service.beedgeSharedPreference_util_obj.getEdgelightenabled() ||
                                            service.beedgeSharedPreference_util_obj.getNotificationenabled()){
                                        // Notifications posted by this app never start the light.
                                        if (!str.equals(service.getPackageName())) {
                                            service.mNotifiactionService_obj_noti_receiver.create(service,sbn
                                                    ,service.beedgeSharedPreference_util_obj,0);
                                            service.StopService();
                                        }
                                    }
                                }catch (Exception e){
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
}
