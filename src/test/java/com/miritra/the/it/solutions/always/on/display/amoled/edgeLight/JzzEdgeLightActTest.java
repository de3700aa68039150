/*
 * Drives JzzEdgeLightAct on Robolectric and checks what it writes to JzzSecSharedPreference and to
 * the Room app table. It also checks which preview service it starts or stops. AsyncTask work runs
 * inline unless a test swaps the executor, and the EventBus sticky events and database rows are
 * cleared after each test. lastService and lastStopped drain the shadow's queues, so each call
 * reports only what happened since the previous one, or null. The Lightning tab tests cover the
 * permission request, the edge types, colours, gradient and seek bars, and the restore in a new
 * activity. The notifications tab tests cover the switches, the rows per app with their colours,
 * and reloading the list when the page stops or its view is rebuilt.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kyleduo.switchbutton.SwitchButton;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.AppDbModel;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.Jzz_AppDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JzzEdgeLightActTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JzzSecSharedPreference prefs = new JzzSecSharedPreference(app);

    @Before
    public void setUp() {
        // Makes AsyncTask work run on the calling thread, so the app list is loaded by the time
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Sticky events and rows would otherwise outlive the test, so both are cleared.
        EventBus.getDefault().removeAllStickyEvents();
        Jzz_AppDatabase.getInstance(app).clearAllTables();
    }

    /** The service that the screen started last. */
    private static String lastService(Application app) {
        // Pulls every queued started service and keeps the last. The queue is left empty, so the
        // next call sees only new starts.
        String last = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            last = started.getComponent().getClassName();
        }
        return last;
    }

    private static void pressOk() {
        // Presses the positive button of the newest dialog, then runs any work that the button
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag of the bar to the value, as the user makes it. */
    private static void drag(Activity screen, int barId, int value) {
        // Calls the listener's start and stop around setProgress, so code that reacts only when
        // tracking stops sees the new value. IndicatorSeekBar takes the progress as a float.
        SeekBar bar = screen.findViewById(barId);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        ((com.warkiz.widget.IndicatorSeekBar) bar).setProgress((float) value);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void lightningTabStoresEachSettingStartsItsPreviewAndRestoresIt() {
        // Overlay permission is refused at first, so turning the settings switch on must ask for
        // it.
        ShadowSettings.setCanDrawOverlays(false);
        Activity screen = CustomizeClocksTest.openFromHome(R.id.open_edge_lighting, JzzEdgeLightAct.class);
        // Until the feature is enabled, only cardTop is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardTop).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.card_main).getVisibility());

        ((SwitchButton) screen.findViewById(R.id.check_button_settings_enable)).setChecked(true);
        // The permission screen is opened for a result, and the result is delivered back to the
        // activity after the permission is granted.
        Intent permission = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(permission, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_main).getVisibility());
        assertEquals(null, lastService(app)); // the feature is still off

        ((SwitchButton) screen.findViewById(R.id.switch_enable_edge)).setChecked(true);
        assertTrue(prefs.getEdgelightenabled());
        assertEquals(JzzCornerEdgeServ.class.getName(), lastService(app));

        // Type 1 (flashing) hides the colour card and starts JzzFlasherEdge. Type 2 (galaxy)
        // starts JzzCornerEdgeServ again.
        screen.findViewById(R.id.flashing_radio).performClick();
        assertEquals(1, prefs.getEdgeLightType());
        assertEquals(View.GONE, screen.findViewById(R.id.cardColor).getVisibility());
        assertEquals(JzzFlasherEdge.class.getName(), lastService(app));
        screen.findViewById(R.id.galaxy_radio).performClick();
        assertEquals(2, prefs.getEdgeLightType());
        assertEquals(JzzCornerEdgeServ.class.getName(), lastService(app));

        // Pressing OK without choosing a colour stores purple as the first corner colour.
        screen.findViewById(R.id.img_color).performClick();
        pressOk();
        assertEquals(screen.getResources().getColor(R.color.purple), prefs.getEdgecornerColor1());

        // The fourth colour row appears only once gradient is on. Its OK stores green as the
        // second colour.
        assertEquals(View.GONE, screen.findViewById(R.id.color_rel_4).getVisibility());
        ((SwitchButton) screen.findViewById(R.id.switch_button_gradient)).setChecked(true);
        assertTrue(prefs.getGradEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.color_rel_4).getVisibility());
        screen.findViewById(R.id.img_pick2).performClick();
        pressOk();
        assertEquals(screen.getResources().getColor(R.color.green), prefs.getEdgecornerColor2());

        // Each drag stores a value. Opacity 60 and radius 30 are stored as floats, duration 8
        // becomes 8000 ms, speed 100 becomes 1000, and thickness 50 is stored as is.
        drag(screen, R.id.seekbar_oapcity, 60);
        drag(screen, R.id.seekbar_round, 30);
        drag(screen, R.id.seek_custom_duration, 8);
        drag(screen, R.id.seek_custom_speed, 100);
        drag(screen, R.id.seek_custom_thickness, 50);
        assertEquals(60f, prefs.getEdgecornerOpacity(), 0f);
        assertEquals(30f, prefs.getCornerRadius(), 0f);
        assertEquals(8000L, prefs.getEdgecornerTime());
        assertEquals(1000L, prefs.getEdgecornerSpeed());
        assertEquals(50, prefs.getEdgecornerWidth());

        // A new activity must rebuild every control from the store. The speed bar is expected at 3
        // for a stored speed of 1000.
        Activity again = Robolectric.buildActivity(JzzEdgeLightAct.class).setup().get();
        assertEquals(60, ((SeekBar) again.findViewById(R.id.seekbar_oapcity)).getProgress());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.seekbar_round)).getProgress());
        assertEquals(8, ((SeekBar) again.findViewById(R.id.seek_custom_duration)).getProgress());
        assertEquals(3, ((SeekBar) again.findViewById(R.id.seek_custom_speed)).getProgress());
        assertEquals(50, ((SeekBar) again.findViewById(R.id.seek_custom_thickness)).getProgress());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_enable_edge)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_button_gradient)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.galaxy_radio)).isChecked());
    }

    /**
     * Switches the pager to page 1 and runs posted work. The RecyclerView is then measured and
     * laid out at 480 x 800, so its visible rows exist as children.
     */
    private static RecyclerView openNotificationsTab(ActivityController<JzzEdgeLightAct> controller) {
        ((ViewPager) controller.get().findViewById(R.id.edge_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Finds a laid-out row by the app name it shows. It fails the test if no visible row has that
     * name.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void notificationsTabStoresTheSwitchesAndEachAppsColours() {
        // Installs a fake package labelled "Chat" through the package manager shadow, so it
        // appears in the app list.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.chat";
        info.name = "Chat";
        info.nonLocalizedLabel = "Chat";
        PackageInfo chat = new PackageInfo();
        chat.packageName = info.packageName;
        chat.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(chat);

        ActivityController<JzzEdgeLightAct> controller = Robolectric.buildActivity(JzzEdgeLightAct.class).setup();
        RecyclerView list = openNotificationsTab(controller);
        // The root view covers the whole window, so switches on the pager's page can be found from
        // it.
        View screen = controller.get().findViewById(R.id.swith_enable_notification).getRootView();

        ((SwitchButton) screen.findViewById(R.id.swith_enable_notification)).setChecked(true);
        assertTrue(prefs.getNotificationenabled());
        ((SwitchButton) screen.findViewById(R.id.switch_edge_without)).setChecked(true);
        assertTrue(prefs.getEdgeWithenabled());

        View chatRow = row(list, "Chat");
        ((SwitchButton) chatRow.findViewById(R.id.switch_button_apps_list)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<AppDbModel> rows = Jzz_AppDatabase.getInstance(app).getAppDao().loadAllUsers();
        assertEquals(1, rows.size());
        assertEquals("com.example.chat", rows.get(0).names);
        int background = app.getResources().getColor(R.color.colorPrimary);
        assertEquals(background, rows.get(0).colorbg);
        assertEquals(app.getResources().getColor(R.color.white), rows.get(0).colorborder);
        assertEquals(View.VISIBLE, chatRow.findViewById(R.id.img_colors_apps_list1).getVisibility());
        View banner = EdgeServicesTest.overlays().get(EdgeServicesTest.overlays().size() - 1);
        assertEquals("Chat", ((TextView) banner.findViewById(R.id.tv_titulo)).getText().toString());

        // The second picker's OK stores ripple2 as the border and leaves the background untouched.
        chatRow.findViewById(R.id.img_colors_apps_list2).performClick();
        pressOk();
        int textColour = app.getResources().getColor(R.color.ripple2);
        assertEquals(textColour, Jzz_AppDatabase.getInstance(app).getAppDao().loadAllUsers().get(0).colorborder);
        assertEquals(background, Jzz_AppDatabase.getInstance(app).getAppDao().loadAllUsers().get(0).colorbg);

        // After a full teardown, the reopened screen takes the switch and the colour for Chat from
        // the database.
        controller.pause().stop().destroy();
        ActivityController<JzzEdgeLightAct> reopened = Robolectric.buildActivity(JzzEdgeLightAct.class).setup();
        View restored = row(openNotificationsTab(reopened), "Chat");
        assertTrue(((SwitchButton) restored.findViewById(R.id.switch_button_apps_list)).isChecked());
        assertEquals(textColour, ((android.graphics.drawable.ColorDrawable) restored.findViewById(R.id.img_colors_apps_list2).getBackground()).getColor());

        ((SwitchButton) restored.findViewById(R.id.switch_button_apps_list)).setChecked(false);
        assertTrue(Jzz_AppDatabase.getInstance(app).getAppDao().loadAllUsers().isEmpty());
        ((SwitchButton) restored.findViewById(R.id.switch_button_apps_list)).setChecked(true);
        assertEquals(1, Jzz_AppDatabase.getInstance(app).getAppDao().loadAllUsers().size());
        assertTrue(((SwitchButton) reopened.get().findViewById(R.id.swith_enable_notification)).isChecked());
        assertTrue(((SwitchButton) reopened.get().findViewById(R.id.switch_edge_without)).isChecked());
    }

    // Issue 19: which preview each step of the Lightning tab starts, and the app list as the page
    // comes and goes.

    private static String lastStopped(Application app) {
        // Like lastService, but for stopped services.
        String last = null;
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            last = stopped.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void lightningTabStartsOnlyTheStoredTypesPreviewAndOnlyWhileTheFeatureIsOn() {
        // The permission is already granted and type 1 is stored, but the edge is saved as off, so
        // opening the screen starts no preview.
        ShadowSettings.setCanDrawOverlays(true);
        prefs.setEdgeLightType(1);
        Activity screen = Robolectric.buildActivity(JzzEdgeLightAct.class).setup().get();
        assertEquals(null, lastService(app)); // saved as off

        ((SwitchButton) screen.findViewById(R.id.switch_enable_edge)).setChecked(true);
        assertEquals(JzzFlasherEdge.class.getName(), lastService(app));
        // Changing the colour or turning gradient on starts nothing while the stored type is
        // flashing.
        screen.findViewById(R.id.img_color).performClick();
        pressOk();
        ((SwitchButton) screen.findViewById(R.id.switch_button_gradient)).setChecked(true);
        assertEquals(null, lastService(app)); // no galaxy preview beside the flashing one

        ((SwitchButton) screen.findViewById(R.id.check_button_settings_enable)).setChecked(true);
        // Delivering OK for the settings permission restarts the preview of the stored type.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(JzzFlasherEdge.class.getName(), lastService(app));

        // The flasher is listed as running so that turning the edge off can stop it. The call that
        // follows empties earlier stops, so only this one is counted.
        EdgeServicesTest.running(JzzFlasherEdge.class);
        lastStopped(app);
        ((SwitchButton) screen.findViewById(R.id.switch_enable_edge)).setChecked(false);
        assertEquals(JzzFlasherEdge.class.getName(), lastStopped(app));
        // Even with galaxy stored, a gradient change starts no preview while the edge is off.
        prefs.setEdgeLightType(2);
        ((SwitchButton) screen.findViewById(R.id.switch_button_gradient)).setChecked(false);
        assertEquals(null, lastService(app)); // no galaxy preview while the feature is off
    }

    @SuppressWarnings("unchecked")
    @Test
    public void appListLoadsOnceEachTimeAndRecycledRowsShowTheirOwnState() {
        // Two apps are installed, and only Chat gets a row in the database.
        for (String name : new String[]{"Chat", "Mail"}) {
            ApplicationInfo info = new ApplicationInfo();
            info.packageName = "com.example." + name.toLowerCase();
            info.nonLocalizedLabel = name;
            PackageInfo pack = new PackageInfo();
            pack.packageName = info.packageName;
            pack.applicationInfo = info;
            shadowOf(app.getPackageManager()).installPackage(pack);
        }
        AppDbModel chat = new AppDbModel();
        chat.names = "com.example.chat";
        chat.colorbg = 0xFF112233;
        chat.colorborder = 0xFF445566;
        Jzz_AppDatabase.getInstance(app).getAppDao().insertImage(chat);

        // The page stops while its list still loads, and comes back.
        List<Runnable> loads = new ArrayList<>();
        // The executor collects loads instead of running them, so the load is still pending while
        // the activity stops, restarts and resumes.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<JzzEdgeLightAct> controller = Robolectric.buildActivity(JzzEdgeLightAct.class).setup();
        controller.pause().stop().restart().resume();
        // Iterates over a copy, because running a load may queue further ones into the list.
        for (Runnable load : new ArrayList<>(loads)) load.run();
        RecyclerView list = openNotificationsTab(controller);
        int apps = list.getAdapter().getItemCount();
        // At least 2, since the package manager may list packages besides the two installed here.
        assertTrue(apps >= 2);

        // The page's view is made again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        androidx.fragment.app.FragmentManager fragments = controller.get().getSupportFragmentManager();
        androidx.fragment.app.Fragment page = null;
        for (androidx.fragment.app.Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof JzzSettingsFragment) page = fragment;
        }
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        list = openNotificationsTab(controller);
        assertEquals(apps, list.getAdapter().getItemCount());

        // The row that showed Chat (on) is reused for Mail (never turned on).
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, "Chat"));
        assertTrue(((SwitchButton) holder.itemView.findViewById(R.id.switch_button_apps_list)).isChecked());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, list.getChildAdapterPosition(row(list, "Mail")));
        assertEquals(false, ((SwitchButton) holder.itemView.findViewById(R.id.switch_button_apps_list)).isChecked());
        assertEquals(app.getResources().getColor(R.color.colorPrimary),
                ((android.graphics.drawable.ColorDrawable) holder.itemView.findViewById(R.id.img_colors_apps_list1).getBackground()).getColor());
        assertEquals(1, Jzz_AppDatabase.getInstance(app).getAppDao().loadAllUsers().size());
    }
}
