/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * hands a message to showNotification only when it carries a notification payload, passing its
 * data map along; data-only messages show nothing here. showNotification builds a notification
 * that opens FirstActivity and forwards an https ad_link data value as an extra. It can also
 * download the payload's image into an expanded picture, registers the fcm_default_channel channel
 * on Android 8.0 and later, and posts under one fixed id. Failures are logged under one tag and
 * not rethrown.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.pushNotify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.FirstActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Check if message contains a notification payload.
        RemoteMessage.Notification ipush = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        if (ipush != null) {
            showNotification(ipush, data);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    private void showNotification(RemoteMessage.Notification ipush, Map<String, String> msgData) {

        try {
            Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_circle);
            NotificationManager notificationManager;
            Intent resultIntent = new Intent(this, FirstActivity.class);
            if (msgData.get("ad_link") != null && Objects.requireNonNull(msgData.get("ad_link")).startsWith("https://")) {
                resultIntent.putExtra("ad_link", msgData.get("ad_link"));
            }

            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // FLAG_ONE_SHOT lets this intent be sent only once, and FLAG_IMMUTABLE stops other
            // apps from filling in its contents.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // This id must match the channel created below, or Android 8.0 and later will not show
            // the notification.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "fcm_default_channel");

            mBuilder.setContentTitle(ipush.getTitle());
            mBuilder.setContentText(ipush.getBody());
            mBuilder.setAutoCancel(true);
            mBuilder.setOnlyAlertOnce(true);
            // Priority, sound and vibration defaults set on the builder apply only before Android
            // 8.0; from then on the channel's importance and sound govern.
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setContentInfo(ipush.getTitle());
            mBuilder.setSmallIcon(R.drawable.ic_stat_name_phone);
            mBuilder.setLargeIcon(largeIcon);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

            try {
                // A null image URL means the payload has no image, so the notification keeps its
                // plain collapsed layout.
                if (ipush.getImageUrl() != null) {
                    URL url = new URL(ipush.getImageUrl().toString());
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                    s.bigPicture(bitmap);
                    // Passing null hides the large icon while expanded, so only the downloaded
                    // picture shows.
                    s.bigLargeIcon(null);
                    s.setSummaryText(ipush.getBody());
                    mBuilder.setStyle(s);
                }
            } catch (IOException ex) {
                // A failed download is only logged; the notification is still posted, just without
                // the picture.
                Log.i("mnoti2ficatin", "showPushNotification: AdLink 1111 = " + ex.toString());
                ex.printStackTrace();
            }

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Re-creating a channel that already exists does not reset settings the user has
            // changed, so running this on every message keeps those choices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .build();
                NotificationChannel mNotificationChannel = new NotificationChannel("fcm_default_channel", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                mNotificationChannel.setDescription("Message for you");
                mNotificationChannel.setShowBadge(false);
                mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                mNotificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(mNotificationChannel);
            }

            // Every push uses the same id, so each new one replaces the notification already shown
            // instead of adding another.
            notificationManager.notify(998649, mBuilder.build());
        } catch (Exception e) {
            // Any other failure here means no notification is posted for this message.
            Log.i("mnoti2ficatin", "showPushNotification: AdLink = " + e.toString());
            e.printStackTrace();
        }
    }

}
