/*
 * Tests the notification listener together with the lock-screen display. Notifications posted to
 * GetNotiService show up in OnLockActivity's icon list, its overflow count, its detail fields and
 * its music panel. Each post registers the notification as active on the listener's shadow, calls
 * onNotificationPosted, and then waits on the main looper so delayed updates land. The display is
 * built both before and after posting, so both orders are checked.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetNotiServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference prefs = new SharedPreference(app);
    /**
     * Built once per test in the setup method, and the same instance receives every post.
     */
    private GetNotiService service;
    /**
     * Assigned by showDisplay and replaced each time that helper runs.
     */
    private OnLockActivity display;

    @Before
    public void listenerAndDisplayRun() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A sticky battery intent at level 60 means any read of the current battery state gets a
        // value.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60));
        service = Robolectric.buildService(GetNotiService.class).create().get();
        // The ActivityManager shadow lists GetNotiService as a running service, so a
        // running-services query sees the listener as active.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GetNotiService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        prefs.setClock_selected_number(4);
    }

    private void post(String pkg, int id, String text) {
        // The ticker "ticker <id>" and the content text are the two strings the detail fields show
        // later.
        Notification notification = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setTicker("ticker " + id).setContentText(text)
                .setLargeIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build();
        // Adding it to the shadow's active list makes getActiveNotifications return it, which the
        // last test counts.
        shadowOf(service).addActiveNotification(pkg, id, notification);
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, id, null, 0, 0, 0, notification,
                android.os.Process.myUserHandle(), 0));
        // 1100 ms lets main-looper tasks delayed by up to that long run before the test checks the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private void showDisplay() {
        display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedNotificationsShowAsThreeIconsAndACount() {
        showDisplay();
        // Five notifications from five packages, with ids 1 to 5.
        for (int i = 1; i <= 5; i++) {
            post("com.example.app" + i, i, "message " + i);
        }
        ListView icons = display.findViewById(R.id.grv_noti);
        // The list holds at most three icons, and the label shows the rest as "+2", which is 5
        // minus 3.
        assertEquals(3, icons.getAdapter().getCount());
        TextView more = display.findViewById(R.id.incrementNoti);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("+2", more.getText().toString());

        // Position 0 holds the newest post, number 5: its content text fills the title field and
        // its ticker fills the data field.
        icons.performItemClick(null, 0, 0);
        assertEquals("message 5", ((TextView) display.findViewById(R.id.txt_select_title)).getText().toString());
        assertEquals("ticker 5", ((TextView) display.findViewById(R.id.txt_select_data)).getText().toString());
    }

    @Test
    public void displayOpenedLaterShowsTheNotificationsWithoutACount() {
        // Posted before the display exists, and three fit the list exactly, so the overflow label
        // stays hidden.
        for (int i = 1; i <= 3; i++) {
            post("com.example.app" + i, i, "message " + i);
        }
        showDisplay();
        assertEquals(3, ((ListView) display.findViewById(R.id.grv_noti)).getAdapter().getCount());
        assertEquals(View.GONE, display.findViewById(R.id.incrementNoti).getVisibility());
    }

    @Test
    public void musicControlShowsThePlayersTitle() throws Exception {
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        audio.addDataType("audio/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, audio);
        showDisplay();
        post("com.example.player", 1, "Song title");
        // With music control off, the panel stays hidden even for the player's notification.
        assertEquals(View.GONE, display.findViewById(R.id.ll_music).getVisibility());

        prefs.setMusic_control(true);
        // The display is rebuilt so it reads the new setting, and a new id is used for the second
        // post.
        showDisplay();
        post("com.example.player", 2, "Song title");
        assertEquals(View.VISIBLE, display.findViewById(R.id.ll_music).getVisibility());
        assertEquals("Song title", ((TextView) display.findViewById(R.id.tv_music)).getText().toString());
        // isShown also requires every ancestor to be visible, so the button is really on screen.
        assertTrue(display.findViewById(R.id.btn_play).isShown());
    }

    @Test
    public void anotherAppCannotClearTheNotifications() throws Exception {
        post("com.example.app1", 1, "message 1");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // The broadcast is sent from another package's context with the clearallnoti command, and
        // the one posted notification must still be active afterwards.
        app.createPackageContext("com.example.other", 0).sendBroadcast(
                new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").putExtra("command", "clearallnoti"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getActiveNotifications().length);
    }
}
