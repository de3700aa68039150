package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.AppDao;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.Jzz_AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import static com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.Jzz_AppDatabaseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JzzNotifiReceiverServTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JzzSecSharedPreference prefs = new JzzSecSharedPreference(app);

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowSettings.setCanDrawOverlays(true);
        AppDao dao = Jzz_AppDatabase.getInstance(app).getAppDao();
        dao.insertImage(row("com.example.mail", 0xFF111111, 0xFF222222));
        dao.insertImage(row("com.example.chat", 0xFF333333, 0xFF444444));
        dao.insertImage(row("com.example.news", 0xFF555555, 0xFF666666));
    }

    @After
    public void tearDown() {
        Jzz_AppDatabase.getInstance(app).clearAllTables();
    }

    static StatusBarNotification notification(String pkg, String title, String text) {
        Notification n = new Notification();
        n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0L);
    }

    private Intent post(StatusBarNotification sbn, int smsCheck) {
        new JzzNotifiReceiverServ().create(app, sbn, prefs, smsCheck);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aNotificationStartsTheChosenEdgeWithItsOwnAppsColours() {
        prefs.setNotificationenabled(true);
        prefs.setEdgeLightType(2);
        Intent started = post(notification("com.example.chat", "Ann", "See you"), 0);
        assertEquals(JzzCornerEdgeServ.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.chat", started.getStringExtra("package"));
        assertEquals(0xFF333333, started.getIntExtra("color1", 0));
        assertEquals(0xFF444444, started.getIntExtra("color2", 0));
        assertEquals("Ann", started.getStringExtra("pName"));
        assertEquals("See you", started.getStringExtra("message"));
        assertEquals(1, started.getIntExtra("status", 0));

        prefs.setEdgeLightType(1);
        started = post(notification("com.example.mail", "Bob", "Invoice"), 0);
        assertEquals(JzzFlasherEdge.class.getName(), started.getComponent().getClassName());
        assertEquals(0xFF111111, started.getIntExtra("color1", 0));
    }

    @Test
    public void onlyEnabledAppsLightUnlessTheMessageIsAnSms() {
        prefs.setNotificationenabled(true);
        assertNull(post(notification("com.example.other", "Eve", "Hi"), 0));

        Intent sms = post(notification("com.example.sms", "Kim", "Hello"), 1);
        assertEquals(JzzCornerEdgeServ.class.getName(), sms.getComponent().getClassName());
        assertEquals(0, sms.getIntExtra("status", -1));

        prefs.setNotificationenabled(false);
        assertNull(post(notification("com.example.chat", "Ann", "See you"), 0));
    }
}
