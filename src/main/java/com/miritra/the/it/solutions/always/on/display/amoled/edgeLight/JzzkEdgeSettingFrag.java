/*
 * Edge-light settings screen. It loads saved preferences from JzzSecSharedPreference into
 * switches, two style radios, five IndicatorSeekBars and two colour circles; each control writes
 * its change back and then stops or starts one of two services: JzzCornerEdgeServ for stored type
 * 2 and JzzFlasherEdge for type 1. onAttach keeps the host activity. onCreateView creates the
 * preference helper, then runs initiateViews, which binds the view fields and attaches listeners,
 * and then checkPermission, which needs those fields. Without the overlay permission,
 * checkPermission hides the setting cards and the top switch opens the system overlay screen;
 * onActivityResult with request 1001 re-shows the cards and starts the stored service. While
 * dragging, the opacity and radius bars post sticky JzzMessageModel events on the default
 * EventBus, and onStop stops a running edge service.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class JzzkEdgeSettingFrag extends Fragment {
    /**
     * Root view kept so that onActivityResult and the listeners can look up cards and rows after
     * onCreateView has returned.
     */
    View view;
    CircleImageView circleImageView1, circleImageView2;
    RadioButton radioButtonGalaxy, radioButtonFlash;
    private SwitchButton switchButtonEnable;
    private IndicatorSeekBar seekbarOpacity;
    private IndicatorSeekBar seekBarTime;
    private SwitchButton switchButton;
    private SwitchButton switch_button_gradient;
    private IndicatorSeekBar seekbarRadius;
    private IndicatorSeekBar seekBarSpeed;
    private IndicatorSeekBar seekBarWidth;
    /**
     * Preference helper created in onCreateView. Every saved setting below is read and written
     * through it, so it must exist before initiateViews runs.
     */
    JzzSecSharedPreference sharedPreferenUtilClass;
    /**
     * Host activity cast in onAttach. onActivityResult passes it to canDrawOverlays instead of
     * calling getActivity().
     */
    FragmentActivity activity;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_edge__light_setting_fragment, container, false);
        sharedPreferenUtilClass = new JzzSecSharedPreference(getActivity());
        // The order matters. initiateViews assigns the switch, radio and seek bar fields, and
        // checkPermission dereferences them, so swapping the two calls would throw a
        // NullPointerException.
        initiateViews(view);
        checkPermission(view);
        return view;
    }

    /**
     * Sets card visibility from the overlay permission. It then locks or unlocks the controls from
     * the current state of the enable switch, which initiateViews has already restored from
     * preferences.
     */
    public void checkPermission(View view) {
        // Below API 23 no permission check runs, and the cards keep the visibility the layout
        // gives them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                // Without the permission, only cardTop stays visible of these four cards.
                view.findViewById(R.id.card_main).setVisibility(View.GONE);
                view.findViewById(R.id.cardColor).setVisibility(View.GONE);
                view.findViewById(R.id.card_settings).setVisibility(View.GONE);
                view.findViewById(R.id.cardTop).setVisibility(View.VISIBLE);
                // The top switch's listener is attached only at the end of this method, so
                // unchecking it here fires no callback and opens no settings screen.
                switchButton.setChecked(false);
            } else {
                view.findViewById(R.id.cardTop).setVisibility(View.GONE);
                view.findViewById(R.id.card_main).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cardColor).setVisibility(View.VISIBLE);
                view.findViewById(R.id.card_settings).setVisibility(View.VISIBLE);
            }
        }
        // Off branch: greys the enable switch, disables each control and installs click handlers
        // that only show a toast, so a tap on these rows or cards explains why nothing changes.
        if (!switchButtonEnable.isChecked()) {
            // Off colours are R.color.circleIndicator for the track and white for the thumb. The
            // on branch below sets only the track colour.
            switchButtonEnable.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
            switchButtonEnable.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

            radioButtonGalaxy.setEnabled(false);
            radioButtonFlash.setEnabled(false);
            seekbarOpacity.setEnabled(false);
            seekbarRadius.setEnabled(false);
            seekBarSpeed.setEnabled(false);
            seekBarWidth.setEnabled(false);
            seekBarTime.setEnabled(false);
            circleImageView1.setEnabled(false);
            circleImageView2.setEnabled(false);
            view.findViewById(R.id.img_pick1).setEnabled(false);
            view.findViewById(R.id.img_pick2).setEnabled(false);
            radioButtonGalaxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Enable edge lightning first", Toast.LENGTH_SHORT).show();
                }
            });

            view.findViewById(R.id.rel_edge_style).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });
            view.findViewById(R.id.rel_edge_opacity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });
            view.findViewById(R.id.rel_edge_radius).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });
            view.findViewById(R.id.cardColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });
            view.findViewById(R.id.card_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // On branch: enables the controls, saves the flag as true again and removes the toast
            // handlers by passing null.
            switchButtonEnable.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.linecolor)));

            radioButtonGalaxy.setEnabled(true);
            radioButtonFlash.setEnabled(true);
            seekbarOpacity.setEnabled(true);
            seekbarRadius.setEnabled(true);
            seekBarSpeed.setEnabled(true);
            seekBarWidth.setEnabled(true);
            seekBarTime.setEnabled(true);
            circleImageView1.setEnabled(true);
            circleImageView2.setEnabled(true);
            view.findViewById(R.id.img_pick1).setEnabled(true);
            view.findViewById(R.id.img_pick2).setEnabled(true);
            // Re-saves true while the switch is already on, so the stored flag and the switch
            // agree.
            sharedPreferenUtilClass.setEdgelightenabled(true);

            view.findViewById(R.id.rel_edge_style).setOnClickListener(null);
            view.findViewById(R.id.rel_edge_opacity).setOnClickListener(null);
            view.findViewById(R.id.rel_edge_radius).setOnClickListener(null);
            view.findViewById(R.id.cardColor).setOnClickListener(null);
            view.findViewById(R.id.card_settings).setOnClickListener(null);
        }
        // Checking the top switch opens the system overlay-permission screen with request code
        // 1001, and the answer arrives in onActivityResult. Unchecking it only restores the off
        // colours.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    switchButton.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.linecolor)));
                    // The package: URI makes the settings screen open on this app's own entry.
                    Intent settingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(settingsIntent, 1001);
                } else {
                    switchButton.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
                    switchButton.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                }
            }
        });
    }

    /**
     * Binds the views, restores their saved state and attaches the listeners. Wherever a change
     * should trigger no service work, the restore step runs before the matching listener is
     * attached.
     */
    public void initiateViews(View view) {
        switchButton = (SwitchButton) view.findViewById(R.id.check_button_settings_enable);
        switchButtonEnable = (SwitchButton) view.findViewById(R.id.switch_enable_edge);
        switch_button_gradient = (SwitchButton) view.findViewById(R.id.switch_button_gradient);
        circleImageView1 = view.findViewById(R.id.img_color);
        circleImageView2 = view.findViewById(R.id.img_color2);
        // Read now but applied only near the end, after the radio listeners exist.
        int lightType = sharedPreferenUtilClass.getEdgeLightType();
        // The gradient switch is set before its listener is attached further down, so restoring it
        // neither saves the flag nor restarts a service.
        if (sharedPreferenUtilClass.getGradEnabled()) {
            switch_button_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.linecolor)));
            switch_button_gradient.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            switch_button_gradient.setChecked(true);

        } else {
            switch_button_gradient.setChecked(false);
            switch_button_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
            switch_button_gradient.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        circleImageView1.setColorFilter(sharedPreferenUtilClass.getEdgecornerColor1());
        circleImageView2.setColorFilter(sharedPreferenUtilClass.getEdgecornerColor2());
        // Assigns the five seek bar fields, which the enable-switch listener below and
        // checkPermission both use.
        seekbarViews(view);
        radioButtonGalaxy = (RadioButton) view.findViewById(R.id.galaxy_radio);
        radioButtonFlash = (RadioButton) view.findViewById(R.id.flashing_radio);
        // setCheckedImmediately runs before the listener below is attached, so restoring the saved
        // state starts or stops no service.
        if (sharedPreferenUtilClass.getEdgelightenabled()) {
            switchButtonEnable.setCheckedImmediately(true);
        } else {
            switchButtonEnable.setCheckedImmediately(false);
        }
        Log.d("eedage", "initiateViews:             " + sharedPreferenUtilClass.getEdgelightenabled());
        Log.d("eed222222age", "initiateViews:             " + sharedPreferenUtilClass.getEdgeLightType());

        switchButtonEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    switchButtonEnable.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.linecolor)));
                    // startRespectiveService reads only the stored type and the overlay
                    // permission, not the enabled flag. That is why the flag can be saved after
                    // this call without changing which service starts.
                    startRespectiveService();
                    radioButtonGalaxy.setEnabled(true);
                    radioButtonFlash.setEnabled(true);
                    seekbarOpacity.setEnabled(true);
                    seekbarRadius.setEnabled(true);
                    seekBarSpeed.setEnabled(true);
                    seekBarWidth.setEnabled(true);
                    seekBarTime.setEnabled(true);
                    circleImageView1.setEnabled(true);
                    circleImageView2.setEnabled(true);
                    view.findViewById(R.id.img_pick1).setEnabled(true);
                    view.findViewById(R.id.img_pick2).setEnabled(true);
                    switch_button_gradient.setEnabled(true);


                    sharedPreferenUtilClass.setEdgelightenabled(true);
                    // Null listeners remove the toast handlers installed while the feature was
                    // off.
                    view.findViewById(R.id.rel_edge_style).setOnClickListener(null);
                    view.findViewById(R.id.rel_edge_opacity).setOnClickListener(null);
                    view.findViewById(R.id.rel_edge_radius).setOnClickListener(null);
                    view.findViewById(R.id.cardColor).setOnClickListener(null);
                    view.findViewById(R.id.card_settings).setOnClickListener(null);
                } else {

                    // Turning the feature off stops whichever edge service is running and locks
                    // both style radios.
                    if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                        if (getActivity() != null) {
                            getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                        }
                    } else if (isMyServiceRunning(JzzFlasherEdge.class)) {
                        if (getActivity() != null) {
                            getActivity().stopService(new Intent(getActivity(), JzzFlasherEdge.class));
                        }
                    }
                    // Locks the same controls as the off branch of checkPermission, and also the
                    // gradient switch.
                    radioButtonGalaxy.setEnabled(false);
                    radioButtonFlash.setEnabled(false);
                    seekbarOpacity.setEnabled(false);
                    seekbarRadius.setEnabled(false);
                    seekBarSpeed.setEnabled(false);
                    seekBarWidth.setEnabled(false);
                    seekBarTime.setEnabled(false);
                    circleImageView1.setEnabled(false);
                    circleImageView2.setEnabled(false);
                    switch_button_gradient.setEnabled(false);

                    view.findViewById(R.id.img_pick1).setEnabled(false);
                    view.findViewById(R.id.img_pick2).setEnabled(false);
                    radioButtonGalaxy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "Enable edge lightning first", Toast.LENGTH_SHORT).show();
                        }
                    });

                    view.findViewById(R.id.rel_edge_style).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });
                    view.findViewById(R.id.rel_edge_opacity).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });
                    view.findViewById(R.id.rel_edge_radius).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });
                    view.findViewById(R.id.cardColor).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });
                    view.findViewById(R.id.card_settings).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "Enable edge light feature first", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The flag is cleared only after the services are stopped and the controls are
                    // locked; the switch colours are reset last.
                    sharedPreferenUtilClass.setEdgelightenabled(false);
                    switchButtonEnable.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
                    switchButtonEnable.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
            }
        });
        // Galaxy mode stores type 2 and stops both services, so at most one runs. It then shows the
        // color card and opacity row and, while the feature is on, starts the corner service.
        radioButtonGalaxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferenUtilClass.setEdgeLightType(2);
                    if (getActivity() != null) {
                        getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                        getActivity().stopService(new Intent(getActivity(), JzzFlasherEdge.class));
                    }
                    view.findViewById(R.id.cardColor).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rel_edge_opacity).setVisibility(View.VISIBLE);
                    // The start waits for the enabled flag, so choosing a style while the feature
                    // is off only saves the type and changes visibility.
                    if (getActivity() != null && sharedPreferenUtilClass.getEdgelightenabled()) {
                        getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                    }
                }
            }
        });
        // Flashing mode stores type 1 and stops both services before starting JzzFlasherEdge while
        // the feature is on. The color card and opacity row are hidden in this mode.
        radioButtonFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferenUtilClass.setEdgeLightType(1);
                    if (getActivity() != null) {
                        getActivity().stopService(new Intent(getActivity(), JzzFlasherEdge.class));
                        getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                    }
                    view.findViewById(R.id.cardColor).setVisibility(View.GONE);
                    view.findViewById(R.id.rel_edge_opacity).setVisibility(View.GONE);
                    if (sharedPreferenUtilClass.getEdgelightenabled()) {
                        getActivity().startService(new Intent(getActivity(), JzzFlasherEdge.class));
                    }
                }
            }
        });
        // The saved type is restored through the listeners above. Opening the screen therefore
        // re-saves the type and, while the feature is on, restarts the selected service. A type
        // other than 1 or 2 leaves both radios unchecked and starts nothing.
        if (lightType == 2) {
            radioButtonGalaxy.setChecked(true);
        } else if (lightType == 1) {
            radioButtonFlash.setChecked(true);
        }
        // The colour circle and the pick icon beside it open the same dialog, and the second pair
        // does the same with the second colour.
        view.findViewById(R.id.img_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker(view);
            }
        });
        view.findViewById(R.id.img_color2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerBackground(view);
            }
        });
        view.findViewById(R.id.img_pick1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker(view);
            }
        });
        view.findViewById(R.id.img_pick2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerBackground(view);
            }
        });
        // The second colour's row is shown only when gradient mode is saved as on.
        if (sharedPreferenUtilClass.getGradEnabled()) {
            view.findViewById(R.id.color_rel_4).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.color_rel_4).setVisibility(View.GONE);
        }
        // Both branches save the flag first and then restart the corner service in galaxy mode
        // while the feature is on.
        // This order means the restarted service sees the new gradient setting.
        switch_button_gradient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    switch_button_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.linecolor)));
                    sharedPreferenUtilClass.setGradEnabled(true);
                    // The stop happens only if the corner service is running. The start below
                    // depends on type 2 and the enabled flag, so in flashing mode the toggle only
                    // saves the flag and changes the row's visibility.
                    if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                        if (getActivity() != null) {
                            getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                        }
                    }
                    view.findViewById(R.id.color_rel_4).setVisibility(View.VISIBLE);
                    if (getActivity() != null && sharedPreferenUtilClass.getEdgeLightType() == 2
                            && sharedPreferenUtilClass.getEdgelightenabled()) {
                        getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                    }
                } else {
                    sharedPreferenUtilClass.setGradEnabled(false);
                    if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                        if (getActivity() != null) {
                            getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                        }
                    }
                    if (getActivity() != null && sharedPreferenUtilClass.getEdgeLightType() == 2
                            && sharedPreferenUtilClass.getEdgelightenabled()) {
                        getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                    }
                    view.findViewById(R.id.color_rel_4).setVisibility(View.GONE);
                    switch_button_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
                    switch_button_gradient.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                }
            }
        });
    }

    /**
     * The cast throws ClassCastException if the host is not a FragmentActivity. The result becomes
     * the activity field used by onActivityResult.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * Handles the return from the overlay settings screen. For request 1001 it re-checks the
     * permission instead of reading resultCode, so the visible cards follow the actual permission
     * state.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (!Settings.canDrawOverlays(activity)) {
                Log.d("requestCoderequestCode", "onActivityResult: " + Settings.canDrawOverlays(activity));
                view.findViewById(R.id.card_main).setVisibility(View.GONE);
                view.findViewById(R.id.cardColor).setVisibility(View.GONE);
                view.findViewById(R.id.card_settings).setVisibility(View.GONE);
                // Unchecking the top switch fires its listener, which restores the off colours on
                // it.
                switchButton.setChecked(false);
            } else {
                // Granted: shows the same cards as the granted branch of checkPermission.
                view.findViewById(R.id.cardTop).setVisibility(View.GONE);
                view.findViewById(R.id.card_main).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cardColor).setVisibility(View.VISIBLE);
                view.findViewById(R.id.card_settings).setVisibility(View.VISIBLE);
                // While the feature is on, the service of the stored type starts. Exceptions from
                // starting it are only printed, so the screen stays usable.
                try {
                    if (getActivity() != null && sharedPreferenUtilClass.getEdgelightenabled()) {
                        startRespectiveService();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Other request codes go straight to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scans the running services reported by ActivityManager and compares fully qualified class
     * names, returning false when none match. It dereferences getActivity() directly, so it must
     * be called while the fragment is attached.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list, so no matching entry is cut off by the limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores each bar from preferences before attaching its listener, so the initial setProgress
     * calls do not reach the listeners. Opacity, duration and radius restart the stored service
     * when a drag begins and save when it ends. Speed and width save, then restart the service,
     * when the drag ends.
     */
    private void seekbarViews(View view) {
        seekbarOpacity = (IndicatorSeekBar) view.findViewById(R.id.seekbar_oapcity);
        seekbarRadius = (IndicatorSeekBar) view.findViewById(R.id.seekbar_round);
        seekBarTime = (IndicatorSeekBar) view.findViewById(R.id.seek_custom_duration);
        seekBarSpeed = (IndicatorSeekBar) view.findViewById(R.id.seek_custom_speed);
        seekBarWidth = (IndicatorSeekBar) view.findViewById(R.id.seek_custom_thickness);


        // The saved opacity is a float, and the bar opens on it.
        seekbarOpacity.setProgress(sharedPreferenUtilClass.getEdgecornerOpacity());
        seekbarOpacity.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Holds the last progress seen in onSeeking; like any float field it starts at 0.
            // onStopTrackingTouch saves this value.
            float progessOpaci;

            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.i("12321311", "   ddddddd  " + seekParams.progress);
                JzzMessageModel messageModel = new JzzMessageModel();
                messageModel.setOpacity(seekParams.progressFloat);
                messageModel.setOpacityMain(seekParams.progress);
                // Sticky posting keeps this message as the latest of its type for subscribers that
                // register after it was posted.
                EventBus.getDefault().postSticky(messageModel);
                progessOpaci = seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                // Restarts the service of the stored type at the start of each drag. After the
                // drag only the value is saved, with no second restart.
                startRespectiveService();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                sharedPreferenUtilClass.setEdgecornerOpacity(progessOpaci);

            }
        });


        // Duration is stored in milliseconds and shown in seconds. A saved 5000 shows as 5, a
        // saved 5500 also shows as 5 by integer division, and a drag to 7 saves 7000 through
        // intToLong.
        seekBarTime.setProgress(sharedPreferenUtilClass.getEdgecornerTime() / 1000);
        seekBarTime.setOnSeekChangeListener(new OnSeekChangeListener() {
            long progessDuration;

            @Override
            public void onSeeking(SeekParams seekParams) {
                progessDuration = intToLong(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                startRespectiveService();

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                sharedPreferenUtilClass.setEdgecornerTime(progessDuration);

            }
        });

        seekbarRadius.setProgress(sharedPreferenUtilClass.getCornerRadius());
        seekbarRadius.setOnSeekChangeListener(new OnSeekChangeListener() {
            float progessRadi;

            @Override
            public void onSeeking(SeekParams seekParams) {
                // The same message carries the integer progress as thickness and the float
                // progress as corner radius.
                JzzMessageModel messageModel = new JzzMessageModel();
                messageModel.setThickness(seekParams.progress);
                messageModel.setCornerRadius(seekParams.progressFloat);
                EventBus.getDefault().postSticky(messageModel);
                progessRadi = seekParams.progressFloat;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                startRespectiveService();

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The saved radius is the one previewed, and the bar opens on it again.
                sharedPreferenUtilClass.setCornerRadius(progessRadi);
            }
        });


        // Maps the stored speed in milliseconds to a bar position: 5000 to 0, 3000 to 33, 2000 to
        // 67 and 1000 to 100. Any other stored value shows as 0, the same position as 5000.
        float progress;
        if (sharedPreferenUtilClass.getEdgecornerSpeed() == 5000) {
            progress = 0.0f;
        } else if (sharedPreferenUtilClass.getEdgecornerSpeed() == 3000) {
            progress = 33.0f;
        } else if (sharedPreferenUtilClass.getEdgecornerSpeed() == 2000) {
            progress = 67.0f;
        } else if (sharedPreferenUtilClass.getEdgecornerSpeed() == 1000) {
            progress = 100.0f;
        } else {
            progress = 0.0f;
        }

        seekBarSpeed.setProgress(progress);
        seekBarSpeed.setOnSeekChangeListener(new OnSeekChangeListener() {
            long progessSpeed;

            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.d("SeelBarrr", "onSeeking:      " + seekParams.progress);
                // Maps the tick label under the thumb back to milliseconds, the inverse of the
                // table above. The strings must match the bar's tick texts exactly; a label that
                // matches no case leaves the previous value, which starts at 0.
                switch (seekParams.tickText) {
                    case "Slow":
                        progessSpeed = 5000;
                        break;
                    case "Normal":
                        progessSpeed = 3000;
                        break;
                    case "Medium":
                        progessSpeed = 2000;
                        break;
                    case "Fast":
                        progessSpeed = 1000;
                        break;
                }
            }

            // Empty: unlike opacity, duration and radius, speed does not restart the service when
            // a drag begins.
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The speed is saved before the restart, so the new value is already stored when
                // the service starts again.
                sharedPreferenUtilClass.setEdgecornerSpeed(progessSpeed);
                startRespectiveService();

            }
        });

        seekBarWidth.setProgress(sharedPreferenUtilClass.getEdgecornerWidth());
        seekBarWidth.setOnSeekChangeListener(new OnSeekChangeListener() {
                                                 // Last progress from onSeeking; like any int field
                                                 // it starts at 0.
                                                 int progessWidth;

                                                 @Override
                                                 public void onSeeking(SeekParams seekParams) {
                                                     progessWidth = seekParams.progress;
                                                     Log.d("Wdiidith", "onSeeking:       " + progessWidth);
                                                 }

                                                 @Override
                                                 public void onStartTrackingTouch(IndicatorSeekBar seekBar) {


                                                 }

                                                 @Override
                                                 public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                                                     Log.d("onStopTrackingTouch", "onStopTrackingTouch: " + progessWidth);
                                                     // Clamps the width before saving. Above 70 becomes
                                                     // 63, below 38 becomes 40, and 38 to 70 is kept; for
                                                     // example 75 saves 63, 30 saves 40 and 50 saves 50.
                                                     if (progessWidth > 70) {
                                                         progessWidth = 63;
                                                     } else if (progessWidth < 38) {
                                                         progessWidth = 40;
                                                     }
                                                     Log.d("onStopTrackingTouch", "onStopTrackingTouch: " + progessWidth);
                                                     sharedPreferenUtilClass.setEdgecornerWidth(progessWidth);

                                                     // Restarts the stored service only after the clamped
                                                     // width is saved.
                                                     startRespectiveService();
                                                 }
                                             }

        );


    }

    /**
     * Picks corner color 1. In galaxy mode the corner service is restarted before the dialog opens
     * and again after OK. The dialog always starts from the purple resource, not from the saved
     * color.
     */
    public void colorPicker(View view) {
        if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
            if (getActivity() != null) {
                getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
            }
        }
        if (getActivity() != null && sharedPreferenUtilClass.getEdgeLightType() == 2) {
            getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
        }
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .initialColor(getActivity().getResources().getColor(R.color.purple))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live selection is ignored. Only the OK button applies a colour, and cancel
                    // leaves the saved colour and the service as they were.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The colour is saved and shown on the circle before the restart, so it is
                        // stored by the time the service starts again.
                        sharedPreferenUtilClass.setEdgecornerColor1(selectedColor);
                        circleImageView1.setColorFilter(selectedColor);
                        if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                            if (getActivity() != null) {
                                getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                            }
                        }
                        // The start checks only the stored type, not the enabled flag.
                        if (getActivity() != null && sharedPreferenUtilClass.getEdgeLightType() == 2) {
                            getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Picks corner colour 2, whose row shows only in gradient mode. Unlike colorPicker, it does no
     * restart before the dialog. The dialog starts from the green resource, and OK saves the
     * colour, tints the second circle and restarts the corner service in galaxy mode.
     */
    public void colorPickerBackground(View view) {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .initialColor(getActivity().getResources().getColor(R.color.green))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        sharedPreferenUtilClass.setEdgecornerColor2(selectedColor);
                        circleImageView2.setColorFilter(selectedColor);
                        if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                            if (getActivity() != null) {
                                getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                            }
                        }
                        // As in colorPicker, this start checks only the stored type, not the
                        // enabled flag.
                        if (getActivity() != null && sharedPreferenUtilClass.getEdgeLightType() == 2) {
                            getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Restarts the service for the stored type: type 1 uses JzzFlasherEdge, type 2 uses
     * JzzCornerEdgeServ, and any other value does nothing. On API 23 and above it acts only while
     * the overlay permission is granted; below that no permission check runs. A running instance
     * is stopped before the start, and the enabled flag is not read here.
     */
    public void startRespectiveService() {
        if (sharedPreferenUtilClass.getEdgeLightType() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getActivity())) {
                    if (isMyServiceRunning(JzzFlasherEdge.class)) {
                        if (getActivity() != null) {
                            getActivity().stopService(new Intent(getActivity(), JzzFlasherEdge.class));
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().startService(new Intent(getActivity(), JzzFlasherEdge.class));
                    }
                }
            } else {
                if (isMyServiceRunning(JzzFlasherEdge.class)) {
                    if (getActivity() != null) {
                        getActivity().stopService(new Intent(getActivity(), JzzFlasherEdge.class));
                    }
                }
                if (getActivity() != null) {
                    getActivity().startService(new Intent(getActivity(), JzzFlasherEdge.class));
                }
            }
        } else if (sharedPreferenUtilClass.getEdgeLightType() == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getActivity())) {
                    if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                        if (getActivity() != null) {
                            getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                    }
                }
            } else {
                if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                    if (getActivity() != null) {
                        getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                    }
                }
                if (getActivity() != null) {
                    getActivity().startService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                }
            }
        }
    }

    /**
     * Each time the fragment stops, a running edge service is stopped. Because of the else-if, at
     * most one is stopped per call, and the corner service is checked first. Any exception is
     * printed and swallowed, so this step cannot make onStop fail.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (isMyServiceRunning(JzzCornerEdgeServ.class)) {
                if (getActivity() != null) {
                    getActivity().stopService(new Intent(getActivity(), JzzCornerEdgeServ.class));
                }
            } else if (isMyServiceRunning(JzzFlasherEdge.class)) {
                if (getActivity() != null) {
                    getActivity().stopService(new Intent(getActivity(), JzzFlasherEdge.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts seconds from the duration bar to milliseconds; for example 7 becomes 7000. The
     * product is computed in int and then widened to long.
     */
    private long intToLong(int i) {
        return i * 1000;
    }
}
