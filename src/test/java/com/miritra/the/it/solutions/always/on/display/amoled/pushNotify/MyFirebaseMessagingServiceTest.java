package com.miritra.the.it.solutions.always.on.display.amoled.pushNotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.FirstActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void guideAlreadyShown() {
        new SharedPreference(RuntimeEnvironment.getApplication()).setGuidefirst_time(false);
    }

    /** Hands a message to the service the way the messaging library does: a RECEIVE intent. */
    private static NotificationManager receive(Bundle message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtras(message);
        service.handleIntent(intent);
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Bundle push(String title, String body) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", body);
        return message;
    }

    @Test
    public void pushWithPictureAndLinkPostsANotificationThatOpensTheLink() {
        Bundle message = push("Sale", "New clocks");
        message.putString("gcm.n.image", new File("src/main/res/drawable/logo_circle.png").toURI().toString());
        message.putString("ad_link", "https://example.com/offer");
        Notification notification = shadowOf(receive(message)).getNotification(998649);

        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New clocks", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.get(NotificationCompat.EXTRA_PICTURE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FirstActivity.class.getName(), tap.getComponent().getClassName());
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class, tap).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer", opened.getDataString());
    }

    @Test
    public void pushWithoutLinkOpensOnlyTheHome() {
        Bundle message = push("Hello", "Try the new styles");
        message.putString("ad_link", "http://example.com/plain");
        Notification notification = shadowOf(receive(message)).getNotification(998649);

        assertFalse(notification.extras.containsKey(NotificationCompat.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertFalse(tap.hasExtra("ad_link"));
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class, tap).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        Bundle message = new Bundle();
        message.putString("ad_link", "https://example.com/offer");
        assertTrue(shadowOf(receive(message)).getAllNotifications().isEmpty());
    }
}
