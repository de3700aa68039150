/*
 * Runs a full-screen display of a clock, date, battery level, memo, music controls and up to three
 * notifications, styled from values in SharedPreference. onCreateView builds the views, stores the
 * instance in a static field, registers a battery receiver and a notification broadcast receiver,
 * and starts a ten-second clock refresh thread for clock styles 0 and 1. onDestroy stops that
 * thread and unregisters both receivers. Notification lists arrive through detect_notification,
 * which fills the music line and the notification list. The music buttons either broadcast a
 * command to SERVICECMD or send media key events, depending on the platform version.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.ClocksSetting;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.CustomGestureDetector;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.FontSettings;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.GetSetNotification;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.ListNotifiAdapter;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.GetNotiService;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OverlayFragment extends Fragment {

    TextView tvBatteryStatus, txt_batteryCal, tvMemo, tvDate, tvMusic;
    Button btnPlay, btnPrevious, btnFarward, btnPause;
    LinearLayout linearLayout_clock, llMusic;
    /**
     * Builds the selected clock inside linearLayout_clock; the refresh thread later calls that
     * clock through getNewStyleClock or getS8Clock.
     */
    ClocksSetting clocksSetting_obj;
    RelativeLayout relBattery, rel_notifications;
    FontSettings fontSettings_obj;
    ListNotifiAdapter listNotifiAdapter;
    /**
     * Same list object the caller passes to detect_notification, so trimming it to three items
     * there also changes the caller's list.
     */
    ArrayList<GetSetNotification> notifi_list;
    SharedPreference sharedPreference_obj;
    ListView grv_noti;
    TextView tvTitleSel, tvDataSel, incrementNoti, packageName;
    ImageView imgSelecticon;
    GestureDetector mGestureDetector;
    /**
     * refreshRunning is cleared in onDestroy and read by the refresh loop on its own thread.
     */
    boolean isPlay = true, refreshRunning = true;

    /**
     * Set in every onCreateView, so it holds the most recently created instance and is null until
     * the first view is built.
     */
    public static OverlayFragment overlayFragment_obj;


    /**
     * Extra key and values for the command broadcast sent to SERVICECMD on releases before
     * KITKAT_WATCH; resuming sends the literal "play" rather than one of these constants.
     */
    public static final String CMDNAME = "command";
    public static final String CMDTOGGLEPAUSE = "togglepause";
    public static final String CMDSTOP = "stop";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDNEXT = "next";
    public static final String SERVICECMD = "com.android.music.musicservicecommand";

    public static OverlayFragment newInstance() {
        return new OverlayFragment();
    }

    public static OverlayFragment getOverlayFragment_obj() {
        return overlayFragment_obj;
    }

    /**
     * Each press goes to the playing media session as a DOWN event and then an UP event. Dropping
     * the UP leaves the player with only half a key press.
     */
    private static void sendMediaButton(Activity activity, int mediaButtonCode) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, mediaButtonCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, mediaButtonCode));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_overlay, container, false);
        overlayFragment_obj = this;
        clocksSetting_obj = new ClocksSetting();
        Log.i("iamind", " Oveerlay fragment");
        fontSettings_obj = new FontSettings();
        // The detector gets every touch from the root view listener set further down.
        mGestureDetector = new GestureDetector(getActivity(), new CustomGestureDetector(getActivity()));

        // set all ids.
        incrementNoti = (TextView) rootView.findViewById(R.id.incrementNoti);
        linearLayout_clock = (LinearLayout) rootView.findViewById(R.id.linear_clock);
        relBattery = (RelativeLayout) rootView.findViewById(R.id.rel_batteryo);
        imgSelecticon = (ImageView) rootView.findViewById(R.id.img_select_icon);
        tvTitleSel = (TextView) rootView.findViewById(R.id.txt_select_title);
        packageName = (TextView) rootView.findViewById(R.id.packageName);
        tvDataSel = (TextView) rootView.findViewById(R.id.txt_select_data);
        tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        rel_notifications = (RelativeLayout) rootView.findViewById(R.id.relative_notidata);
        grv_noti = (ListView) rootView.findViewById(R.id.grv_noti);
        tvBatteryStatus = (TextView) rootView.findViewById(R.id.txt_battery);
        txt_batteryCal = (TextView) rootView.findViewById(R.id.txt_batteryCal);
        sharedPreference_obj = new SharedPreference(getActivity());
        // Must run before check_newstyle_clock, because the refresh thread calls the clock objects
        // this creates.
        clocksSetting_obj.set_clocks_list(sharedPreference_obj.getClok_selected_number(), linearLayout_clock, getActivity());
        tvMemo = (TextView) rootView.findViewById(R.id.txt_memo);
        btnFarward = (Button) rootView.findViewById(R.id.btn_farward);
        btnPrevious = (Button) rootView.findViewById(R.id.btn_previous);
        btnPlay = (Button) rootView.findViewById(R.id.btn_play);
        tvMusic = (TextView) rootView.findViewById(R.id.tv_music);
        llMusic = (LinearLayout) rootView.findViewById(R.id.ll_music);


        btnFarward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next_music();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previous_music();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause_music();
            }
        });


        // set memo and battery font
        tvMemo.setTypeface(fontSettings_obj.set_fonts_list(getActivity(), sharedPreference_obj.getClock_font_number()));
        // Battery texts use the same font index and colour as the clock and memo.
        tvBatteryStatus.setTypeface(fontSettings_obj.set_fonts_list(getActivity(), sharedPreference_obj.getClock_font_number()));
        txt_batteryCal.setTypeface(fontSettings_obj.set_fonts_list(getActivity(), sharedPreference_obj.getClock_font_number()));

        // set memo and battery color
        tvMemo.setTextColor(sharedPreference_obj.getClock_color_value());
        tvBatteryStatus.setTextColor(sharedPreference_obj.getClock_color_value());
        txt_batteryCal.setTextColor(sharedPreference_obj.getClock_color_value());
        check_newstyle_clock();
        // Opens the app whose package name a list tap last wrote into packageName.
        // getLaunchIntentForPackage returns null when that package has no launchable activity, and
        // then nothing happens.
        rel_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (packageName.getText().toString() != null || !packageName.getText().toString().isEmpty()) {
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName.getText().toString());
                    if (intent != null) {
                        // Needed because the intent is started outside the current task's normal
                        // launch flow, and the app should open in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                }

            }
        });
        // Registers both receivers. Because ACTION_BATTERY_CHANGED is sticky, the battery receiver
        // gets the current level at once, so the percentage fills in without waiting for a change.
        checks_conditions();
        // Both calls share one try, so if set_date throws (for example, the date_font.otf asset
        // cannot be loaded), play_music is skipped and the play button keeps its layout icon.
        try {
            set_date();
            play_music();
        } catch (Exception ej) {
            Log.i("iamind", " play_music exception = r = " + ej);

        }
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGestureDetector.onTouchEvent(motionEvent);
                // Returning true claims the whole touch sequence. If it returned false on
                // ACTION_DOWN, the later MOVE and UP events would not reach the detector, and
                // flings would not be seen.
                return true;
            }
        });

        // Asks the notification service to read notifications only when it is running and
        // notifications or music control are on. Any exception from the static service reference
        // is logged, and the view is still returned.
        try {
            if (isNLServiceRunning()) {
                if (sharedPreference_obj.getNoti_service() || sharedPreference_obj.getMusic_control()) {
                    Log.i("iaminnp", "OverlayFragment notification list size = ");
                    GetNotiService.getNotiService_obj.new ReadAllNotificatio().execute();
                }
            } else {
                Log.i("iaminu", "OverlayFragment Notification Not Activated");
            }
        } catch (Exception e) {
            Log.i("iaminq", "OverlayFragment onBroadcast error = " + e);
        }
        return rootView;
    }

    /**
     * Formats the day as a short weekday name, a comma with no space, then a two-digit day and the
     * full month name, all in the default locale.
     */
    public void set_date() {
        Date currentDate = Calendar.getInstance().getTime();
        String date = new SimpleDateFormat("dd MMMM").format(currentDate);
        String DayName = new SimpleDateFormat("EE").format(new Date());
        tvDate.setText(DayName + "," + date);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "date_font.otf");
        tvDate.setTypeface(typeface);
        // Runs after checks_conditions has set the battery visibility, so its result for clock 0
        // wins.
        check_s7();


    }

    /**
     * Clock 0 always hides the battery block and the date. Any other clock shows the date and
     * shows the battery only when the battery status preference is on.
     */
    public void check_s7() {
        if (sharedPreference_obj.getClok_selected_number() == 0) {
            relBattery.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        } else {
            relBattery.setVisibility(sharedPreference_obj.getBabttery_status() ? View.VISIBLE : View.GONE);
            tvDate.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the refresh thread that clocks 0 and 1 start.
        refreshRunning = false;
        // Both receivers were registered on the activity in checks_conditions, so they are removed
        // from the same activity here. Removing a receiver that was never registered throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(getNotificationreceiver);
        getActivity().unregisterReceiver(mBatInfoReceiver);

    }

    /**
     * Listens for the "com.noti.NOTIFICATION_LISTENER_SERVICE" action. Each broadcast reruns the
     * service's read task one second later, and only while GetNotiService.isNotiGet is true.
     */
    private BroadcastReceiver getNotificationreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminq", "OverlayFragment onBroadcast getParceableLIst");
            // The Handler is created inside onReceive, which runs on the main thread for this
            // dynamically registered receiver, so the delayed task also runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i("iaminnp", "Overlay BroadCast Handler");
                        if (GetNotiService.isNotiGet) {
                            GetNotiService.getNotiService_obj.new ReadAllNotificatio().execute();
                        }
                    } catch (Exception e) {
                        Log.i("iamine", "OverlayFragment onBroadcast getNotificationreceiver error = " + e);
                    }
                }
            }, 1000);
        }
    };


    /**
     * The screen status flag is cleared before the host activity finishes, so the stored state
     * already says the display is off when it closes.
     */
    public void finish_layout() {
        sharedPreference_obj.setScreen_status(false);
        getActivity().finish();
    }

    //// for finish layout if battery low.
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A missing "level" extra reads as 0. With battery mode on, that counts as below the
            // threshold chosen in Customization and closes the screen.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); //level is battery level
            // The raw EXTRA_LEVEL is shown as a percentage without dividing by EXTRA_SCALE. The
            // same value is saved with setBatteryLevel on every broadcast.
            tvBatteryStatus.setText(String.valueOf(level) + "%");
            txt_batteryCal.setText(String.valueOf(level) + "%");
            sharedPreference_obj.setBatteryLevel(level);
            if (sharedPreference_obj.getBabttery_mode()) {
                // The comparison is strict. With a threshold of 20, a level of 19 closes the
                // screen, but a level of 20 keeps it open.
                if (level < new AppPreferences(context).getBatteryThreshold()) {
                    finish_layout();
                }
            }

        }
    };


    //// for check text,battery and other conditions.
    public void checks_conditions() {
        //// memo status
        if (!sharedPreference_obj.getMemoenable()) {
            // When the memo is disabled, its text is cleared, but its size is left as it is.
            tvMemo.setText("");
        } else {
            tvMemo.setText(sharedPreference_obj.getClock_memo_tetx());
            // Caps the memo size at 70. A stored 85 becomes 70 and a stored 40 stays 40, and
            // setTextSize reads these as sp.
            if (sharedPreference_obj.getClock_memo_size() >= 70) {
                tvMemo.setTextSize(70);
            } else {
                tvMemo.setTextSize(sharedPreference_obj.getClock_memo_size());
            }
        }

        //// battery status
        if (sharedPreference_obj.getBabttery_status()) {
            // For clock 0 this is overridden later by check_s7, which hides the battery block
            // anyway.
            relBattery.setVisibility(View.VISIBLE);
        } else {
            relBattery.setVisibility(View.GONE);
        }

        // Each call registers both receivers again, and onDestroy unregisters each of them once.
        getActivity().registerReceiver(getNotificationreceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        getActivity().registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    public void check_newstyle_clock() {
        // Only clock styles 0 and 1 get the periodic refresh; other clocks start no thread.
        if (sharedPreference_obj.getClok_selected_number() == 1 || sharedPreference_obj.getClok_selected_number() == 0) {
            run_thread();
        }
    }

    public void run_thread() {
        // Each call starts a new thread. It stops when refreshRunning is false, when the fragment
        // is detached, or when it is interrupted during the sleep.
        Thread refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Refreshes the clock every 10 seconds for as long as refreshRunning stays true. The loop
                    // ends once the fragment is detached and getActivity() returns null.
                    while (refreshRunning) {
                        // Read once, as the fragment may be detached between two reads.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // View updates are posted to the UI thread because the clock views may
                        // only be touched there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The clock number is read again on every tick. Clock 0 skips the
                                // refresh while its new-style clock is null, and any other number
                                // goes to the S8 clock.
                                if (sharedPreference_obj.getClok_selected_number() == 0) {
                                    if (clocksSetting_obj.getNewStyleClock() != null) {
                                        clocksSetting_obj.getNewStyleClock().new_digital_refresh();
                                    }
                                } else {
                                    clocksSetting_obj.getS8Clock().new_digital_refresh();
                                }
                                Log.i("iamino", " Timer call");
                            }
                        });
                        // Sleep for 10 seconds
                        Thread.sleep(10000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop, and with it the refresh.
                    e.printStackTrace();
                }
            }
        });

        // Start refreshThread
        refreshThread.start();
    }

    public void play_music() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // isMusicActive reports audio from any app, so the icon shows pause whenever anything is
        // playing, not only a player reached by these buttons.
        boolean isPlaying = audioManager.isMusicActive();
        if (isPlaying) {
            btnPlay.setBackgroundResource(R.drawable.ic_pause);
        } else {
            btnPlay.setBackgroundResource(R.drawable.ic_play);
        }
    }


    //// for toggling music play and pause.
    public void pause_music() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Toggles by asking whether audio is active now: active means send pause, silent means
        // send play. Below KITKAT_WATCH it sends a broadcast command; otherwise it sends media key
        // events.
        boolean isPlaying = audioManager.isMusicActive();
        if (isPlaying) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent(SERVICECMD);
                i.putExtra(CMDNAME, CMDPAUSE);
                isPlay = false;
                getActivity().sendBroadcast(i);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
            // The icon is switched right away, without waiting for the player to report its new
            // state.
            btnPlay.setBackgroundResource(R.drawable.ic_play);
        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent(SERVICECMD);
                i.putExtra(CMDNAME, "play");
                isPlay = true;
                getActivity().sendBroadcast(i);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
            }
            btnPlay.setBackgroundResource(R.drawable.ic_pause);
        }
    }

    public void previous_music() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        boolean isPlaying = audioManager.isMusicActive();
        // Previous does nothing while no audio is active; next_music below follows the same rule.
        if (isPlaying) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent(SERVICECMD);
                i.putExtra(CMDNAME, CMDPREVIOUS);
                getActivity().sendBroadcast(i);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        }

    }


    public void next_music() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        boolean isPlaying = audioManager.isMusicActive();
        if (isPlaying) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent i = new Intent(SERVICECMD);
                i.putExtra(CMDNAME, CMDNEXT);
                getActivity().sendBroadcast(i);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
    }


    //// for check music applications.
    public Boolean get_musicplayers(String pakage) {
        Log.i("iamind", " get music");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File("content://media/internal/audio/media")), "audio/*");
        List<ResolveInfo> listPlayers = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        // Returns as soon as the first activity matches; an empty result list gives false.
        for (ResolveInfo resolveInfo : listPlayers) {
            String global_plyer = resolveInfo.activityInfo.applicationInfo.packageName;
            Log.i("iamind", " installed app list =  " + global_plyer);
            if (pakage.equals(global_plyer)) {
                return true;
            }
        }
        return false;
    }


    public void detect_notification(ArrayList<GetSetNotification> notifi_list) {
        // The music check runs before the list is trimmed to three, so it sees every notification.
        // Each match overwrites tvMusic, so the last matching notification's title is the one
        // shown.
        if (sharedPreference_obj.getMusic_control()) {
            this.notifi_list = notifi_list;
            if (this.notifi_list != null) {
                for (int i = 0; i < this.notifi_list.size(); i++) {
                    if (get_musicplayers(this.notifi_list.get(i).getPakage())) {
                        tvMusic.setText(this.notifi_list.get(i).getTitle());
                        llMusic.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        if (sharedPreference_obj.getNoti_service()) {
            // The counter shows how many notifications do not fit in the three rows. For example,
            // a list of 5 shows "+2", while 3 or fewer hide it.
            if (notifi_list != null && notifi_list.size() > 3) {
                int get_till = notifi_list.size() - 3;
                incrementNoti.setText("+" + get_till);
                incrementNoti.setVisibility(View.VISIBLE);
            } else {
                incrementNoti.setVisibility(View.GONE);
            }
            grv_noti.setVisibility(View.VISIBLE);
            rel_notifications.setVisibility(View.VISIBLE);
            this.notifi_list = notifi_list;
            if (this.notifi_list != null) {
                // Clears everything from index 3 onward in place. A list of 5 keeps indices 0 to
                // 2, and the adapter and tap handler below then see those three.
                if (notifi_list.size() > 3) {
                    int size = notifi_list.size();
                    notifi_list.subList(3, size).clear();
                }

                listNotifiAdapter = new ListNotifiAdapter(this.notifi_list, getActivity());
                grv_noti.setAdapter(listNotifiAdapter);
                // Copies the tapped notification's icon, title, name and package into the selected
                // area. The package stored here is what the rel_notifications click launches.
                grv_noti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            // notifi_list here is the captured parameter, the same trimmed object
                            // the adapter shows, so position i matches the tapped row.
                            String pakage = notifi_list.get(i).getPakage();
                            // Taps on notifications from this one fixed package are ignored.
                            if (!pakage.equals("com.sink.apps.always.on.display.amoled")) {
                                Log.i("iamind", " installed app list =  " + pakage);
                                imgSelecticon.setImageBitmap(notifi_list.get(i).getImaBitmap());
                                tvTitleSel.setText(notifi_list.get(i).getTitle());
                                tvDataSel.setText(notifi_list.get(i).getName());
                                packageName.setText(pakage);
                            }
                        } catch (Exception e) {
                            Log.i("iamino", "main broadReceiver model list = null error = " + e);

                        }

                    }
                });
            } else {
                Log.i("iaminu", "main broadReceiver model list = null");
            }
        } else {
            Log.i("iaminu", "main broadReceiver Notification Off");
        }
    }


    //// for checking notification service on or off.
    private boolean isNLServiceRunning() {
        Log.i("iaminu", "isNLServiceRunning Off");
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every entry the platform will report. The service
        // counts as running when one entry's class name equals GetNotiService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
