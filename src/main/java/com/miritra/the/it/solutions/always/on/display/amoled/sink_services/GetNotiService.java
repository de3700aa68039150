/*
 * Notification listener that keeps "ENABLE_NOTI" in the "GLANCE_PLUS" preferences true while it
 * exists and false after destruction. On every posted or removed notification it broadcasts the
 * "com.noti.NOTIFICATION_LISTENER_SERVICE" action with command "list". In onCreate it registers a
 * NotiListenerReceiver, built with this service, for that same action, so the service also
 * receives its own broadcasts. read_notification rebuilds models from the currently active
 * notifications through NotificationReader. The static getNotiService_obj holds the live instance
 * from onCreate until onDestroy.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.sink_services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.ArrayList;

public class GetNotiService extends NotificationListenerService {

    public static boolean isNotiGet = true;
    /**
     * Replaced by a new list on each read_notification call, so holders of an older reference keep
     * the old snapshot.
     */
    public ArrayList models;
    public static GetNotiService getNotiService_obj;
    private Context mContext;
    private NotiListenerReceiver nlservicereciver;
    private SharedPreferences sharedPreferences;
    private Intent intent;


    /**
     * commit writes synchronously, so the flag is on disk before onCreate or onDestroy continues,
     * and the annotation silences lint's preference for apply.
     */
    @SuppressLint("ApplySharedPref")
    private void saveStatusNoti(boolean isEnable) {
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE);
        SharedPreferences.Editor edt = sharedPreferences.edit();
        edt.putBoolean("ENABLE_NOTI", isEnable);
        edt.commit();
    }

    @Override
    public void onCreate() {
        this.mContext = this.getApplicationContext();
        this.nlservicereciver = new NotiListenerReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");

        Log.i("iaminq", "New Notification Service ");
        getNotiService_obj = this;

        // Only senders holding this app's signature permission reach the command receiver.
        this.registerReceiver(this.nlservicereciver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        saveStatusNoti(true);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Must pair with the registration in onCreate, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        this.unregisterReceiver(this.nlservicereciver);
        saveStatusNoti(false);
        // The handle must not outlive the listener.
        getNotiService_obj = null;
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Only a "list" command is sent, whether a notification was posted or removed.
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        Log.i("iaminq", "onNotification Ranked Update" + rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        super.onNotificationRemoved(sbn);

    }



    public void read_notification() {
        final NotificationReader reader = new NotificationReader();
        Log.i("iaminn", "notiiiiiii Get = read_notification()");
        // The list is assigned before the loop, so an exception part way through leaves models
        // holding only the entries added before it, possibly none.
        models = new ArrayList();
        try {
            StatusBarNotification[] notifications = this.getActiveNotifications();
            for (final StatusBarNotification notification : notifications) {
                reader.addNotification(this, notification, this.models);
            }
        } catch (final Exception e) {
        }
    }

}
