/*
 * Shows a notification-settings page with two switches saved in JzzSecSharedPreference and a list
 * of user-installed apps. AsyncGetListApps loads that list off the main thread: findApps fills res
 * in the background, then setAdapter turns res into modelList for RecyclerAdptrAppss on the main
 * thread. Switching notifications on, or a JzzSMSModelNotifi posted on EventBus by the list
 * adapter, calls showCustomPopupMenu. That method adds a full-screen overlay window holding a
 * JzzAchievementView banner and posts a delayed dismissal. onPause and onStop remove the window
 * and the pending dismissal; onStart registers for events and restarts a cancelled load, and
 * onStop unregisters and cancels it.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.JzzAchievementView;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.jzz_interface.JzzShowListern;
import com.kyleduo.switchbutton.SwitchButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JzzSettingsFragment extends Fragment {

    /**
     * Root of the overlay window. It is null until the first showCustomPopupMenu call, and each
     * call replaces it with a freshly inflated view.
     */
    View previewView;
    JzzSecSharedPreference sharedPreferenUtilClass;
    AsyncGetListApps asyncGetListApps;
    /**
     * Fetched lazily on the first preview, so it is still null if onPause or onStop runs before
     * any preview; their try blocks absorb that.
     */
    WindowManager windowManager;
    JzzAchievementView sinkSinkAchievementView;
    /**
     * The dismissal most recently posted by showCustomPopupMenu, kept so onStop can remove that
     * exact Runnable from handler.
     */
    Runnable runnable;
    /**
     * Written by findApps on the background thread and read on the main thread by setAdapter and
     * onMessageEvent. It stays null until the first scan has started, so an event delivered
     * earlier throws inside onMessageEvent's try and shows nothing.
     */
    ArrayList<AppInfo> res;
    private RecyclerView recyclerView;
    private SwitchButton switchButtonEnable2;
    private SwitchButton switchButtonEnable;
    /**
     * The same list object is handed to RecyclerAdptrAppss, which indexes it by adapter position.
     */
    private ArrayList<JzzAppModel> modelList = new ArrayList<>();
    /**
     * Created when the fragment is constructed, so its posted Runnables run on that thread's
     * looper, which is where the banner views live.
     */
    Handler handler = new Handler();
    boolean isWorking = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_settings_, container, false);
        findViews(view);
        // If this call changes the switch state, the listener attached in findViews runs. The
        // stored value is already true at that point, so the listener's getNotificationenabled
        // check skips the preview and it only saves true again.
        if (sharedPreferenUtilClass.getNotificationenabled()) {

            switchButtonEnable.setChecked(true);
        } else {
            switchButtonEnable.setChecked(false);
        }
        if (sharedPreferenUtilClass.getEdgeWithenabled()) {
            switchButtonEnable2.setChecked(true);

        } else {
            switchButtonEnable2.setChecked(false);
        }


        // A new task is started for each created view, and its result reaches this fragment
        // through setAdapter.
        try {
            asyncGetListApps = new AsyncGetListApps(this);
            asyncGetListApps.execute();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return view;

    }

    /**
     * Besides looking up the views, this creates sharedPreferenUtilClass, so it must run before
     * onCreateView reads the stored switch states.
     */
    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        switchButtonEnable = view.findViewById(R.id.swith_enable_notification);
        switchButtonEnable2 = view.findViewById(R.id.switch_edge_without);
        sharedPreferenUtilClass = new JzzSecSharedPreference(getActivity());
        // Turning the switch on recolors the track, shows a sample preview and then saves true.
        // Turning it off saves false and restores the grey track and white thumb.
        switchButtonEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        switchButtonEnable.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.linecolor)));

                        switchButtonEnable.requestFocus();
                        if (!sharedPreferenUtilClass.getNotificationenabled()) {
                            // The sample preview uses the app's own launcher icon, a white
                            // background and the font color for the text.
                            showCustomPopupMenu(getActivity().getResources().getDrawable(R.drawable.ic_launcher)
                                    , "Your app tittle", getActivity().getResources().getColor(R.color.white), getActivity().getResources().getColor(R.color.font));
                        }
                        sharedPreferenUtilClass.setNotificationenabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sharedPreferenUtilClass.setNotificationenabled(false);
                    switchButtonEnable.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
                    switchButtonEnable.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                }
            }
        });
        switchButtonEnable2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch only stores the edge flag and recolors itself; unlike the first
                // switch, it never opens a preview.
                if (isChecked) {
                    switchButtonEnable2.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.linecolor)));

                    switchButtonEnable2.requestFocus();
                    try {
                        sharedPreferenUtilClass.setEdgeWithenabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    sharedPreferenUtilClass.setEdgeWithenabled(false);


                    switchButtonEnable2.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
                    switchButtonEnable2.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                }
            }
        });
    }

    /**
     * One entry from the installed-package scan. pname is the key matched against event package
     * names and carried into each JzzAppModel.
     */
    class AppInfo {
        Drawable icon;
        String appname = "";
        String pname = "";
    }

    /**
     * Static nested class, so the running task does not hold the fragment strongly; it reaches the
     * fragment only through the WeakReference.
     */
    private static class AsyncGetListApps extends AsyncTask<Void, Void, Void> {
        private final WeakReference<JzzSettingsFragment> notification_settings_fragmentWeakReference;

        AsyncGetListApps(JzzSettingsFragment fragment) {
            notification_settings_fragmentWeakReference = new WeakReference<>(fragment);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on AsyncTask's worker thread. findApps makes PackageManager calls through
            // getActivity there, away from the UI thread.
            notification_settings_fragmentWeakReference.get().findApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so setAdapter can touch recyclerView here. AsyncTask skips
            // this callback once the task is cancelled, which is why onStart checks for a missing
            // adapter and reloads.
            notification_settings_fragmentWeakReference.get().setAdapter();

        }


    }

    /**
     * Builds res from installed packages without FLAG_SYSTEM, then appends the default SMS app
     * separately when it carries FLAG_SYSTEM and so was skipped by the loop.
     */
    private void findApps() {
        // Flags 0 asks for basic package info only; each entry's applicationInfo supplies the
        // system flag, label and icon used below.
        List<PackageInfo> packs = getActivity().getPackageManager().getInstalledPackages(0);
        res = new ArrayList<>();
        String packageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // A zero FLAG_SYSTEM bit keeps only user-installed packages in the loop.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // The try is per package, so a label or icon that fails to load drops only that
                // app and the scan continues.
                try {
                    AppInfo newInfo = new AppInfo();
                    newInfo.appname = p.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                    newInfo.pname = p.packageName;
                    newInfo.icon = p.applicationInfo.loadIcon(getActivity().getPackageManager());
                    res.add(newInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            AppInfo newInfo2 = new AppInfo();
            newInfo2.appname = getActivity().getPackageManager().getApplicationLabel(info).toString();
            newInfo2.pname = packageName;
            newInfo2.icon = getActivity().getPackageManager().getApplicationIcon(info);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) res.add(newInfo2);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // cancel(true) keeps onPostExecute, and so setAdapter, from running after the fragment is
        // destroyed.
        asyncGetListApps.cancel(true);
        super.onDestroy();
    }

    /**
     * modelList is filled anew, so a recreated view lists each app once. Every model gets the same
     * last argument, 1.
     */
    private void setAdapter() {

        /**
         *Insert item to modal class
         */
        modelList.clear();
        for (AppInfo aRes : res) {
            modelList.add(new JzzAppModel(aRes.appname, aRes.icon, aRes.pname, 1));
        }
        /**
         *Pass data to adapter class
         */
        RecyclerAdptrAppss recyclerAdapter = new RecyclerAdptrAppss(getActivity(), modelList);

        // Row content changes do not resize the RecyclerView, so the list can skip relayout for
        // them.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * MAIN delivers on the UI thread, where the overlay is built. Sticky means the latest event
     * posted while this fragment was unregistered is delivered when onStart registers it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JzzSMSModelNotifi event) {
        Drawable img = null;
        String title = "";

        try {
            // The last app whose pname matches supplies the icon and title. With no match, img
            // stays null and title empty, and the preview still shows with the event's colors.
            for (AppInfo aRes : res) {
                Log.d("2asda", "onMessageEvent:     " + aRes);
                if (event.getpName().equals(aRes.pname)) {
                    img = aRes.icon;
                    title = aRes.appname;
                }
            }
            // The event's background and text colors come from the two swatches the list adapter
            // read when the app's switch was turned on.
            showCustomPopupMenu(img, title, event.getColorBg(), event.getColorText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with the unregister in onStop, so events arrive only while
        // the page is started.
        EventBus.getDefault().register(this);
        // onStop cancels a list that is still loading; it loads again when the page returns.
        if (asyncGetListApps != null && asyncGetListApps.isCancelled() && recyclerView.getAdapter() == null) {
            asyncGetListApps = new AsyncGetListApps(this);
            asyncGetListApps.execute();
        }
    }

    @Override
    public void onStop() {
        try {
            // previewView and sinkSinkAchievementView are null until a preview has been shown. The try
            // absorbs that, so window removal and EventBus unregister below still run.
            if (handler != null) handler.removeCallbacks(runnable);
            if (previewView.getVisibility() == View.VISIBLE)
                previewView.setVisibility(View.GONE);
            if (sinkSinkAchievementView.getVisibility() == View.VISIBLE)
                sinkSinkAchievementView.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.d("onStop", "onStop: " + e.getMessage());
            e.printStackTrace();
        }
        try {

            // onPause has usually removed previewView already, and removing a view that is not
            // attached throws. The catch then ends this block.
            windowManager.removeViewImmediate(previewView);
            windowManager.removeViewImmediate(sinkSinkAchievementView);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling here means onPostExecute never runs for this task; onStart starts a new one
        // if the list was not built.
        if (asyncGetListApps != null)
            asyncGetListApps.cancel(true);

        super.onStop();
    }

    /**
     * Replaces any preview on screen. It removes the old overlay, clears every pending handler
     * callback, inflates a fresh previewView and adds it as a new window.
     */
    private void showCustomPopupMenu(Drawable icon, String appName, final int backgroundColor, final int textColor) {
        try {
            // A non-null window token means the previous overlay is still attached to the window
            // manager.
            if (previewView != null && previewView.getWindowToken() != null) {
                windowManager.removeView(previewView);
                Log.i("ContentValues", "showCustomPopupMenu: view removed");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This clears the previous timer. Its Runnable reads sinkSinkAchievementView when it
        // fires, so it would otherwise dismiss the new banner early.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // The WindowManager is fetched once and cached for later previews and for the removals in
        // onPause and onStop.
        if (windowManager == null)

            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout params are ignored; the LayoutParams built
        // below decide the window's size and position.
        previewView = inflater.inflate(R.layout.notific_layout, null);
        previewView.setVisibility(View.VISIBLE);
        sinkSinkAchievementView = previewView.findViewById(R.id.achievementView);
        sinkSinkAchievementView.bringToFront();
        // The banner shows the app name, fixed message text and the given colors. The handler
        // dismisses it at 1800 ms, before the 2000 passed to setDuration.
        sinkSinkAchievementView.setTitle(appName).setMensage("Your notification message").setColor(backgroundColor)
                .setTextColor(textColor)
                .setIcon(icon)
                .setDuration(2000)
                .setClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sinkSinkAchievementView.dimiss();
                    }
                })
                .setShowListern(new JzzShowListern() {

                    @Override
                    public void start() {
                        isWorking = true;
                        Log.i("LOG", "start");

                    }

                    @Override
                    public void show() {
                        Log.i("LOG", "show");
                    }

                    @Override
                    public void dimiss() {
                        Log.i("LOG", "dimiss");
                    }

                    @Override
                    public void end() {
                    }
                })
                .show();
        // The Runnable is assigned to the field inside the call, so onStop can remove it later.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                sinkSinkAchievementView.dimiss();


            }
        }, 1800);

        WindowManager.LayoutParams params;
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_OVERLAY. Both branches set NOT_TOUCHABLE and NOT_FOCUSABLE, so touches and
        // keys go to the windows beneath. Only the O branch adds FLAG_SHOW_WHEN_LOCKED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);


        }

        // The overlay fills the screen in portrait, anchored to the top at the origin.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        params.x = 0;
        params.y = 0;
        try {
            // If adding fails, previewView stays inflated but unattached, and later removals throw into
            // their catches.
            windowManager.addView(previewView, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        // previewView is null before the first preview, so the NullPointerException is caught. The
        // removal below runs in a separate try so it is attempted anyway.
        try {
            if (previewView.isShown())
                previewView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            windowManager.removeViewImmediate(previewView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }
}
