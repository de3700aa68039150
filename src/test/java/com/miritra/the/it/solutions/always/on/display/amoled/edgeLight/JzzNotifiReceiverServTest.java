/*
 * Tests the edge-light path under Robolectric. A notification goes to GetNotiService or straight
 * to JzzNotifiReceiverServ.create, which reads JzzSecSharedPreference flags and the per-app colour
 * rows in the Room database and then starts an edge service whose intent carries package, colours,
 * status, title and message extras. Most tests inspect that started-service intent. One test
 * builds the started JzzCornerEdgeServ, checks the banner it adds, and checks that it stops
 * itself. Each test sets its preference flags before posting.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.AppDao;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.Jzz_AppDatabase;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.GetNotiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import static com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.Jzz_AppDatabaseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JzzNotifiReceiverServTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Handed directly to create in post, so flags set on it are the ones that call sees.
     */
    private final JzzSecSharedPreference prefs = new JzzSecSharedPreference(app);

    @Before
    public void setUp() {
        // Any AsyncTask started during a test runs its work inline on the calling thread, so its
        // results exist once the triggering call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Grants the overlay permission so an edge service can add its banner view.
        ShadowSettings.setCanDrawOverlays(true);
        // Only these three packages count as enabled. The tests show the first colour coming back
        // as color1 and as the badge background, and the second as color2 and as the title text
        // colour; for mail those are 0xFF111111 and 0xFF222222.
        AppDao dao = Jzz_AppDatabase.getInstance(app).getAppDao();
        dao.insertImage(row("com.example.mail", 0xFF111111, 0xFF222222));
        dao.insertImage(row("com.example.chat", 0xFF333333, 0xFF444444));
        dao.insertImage(row("com.example.news", 0xFF555555, 0xFF666666));
    }

    @After
    public void tearDown() {
        // Clears every table so each test starts from only the three rows inserted in setUp.
        Jzz_AppDatabase.getInstance(app).clearAllTables();
    }

    /**
     * Title and text go in the extras the receiver reads. The id is 1, the tag is null and the
     * post time is 0, and the same string serves as both the package and the op package.
     */
    static StatusBarNotification notification(String pkg, String title, String text) {
        Notification n = new Notification();
        n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0L);
    }

    /**
     * Idling the main looper lets posted work start its service. The result is null when no
     * service was started, which the negative tests rely on.
     */
    private Intent post(StatusBarNotification sbn, int smsCheck) {
        new JzzNotifiReceiverServ().create(app, sbn, prefs, smsCheck);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aNotificationFromAnEnabledAppLightsTheEdgeInItsColoursUntilTheSetTime() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        shadowOf(app.getPackageManager()).installPackage(chat);
        prefs.setNotificationenabled(true);
        prefs.setEdgelightenabled(true);
        prefs.setEdgecornerTime(3000);
        GetNotiService listener = Robolectric.buildService(GetNotiService.class).create().get();

        listener.onNotificationPosted(notification("com.example.chat", "Ann", "See you"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // With no edge-light type set, the corner edge service is the one started.
        assertEquals(JzzCornerEdgeServ.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.chat", started.getStringExtra("package"));

        EdgeServicesTest.running(JzzCornerEdgeServ.class);
        JzzCornerEdgeServ edge = Robolectric.buildService(JzzCornerEdgeServ.class, started).create().startCommand(0, 1).get();
        // The last entry is the most recently added overlay, which is this service's banner.
        View banner = EdgeServicesTest.overlays().get(EdgeServicesTest.overlays().size() - 1);
        assertEquals("Ann", ((TextView) banner.findViewById(R.id.tv_titulo)).getText().toString());
        assertEquals("See you", ((TextView) banner.findViewById(R.id.tv_msg)).getText().toString());
        // Both colours come from the chat row: the title uses the second colour and the leftRel
        // badge uses the first.
        assertEquals(0xFF444444, ((TextView) banner.findViewById(R.id.tv_titulo)).getCurrentTextColor());
        assertEquals(0xFF333333, ((GradientDrawable) banner.findViewById(R.id.leftRel).getBackground()).getColor().getDefaultColor());
        // 5100 ms is past the 3000 ms corner time set above, so by then the service must have
        // stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertTrue(shadowOf(edge).isStoppedBySelf());
    }

    @Test
    public void theChosenStylePicksTheService() {
        prefs.setNotificationenabled(true);
        // Edge-light type 1 selects JzzFlasherEdge instead of the corner service.
        prefs.setEdgeLightType(1);
        Intent started = post(notification("com.example.mail", "Bob", "Invoice"), 0);
        assertEquals(JzzFlasherEdge.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.mail", started.getStringExtra("package"));
        assertEquals(0xFF111111, started.getIntExtra("color1", 0));
        assertEquals(0xFF222222, started.getIntExtra("color2", 0));
        // Status 1 marks a notification from an enabled app.
        assertEquals(1, started.getIntExtra("status", 0));
    }

    @Test
    public void onlyEnabledAppsLightUnlessTheMessageIsAnSms() {
        prefs.setNotificationenabled(true);
        // com.example.other has no row, so nothing is started and post returns null.
        assertNull(post(notification("com.example.other", "Eve", "Hi"), 0));

        // With smsCheck set to 1, an unlisted package still lights the edge, but with status 0
        // instead of 1.
        Intent sms = post(notification("com.example.sms", "Kim", "Hello"), 1);
        assertEquals(JzzCornerEdgeServ.class.getName(), sms.getComponent().getClassName());
        assertEquals(0, sms.getIntExtra("status", -1));

        // Turning the global switch off silences even an enabled app.
        prefs.setNotificationenabled(false);
        assertNull(post(notification("com.example.chat", "Ann", "See you"), 0));
    }

    @Test
    public void aNotificationWithoutTextStillLightsTheEdge() {
        prefs.setNotificationenabled(true);
        // A null text arrives as an empty message extra, not null, and the title is passed as
        // pName.
        Intent started = post(notification("com.example.chat", "Ann", null), 0);
        assertEquals(1, started.getIntExtra("status", 0));
        assertEquals("Ann", started.getStringExtra("pName"));
        assertEquals("", started.getStringExtra("message"));
    }
}
