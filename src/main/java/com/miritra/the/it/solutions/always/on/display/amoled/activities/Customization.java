/*
 * Lets the user edit display settings kept in AppPreferences and shows each stored value on the
 * matching control. The settings are pocket control, three shortcut checkboxes, a charge option of
 * 1 to 3, a battery threshold of 15, 30, 40 or 50, a brightness of 0 to 100 with an auto switch, a
 * delay value from a bottom sheet, and a start and end schedule. onCreate restores isStartTime and
 * sets the layout. initViews then looks up views, wires the shortcut checkboxes and loads a native
 * ad unless ads are removed, and setupListeners wires everything else. Collapsible sections keep
 * their open state in boolean fields and rebuild their controls from prefs each time they open.
 * The schedule dialog opens a start or end time picker whose result comes back through onTimeSet,
 * which saves the time and sets a one-time exact wake-up alarm for the matching receiver.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.EndTimeDialog;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.RadioBottomSheet;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.StartTimeDialog;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.SetScheduleTimeReceiver;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.SetStartScheduleTimeReceiver;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.util.Calendar;

/**
 * Implements OnTimeSetListener so both the start and the end pickers report back to onTimeSet
 * here, and OnRadioSelectedListener so the delay bottom sheet can hand its pick to
 * onRadioValueChanged.
 */
public class Customization extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, RadioBottomSheet.OnRadioSelectedListener {
    /**
     * Created first in initViews; every handler on this screen reads and writes settings through
     * this one instance, so nothing may touch it before initViews runs.
     */
    AppPreferences prefs;
    RelativeLayout stopOnBelowChargeLayout;
    Button pocketCtrlButton;
    RelativeLayout chargingOptionsLayout;
    RelativeLayout shortcutsTrayLayout;
    RelativeLayout onScreenShortcutsLayout;
    RelativeLayout delayTimeLayout;
    RelativeLayout setScheduleLayout;
    RelativeLayout brightContLayout;
    RelativeLayout chargeOptLayout;
    RelativeLayout brightnessLayout;
    RelativeLayout chargeContLayout;
    Button autoBrightnessButton;
    RelativeLayout outLayout;
    TemplateView adTemplate;
    /**
     * Holds the most recently built schedule dialog. showScheduleDialog replaces it on every call,
     * and onTimeSet and onDestroy dismiss whichever dialog it holds at that moment.
     */
    AlertDialog scheduleDialog;
    Button chargeOptionsButton;
    Button showShortcutsButton;
    Button brightnessButton;
    Button chargeOptButton;
    /**
     * Assigned from the schedule dialog's layout, not the activity's, so it is null until the
     * dialog has been built once.
     */
    Button onSchedulingButton;
    // TextViews
    TextView startTimeText, endTimeText, setTimeText, cancelText;
    TextView startLabel, endLabel;
    TextView autoBrightnessText;
    TextView percentageText;
    TextView adSpaceText;
    // State variables
    boolean brightnessExpanded = false;
    boolean chargeOptExpanded = false;
    boolean shortcutsExpanded = false;
    boolean chargingOptionsExpanded = false;
    /**
     * Set just before a picker is shown and read in onTimeSet to decide whether the result is a
     * start or an end time; it survives recreation through onSaveInstanceState.
     */
    boolean isStartTime = true;
    /**
     * Last charge option picked, 1 to 3. It is copied straight into prefs, and redraws read the
     * stored option rather than this field.
     */
    int chargeChoice = 1;
    //brightness
    private Window window;
    /**
     * Carries the seek bar's 0 to 100 progress from onProgressChanged to onStopTrackingTouch,
     * where it is applied and saved.
     */
    private int brightnessValue;
    SeekBar brightnessSeekBar ;


    // Initialize all views in one method
    private void initViews() {
        // Must come first: setupToggles below, the ad check and every listener read prefs.
        prefs = new AppPreferences(this);
        // Buttons
        showShortcutsButton = findViewById(R.id.show_shortcuts);
        chargeOptionsButton = findViewById(R.id.btn_show_charge_options);
        // Layouts
        shortcutsTrayLayout = findViewById(R.id.rel_show_shortcuts_tray);
        stopOnBelowChargeLayout = findViewById(R.id.rel_to_stop_onbelow_charge);
        chargingOptionsLayout = findViewById(R.id.rel_charging_options);

        onScreenShortcutsLayout = findViewById(R.id.rel_on_screen_shortcuts);
        delayTimeLayout = findViewById(R.id.rel_delay_time);
        setScheduleLayout = findViewById(R.id.rel_set_schedule);

        pocketCtrlButton = findViewById(R.id.pocket_ctrl);
        autoBrightnessButton = findViewById(R.id.auto_brightness_handle);

        chargeOptLayout = findViewById(R.id.rel_charg_opt);
        chargeContLayout = findViewById(R.id.rel_charg_cont);
        brightContLayout = findViewById(R.id.rel_bright_cont);
        brightnessLayout = findViewById(R.id.rel_brightness);
        brightnessButton = findViewById(R.id.btn_brightness);
        chargeOptButton = findViewById(R.id.btn_charg_opt);
        autoBrightnessText = findViewById(R.id.auto_brighness_text);

        // The bright_cont row starts hidden; its click handler is still bound later in
        // setupListeners.
        brightContLayout.setVisibility(View.GONE);

        // Binds the flashlight, calculator and home checkboxes in the shortcuts tray, reading
        // their stored state first.
        setupToggles();

        // With ads on, the ad request runs asynchronously and outLayout stays unassigned. With ads
        // removed, the whole ad container is hidden and no request is made.
        if(!prefs.isAdsRemoved())
        {
            loadNativeAd();
        }
        else
        {
            outLayout = findViewById(R.id.relout);
            outLayout.setVisibility(View.GONE);

        }


    }


    private void setupListeners() {
        // Handle pocket control toggle
        if(prefs.isPocketControlEnabled())
        {
            pocketCtrlButton.setBackgroundResource(R.drawable.toggle_on);
        }
        else
        {
            pocketCtrlButton.setBackgroundResource(R.drawable.toggle_off);
        }
        pocketCtrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The stored value is read at click time rather than a field, so the image always
                // follows what prefs held at the moment of the tap.
                if(prefs.isPocketControlEnabled())
                {
                    pocketCtrlButton.setBackgroundResource(R.drawable.toggle_off);
                    prefs.setPocketControlEnabled(false);
                }
                else {
                    pocketCtrlButton.setBackgroundResource(R.drawable.toggle_on);
                    prefs.setPocketControlEnabled(true );

                }


            }
        });

        // Handle shortcuts visibility
        showShortcutsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing fades alpha to 0 over 500 ms and sets GONE only when the fade ends,
                // so the tray stays laid out while it fades.
                if (shortcutsExpanded) {
                    showShortcutsButton.setBackgroundResource(R.drawable.down);
                    shortcutsExpanded = false;

                    shortcutsTrayLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            shortcutsTrayLayout.setVisibility(View.GONE);
                        }
                    });

                } else {
                    // Expanding sets VISIBLE as the fade starts so the 0 to 1 alpha change can be
                    // seen, and again at the end. Each run sets a new listener on the view's
                    // animator, replacing the one from the previous run.
                    shortcutsTrayLayout.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            shortcutsTrayLayout.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            shortcutsTrayLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    showShortcutsButton.setBackgroundResource(R.drawable.up);
                    shortcutsExpanded = true;
                }
            }
        });

        // Same logic and same shortcutsExpanded flag as the arrow button, so tapping the row or
        // the arrow toggles the one tray and keeps the arrow image in step.
        onScreenShortcutsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shortcutsExpanded) {
                    showShortcutsButton.setBackgroundResource(R.drawable.down);
                    shortcutsExpanded = false;

                    shortcutsTrayLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            shortcutsTrayLayout.setVisibility(View.GONE);
                        }
                    });

                } else {
                    shortcutsTrayLayout.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            shortcutsTrayLayout.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            shortcutsTrayLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    showShortcutsButton.setBackgroundResource(R.drawable.up);
                    shortcutsExpanded = true;
                }
            }
        });


        // Handle charging options visibility
        chargeOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening refreshes the threshold checkmarks from prefs through
                // setupBatteryThresholds before the user can see them; closing only hides the
                // section, with no animation here.
                if (chargingOptionsExpanded) {

                    chargingOptionsLayout.setVisibility(View.GONE);

                    chargeOptionsButton.setBackgroundResource(R.drawable.down);
                    chargingOptionsExpanded = false;
                } else {
                    chargingOptionsLayout.setVisibility(View.VISIBLE);

                    chargeOptionsButton.setBackgroundResource(R.drawable.up);
                    setupBatteryThresholds();
                    chargingOptionsExpanded = true;
                }
            }
        });

        // Handle stop on below charge layout
        stopOnBelowChargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open and close as the arrow handler above, plus a 700 ms FadeInDown played
                // once in each branch.
                if (chargingOptionsExpanded) {

                    chargingOptionsLayout.setVisibility(View.GONE);

                    chargeOptionsButton.setBackgroundResource(R.drawable.down);
                    chargingOptionsExpanded = false;
                    YoYo.with(Techniques.FadeInDown)
                            .duration(700)
                            .repeat(0)
                            .playOn(chargingOptionsLayout);

                } else {
                    chargingOptionsLayout.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInDown)
                            .duration(700)
                            .repeat(0)
                            .playOn(chargingOptionsLayout);

                    chargeOptionsButton.setBackgroundResource(R.drawable.up);
                    setupBatteryThresholds();

                    chargingOptionsExpanded = true;
                }

            }
        });

        // Handle delay time
        delayTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is given this activity as its listener, so the value the user picks
                // comes back in onRadioValueChanged and is stored there.
                RadioBottomSheet bottomSheet = new RadioBottomSheet(Customization.this);
                bottomSheet.show(getSupportFragmentManager(), "exampleBottomSheet");
            }
        });

        // Handle set schedule
        setScheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScheduleDialog();
            }
        });

        // Handle brightness controls
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow and the row both route to toggleBrightness, so the section's open
                // state lives only in brightnessExpanded.
                toggleBrightness();
            }
        });

        brightContLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBrightness();
            }
        });
        // Handle charge options controls
        chargeOptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow and the row both route to toggleChargeOptions, which keeps the
                // section's state in chargeOptExpanded.
                toggleChargeOptions();
            }
        });

        chargeContLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChargeOptions();
            }
        });

    }


    private void loadNativeAd() {
        // The ad unit ID comes from the advanceNative string resource. Views are looked up inside
        // the callback, so adTemplate stays null until an ad actually loads, and onDestroy only
        // destroys an ad that arrived.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.advanceNative))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                        adSpaceText=findViewById(R.id.dailogadspace);
                        adTemplate = findViewById(R.id.maintemplate);
                        // The placeholder text is hidden and the template shown only once an ad
                        // exists.
                        adSpaceText.setVisibility(View.GONE);
                        adTemplate.setVisibility(View.VISIBLE);
                        adTemplate.setNativeAd(nativeAd);

                    }
                }).build();

        // Requests a single ad. If none is returned the callback never runs and this method makes
        // no view changes.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    // Schedule dialog method
    private void showScheduleDialog() {
        // Builds a fresh dialog on every call. Any exception while inflating or wiring is printed
        // and swallowed, so on failure no dialog appears, and scheduleDialog may still hold the
        // previous dialog or a new one that was never shown.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // Inflated with a null parent because the AlertDialog supplies the container.
                View view = inflater.inflate(R.layout.set_schedule_dialoge, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the back button and taps outside do nothing; only the set and
                // cancel texts close the dialog.
                builder.setCancelable(false);
                if(view!=null)
                {
                    try {
                        builder.setView(view);
                        scheduleDialog = builder.create();
                        if (scheduleDialog.getWindow() != null) {
                            // The window background is fully transparent, so only the inflated layout's
                            // own background is seen.
                            scheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }


                        // These are fields, not locals, so onTimeSet can write into them. Each
                        // call points them at the newest dialog's views.
                        startTimeText = view.findViewById(R.id.starttime);
                        startLabel = view.findViewById(R.id.start_text);
                        endTimeText = view.findViewById(R.id.endtime);
                        endLabel = view.findViewById(R.id.end_text);
                        setTimeText = view.findViewById(R.id.settime);
                        onSchedulingButton = view.findViewById(R.id.on_scheduling_time);
                        cancelText = view.findViewById(R.id.cancel);

                        int starthour = prefs.getStartHour();
                        int startmin = prefs.getStartMinute();
                        int endhour = prefs.getEndHour();
                        int endmin = prefs.getEndMinute();

                        // Hour and minute are joined with no padding, so a stored 22 and 0 shows
                        // as 22:0 and 9 and 5 as 9:5.
                        startTimeText.setText(starthour + ":" + startmin);
                        endTimeText.setText(endhour + ":" + endmin);

                        // The first look follows the stored schedule flag. On gives enabled fields
                        // at full opacity; off disables the times and the set text, dims them to
                        // 0.4 and dims the labels to 0.5.
                        if(prefs.isScheduleEnabled())
                        {
                            onSchedulingButton.setBackgroundResource(R.drawable.toggle_on);
                            startTimeText.setEnabled(true);
                            endTimeText.setEnabled(true);
                            startTimeText.setAlpha(1);
                            endTimeText.setAlpha(1);
                            startLabel.setAlpha(1);
                            endLabel.setAlpha(1);
                            setTimeText.setAlpha(1);
                            setTimeText.setEnabled(true);

                        }
                        else
                        {

                            onSchedulingButton.setBackgroundResource(R.drawable.toggle_off);
                            startTimeText.setEnabled(false);
                            endTimeText.setEnabled(false);
                            startTimeText.setAlpha(0.4f);
                            endTimeText.setAlpha(0.4f);
                            startLabel.setAlpha(0.5f);
                            endLabel.setAlpha(0.5f);
                            setTimeText.setAlpha(0.4f);
                            setTimeText.setEnabled(false);

                        }

                        onSchedulingButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Flips the stored flag and applies the same enabled and dimmed
                                // look as the first build, so the dialog matches what a rebuild
                                // would show for the new value.
                                if(prefs.isScheduleEnabled())
                                {
                                    onSchedulingButton.setBackgroundResource(R.drawable.toggle_off);
                                    prefs.setScheduleEnabled(false);
                                    startTimeText.setEnabled(false);
                                    endTimeText.setEnabled(false);
                                    startTimeText.setAlpha(0.4f);
                                    endTimeText.setAlpha(0.4f);
                                    startLabel.setAlpha(0.5f);
                                    endLabel.setAlpha(0.5f);
                                    setTimeText.setEnabled(false);
                                    setTimeText.setAlpha(0.4f);
                                }
                                else
                                {
                                    onSchedulingButton.setBackgroundResource(R.drawable.toggle_on);
                                    prefs.setScheduleEnabled(true);
                                    startTimeText.setEnabled(true);
                                    endTimeText.setEnabled(true);
                                    startTimeText.setAlpha(1.0f);
                                    endTimeText.setAlpha(1.0f);
                                    startLabel.setAlpha(1.0f);
                                    endLabel.setAlpha(1.0f);
                                    setTimeText.setEnabled(true);
                                    setTimeText.setAlpha(1.0f);
                                }

                            }
                        });


                        startTimeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Set before the picker is shown so onTimeSet, which receives both
                                // pickers' results, knows to save a start time.
                                isStartTime = true;
                                new StartTimeDialog().show(getSupportFragmentManager(), "starttime");

                            }
                        });
                        endTimeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Cleared so onTimeSet treats the coming result as an end time.
                                isStartTime = false;
                                new EndTimeDialog().show(getSupportFragmentManager(), "endtime");

                            }
                        });
                        setTimeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only closes the dialog; the times were already saved in
                                // onTimeSet when each picker returned.
                                scheduleDialog.dismiss();


                            }
                        });
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("cancelling", "i am cancelling");
                                // Also only closes; times and alarms already set by a picker are
                                // left as they are.
                                scheduleDialog.dismiss();
                            }
                        });

                        scheduleDialog.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a one-time exact alarm that wakes the device at the given wall-clock time and
     * broadcasts to SetScheduleTimeReceiver.
     */
    private void scheduleStopAlarm(Calendar calendar) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, SetScheduleTimeReceiver.class);
        // The explicit receiver and request code 1 identify this alarm. A later call with an equal
        // intent gets the same PendingIntent, so setExact replaces the earlier end alarm rather
        // than adding a second. The start alarm targets another receiver, so it is a separate
        // PendingIntent despite the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);

        // For example, at 22:00 an end time of 6:30 is already past today and moves to 6:30
        // tomorrow, while 23:15 stays today. Picking the current minute also rolls over, since
        // seconds were set to 0 and that instant is already behind now.
        if (calendar.before(Calendar.getInstance())) {
            // If the time has already passed today, schedule for the next day
            calendar.add(Calendar.DATE, 1);
        }

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }
    /**
     * Mirrors scheduleStopAlarm but broadcasts to SetStartScheduleTimeReceiver; the same rollover
     * applies, so a start of 8:00 picked at 9:00 fires at 8:00 the next day.
     */
    private void scheduleStartAlarm(Calendar calendar) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, SetStartScheduleTimeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);

        if (calendar.before(Calendar.getInstance())) {
            // If the time has already passed today, schedule for the next day
            calendar.add(Calendar.DATE, 1);
        }

        // The calendar is changed in place by the rollover, so the caller's object ends up holding
        // the actual fire time.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);



    }

    // Toggle methods
    public void toggleBrightness() {
        // Closing hides the section, points the arrow down and plays FadeInUp; opening makes it
        // visible first so the FadeInDown can be seen.
        if (brightnessExpanded) {
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.down);
            YoYo.with(Techniques.FadeInUp)
                    .duration(700)
                    .repeat(0)
                    .playOn(brightnessLayout);
            brightnessExpanded = false;

        } else {
            brightnessLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInDown)
                    .duration(700)
                    .repeat(0)
                    .playOn(brightnessLayout);
            brightnessButton.setBackgroundResource(R.drawable.up);
            brightnessExpanded = true;
            // Runs on every open, so the seek bar and the auto toggle are rebuilt from prefs each
            // time the section expands.
            setupBrightness();
        }
    }


/**
 * Rebuilds the three charge rows from prefs and binds one pick handler to each row's layout,
 * checkbox and label, nine handlers in all. A pick stores 1, 2 or 3, checks that box and colors
 * its label linecolor, while the other two boxes are cleared and their labels turn txtblack.
 */
public void setupChargeOptions()
{
    Button charge1Button, charge2Button , charge3Button;
    TextView charge1Text,charge2Text,charge3Text;
    RelativeLayout charge1Layout,charge2Layout,charge3Layout;

    charge1Button=findViewById(R.id.btn_charge1);
    charge2Button=findViewById(R.id.btn_charge2);
    charge3Button=findViewById(R.id.btn_charge3);

    charge1Text=findViewById(R.id.txt_charg1);
    charge2Text=findViewById(R.id.txt_charg2);
    charge3Text=findViewById(R.id.txt_charg3);

    charge1Layout=findViewById(R.id.rel_charge1);
    charge2Layout=findViewById(R.id.rel_charge2);
    charge3Layout=findViewById(R.id.rel_charge3);


    // The third row is hidden on each call, though its views are still bound and a stored 3 still
    // checks its box.
    charge3Layout.setVisibility(View.GONE);


    // If the stored option is not 1, 2 or 3, no branch runs and the rows keep whatever look they
    // already had.
    if(prefs.getChargeOption()==1)
    {
        charge1Button.setBackgroundResource(R.drawable.cb_on);
        charge2Button.setBackgroundResource(R.drawable.cb_off);
        charge3Button.setBackgroundResource(R.drawable.cb_off);

        charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
        charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
        charge3Text.setTextColor(getResources().getColor(R.color.txtblack));

    }
    else if(prefs.getChargeOption()==2)
    {
        charge1Button.setBackgroundResource(R.drawable.cb_off);
        charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
        charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
        charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
        charge2Button.setBackgroundResource(R.drawable.cb_on);
        charge3Button.setBackgroundResource(R.drawable.cb_off);
    }
    else if(prefs.getChargeOption()==3)
    {
        charge1Button.setBackgroundResource(R.drawable.cb_off);
        charge2Button.setBackgroundResource(R.drawable.cb_off);
        charge3Button.setBackgroundResource(R.drawable.cb_on);

        charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
        charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
        charge3Text.setTextColor(getResources().getColor(R.color.linecolor));

    }


    // Each handler redraws all three boxes and labels, not just the picked one, so exactly one row
    // shows as chosen after any tap.
    charge1Layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 1;
            charge1Button.setBackgroundResource(R.drawable.cb_on);
            charge2Button.setBackgroundResource(R.drawable.cb_off);
            charge3Button.setBackgroundResource(R.drawable.cb_off);

            charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            prefs.setChargeOption(chargeChoice);
        }
    });
    charge2Layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 2;
            charge1Button.setBackgroundResource(R.drawable.cb_off);
            charge2Button.setBackgroundResource(R.drawable.cb_on);
            charge3Button.setBackgroundResource(R.drawable.cb_off);

            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            prefs.setChargeOption(chargeChoice);

        }
    });
    charge3Layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 3;
            charge1Button.setBackgroundResource(R.drawable.cb_off);
            charge2Button.setBackgroundResource(R.drawable.cb_off);
            charge3Button.setBackgroundResource(R.drawable.cb_on);

            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.linecolor));
            prefs.setChargeOption(chargeChoice);
        }
    });




    // Checkbox handlers repeat the row handlers, so tapping the box itself gives the same result
    // as tapping its row.
    charge1Button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 1;
            charge1Button.setBackgroundResource(R.drawable.cb_on);
            charge2Button.setBackgroundResource(R.drawable.cb_off);
            charge3Button.setBackgroundResource(R.drawable.cb_off);

            charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            prefs.setChargeOption(chargeChoice);
        }
    });
    charge2Button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 2;
            charge1Button.setBackgroundResource(R.drawable.cb_off);
            charge2Button.setBackgroundResource(R.drawable.cb_on);
            charge3Button.setBackgroundResource(R.drawable.cb_off);

            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            prefs.setChargeOption(chargeChoice);

        }
    });
    charge3Button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 3;
            charge1Button.setBackgroundResource(R.drawable.cb_off);
            charge2Button.setBackgroundResource(R.drawable.cb_off);
            charge3Button.setBackgroundResource(R.drawable.cb_on);

            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.linecolor));
            prefs.setChargeOption(chargeChoice);
        }
    });

    // Label handlers repeat them again, so the label is a third target for the same pick.
    charge1Text.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 1;
            charge1Button.setBackgroundResource(R.drawable.cb_on);
            charge2Button.setBackgroundResource(R.drawable.cb_off);
            charge3Button.setBackgroundResource(R.drawable.cb_off);

            charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            prefs.setChargeOption(chargeChoice);

        }
    });
    charge2Text.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 2;
            charge1Button.setBackgroundResource(R.drawable.cb_off);
            charge2Button.setBackgroundResource(R.drawable.cb_on);
            charge3Button.setBackgroundResource(R.drawable.cb_off);

            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            prefs.setChargeOption(chargeChoice);
        }
    });
    charge3Text.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chargeChoice = 3;
            charge1Button.setBackgroundResource(R.drawable.cb_off);
            charge2Button.setBackgroundResource(R.drawable.cb_off);
            charge3Button.setBackgroundResource(R.drawable.cb_on);

            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.linecolor));
            prefs.setChargeOption(chargeChoice);
        }
    });

    // Plays a 700 ms FadeInUp on the whole section each time the rows are rebuilt.
    YoYo.with(Techniques.FadeInUp)
            .duration(700)
            .repeat(0)
            .playOn(chargeOptLayout);

}
    /**
     * Both branches call setupChargeOptions first, so the marks are reread from prefs and all nine
     * handlers rebound on every toggle. setOnClickListener replaces rather than adds, so handlers
     * do not pile up.
     */
    public void toggleChargeOptions() {
        if (chargeOptExpanded) {
            setupChargeOptions();

            chargeOptButton.setBackgroundResource(R.drawable.down);
            YoYo.with(Techniques.FadeInUp)
                    .duration(700)
                    .repeat(0)
                    .playOn(chargeOptLayout);
            chargeOptLayout.setVisibility(View.GONE);

            chargeOptExpanded = false;
        } else {
            setupChargeOptions();
            chargeOptButton.setBackgroundResource(R.drawable.up);
            chargeOptExpanded = true;
            YoYo.with(Techniques.FadeInDown)
                    .duration(700)
                    .repeat(0)
                    .playOn(chargeOptLayout);
            chargeOptLayout.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Rebinds the brightness controls from prefs. With auto brightness on, the seek bar is
     * disabled and it, its label and the percentage are dimmed to 0.4; with it off they are
     * enabled at full opacity and the auto label is dimmed.
     */
    public void setupBrightness()
    {
        brightnessSeekBar = findViewById(R.id.seekBar);
        percentageText= findViewById(R.id.txtPercentage);

        TextView brightnessText=findViewById(R.id.txt_bright_seekbar);



        if(prefs.isAutoBrightness())
        {
            autoBrightnessButton.setBackgroundResource(R.drawable.toggle_on);
            autoBrightnessText.setAlpha(1.0f);
            brightnessSeekBar.setEnabled(false);
            percentageText.setAlpha(0.4f);
            brightnessSeekBar.setAlpha(0.4f);
            brightnessText.setAlpha(0.4f);
        }
        else
        {
            autoBrightnessButton.setBackgroundResource(R.drawable.toggle_off);
            autoBrightnessText.setAlpha(0.4f);
            brightnessText.setAlpha(1.0f);
            brightnessSeekBar.setEnabled(true);
            percentageText.setAlpha(1.0f);
            brightnessSeekBar.setAlpha(1.0f);
        }

        // Rebinding on each open replaces the previous handler, so one click still flips the
        // setting only once.
        autoBrightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the auto and manual flags opposite: turning auto off sets manual on, and
                // turning it on sets manual off.
                if(prefs.isAutoBrightness())
                {
                    autoBrightnessButton.setBackgroundResource(R.drawable.toggle_off);
                    prefs.setAutoBrightness(false);
                    prefs.setManualBrightness(true);

                    autoBrightnessText.setAlpha(0.4f);
                    brightnessSeekBar.setEnabled(true);
                    percentageText.setAlpha(1.0f);
                    brightnessSeekBar.setAlpha(1.0f);
                    brightnessText.setAlpha(1.0f);
                }
                else
                {
                    prefs.setAutoBrightness(true);
                    prefs.setManualBrightness(false);
                    autoBrightnessButton.setBackgroundResource(R.drawable.toggle_on);
                    autoBrightnessText.setAlpha(1.0f);
                    brightnessSeekBar.setEnabled(false);
                    brightnessText.setAlpha(0.4f);
                    percentageText.setAlpha(0.4f);
                    brightnessSeekBar.setAlpha(0.4f);

                }
            }
        });
        // Captured here for the stop-tracking handler below.
        window = getWindow();

        // Range 0 to 100 with single-step keys, so the progress reads directly as a percent.
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setKeyProgressIncrement(1);

        // The stored percent seeds both the bar and the label, so a stored 60 shows 60 %.
        brightnessValue=prefs.getBrightness();

        brightnessSeekBar.setProgress(brightnessValue);
        percentageText.setText(brightnessValue+" %");


        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


               // Only the label follows the drag; the window and prefs change once the finger
               // lifts.
               brightnessValue=progress;
                percentageText.setText(brightnessValue+" %");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Progress is scaled to the window's 0 to 1 brightness, so 75 gives 0.75f and 0
                // gives 0.0f. This changes only this activity's window, and the percent is saved
                // so the next setup starts there.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.screenBrightness = (float) brightnessValue / 100;
                window.setAttributes(layoutParams);


                prefs.setBrightness(brightnessValue);


            }
        });

    }

    /**
     * Shows which of four thresholds, 15, 30, 40 or 50, is stored, and binds each checkbox and its
     * row so a tap checks that one, clears the other three and stores its number.
     */
    public void setupBatteryThresholds()
    {
        Button thirtyButton, fortyButton, fiftyButton, fifteenButton;
        RelativeLayout fifteenLayout,thirtyLayout,fortyLayout,fiftyLayout;

        thirtyButton = findViewById(R.id.thirty_per);
        fortyButton = findViewById(R.id.forty_per);
        fiftyButton = findViewById(R.id.fifty_per);
        fifteenButton = findViewById(R.id.fifteen_per);
        fifteenLayout=findViewById(R.id.fifteen_relay);
        thirtyLayout=findViewById(R.id.thirty_relay);
        fortyLayout=findViewById(R.id.forty_relay);
        fiftyLayout=findViewById(R.id.fifty_relay);

        // These are separate ifs, not else-ifs, but the values exclude each other so at most one
        // matches. A stored value outside the four leaves every box as it was.
        if(prefs.getBatteryThreshold()==15)
        {
            thirtyButton.setBackgroundResource(R.drawable.cb_off);
            fortyButton.setBackgroundResource(R.drawable.cb_off);
            fiftyButton.setBackgroundResource(R.drawable.cb_off);
            fifteenButton.setBackgroundResource(R.drawable.cb_on);
        }
        if(prefs.getBatteryThreshold()==30)
        {
            thirtyButton.setBackgroundResource(R.drawable.cb_on);
            fortyButton.setBackgroundResource(R.drawable.cb_off);
            fiftyButton.setBackgroundResource(R.drawable.cb_off);
            fifteenButton.setBackgroundResource(R.drawable.cb_off);
        }
        if(prefs.getBatteryThreshold()==40)
        {
            fortyButton.setBackgroundResource(R.drawable.cb_on);
            thirtyButton.setBackgroundResource(R.drawable.cb_off);
            fiftyButton.setBackgroundResource(R.drawable.cb_off);
            fifteenButton.setBackgroundResource(R.drawable.cb_off);
        }
        if(prefs.getBatteryThreshold()==50)
        {
            fiftyButton.setBackgroundResource(R.drawable.cb_on);
            thirtyButton.setBackgroundResource(R.drawable.cb_off);
            fortyButton.setBackgroundResource(R.drawable.cb_off);
            fifteenButton.setBackgroundResource(R.drawable.cb_off);
        }
        // The box and row handlers for each value are identical, so tapping either one gives the
        // same result.
        fifteenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirtyButton.setBackgroundResource(R.drawable.cb_off);
                fortyButton.setBackgroundResource(R.drawable.cb_off);
                fiftyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_on);

                prefs.setBatteryThreshold(15);
            }
        });
        fifteenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirtyButton.setBackgroundResource(R.drawable.cb_off);
                fortyButton.setBackgroundResource(R.drawable.cb_off);
                fiftyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_on);

                prefs.setBatteryThreshold(15);

            }
        });
        thirtyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirtyButton.setBackgroundResource(R.drawable.cb_on);
                fortyButton.setBackgroundResource(R.drawable.cb_off);
                fiftyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_off);

                prefs.setBatteryThreshold(30);
            }
        });
        thirtyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirtyButton.setBackgroundResource(R.drawable.cb_on);
                fortyButton.setBackgroundResource(R.drawable.cb_off);
                fiftyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_off);

                prefs.setBatteryThreshold(30);
            }
        });
        fortyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fortyButton.setBackgroundResource(R.drawable.cb_on);
                thirtyButton.setBackgroundResource(R.drawable.cb_off);
                fiftyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_off);

                prefs.setBatteryThreshold(40);
            }
        });

        fortyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fortyButton.setBackgroundResource(R.drawable.cb_on);
                thirtyButton.setBackgroundResource(R.drawable.cb_off);
                fiftyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_off);

                prefs.setBatteryThreshold(40);
            }
        });

        fiftyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fiftyButton.setBackgroundResource(R.drawable.cb_on);
                thirtyButton.setBackgroundResource(R.drawable.cb_off);
                fortyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_off);

                prefs.setBatteryThreshold(50);
            }
        });
        fiftyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fiftyButton.setBackgroundResource(R.drawable.cb_on);
                thirtyButton.setBackgroundResource(R.drawable.cb_off);
                fortyButton.setBackgroundResource(R.drawable.cb_off);
                fifteenButton.setBackgroundResource(R.drawable.cb_off);

                prefs.setBatteryThreshold(50);
            }
        });



    }
    /**
     * Binds three independent shortcut checkboxes: flashlight, calculator and home. Unlike the
     * threshold and charge lists they do not exclude each other, so each tap flips only its own
     * pref and image.
     */
    public void setupToggles()
    {
        Button flashButton,calculatorButton, homeButton;
        RelativeLayout homeLayout,calLayout,flashLayout;

        flashButton=findViewById(R.id.flash_light);
        calculatorButton=findViewById(R.id.calculator);
        homeButton=findViewById(R.id.home_icon);

        homeLayout=findViewById(R.id.home_rel);
        calLayout=findViewById(R.id.cal_rel);
        flashLayout=findViewById(R.id.flash_rel);

        // Images are set from prefs once; later clicks flip the stored flag and the image
        // together.
        if(prefs.isFlashlightShortcutEnabled())
        {
            flashButton.setBackgroundResource(R.drawable.cb_on);
        }
        else{
            flashButton.setBackgroundResource(R.drawable.cb_off);
        }

        if(prefs.isCalculatorShortcutEnabled())
        {
            calculatorButton.setBackgroundResource(R.drawable.cb_on);
        }
        else{
            calculatorButton.setBackgroundResource(R.drawable.cb_off);
        }
        if(prefs.isHomeShortcutEnabled())
        {
            homeButton.setBackgroundResource(R.drawable.cb_on);
        }
        else{
            homeButton.setBackgroundResource(R.drawable.cb_off);
        }

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the pref at click time, so the box and its row, which share the stored
                // flag, never disagree about its state.
                if(prefs.isFlashlightShortcutEnabled())
                {
                    flashButton.setBackgroundResource(R.drawable.cb_off);
                    prefs.setFlashlightShortcutEnabled(false);
                }
                else
                {
                    flashButton.setBackgroundResource(R.drawable.cb_on);
                    prefs.setFlashlightShortcutEnabled(true);
                }

            }
        });

        flashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(prefs.isFlashlightShortcutEnabled())
                {
                    flashButton.setBackgroundResource(R.drawable.cb_off);
                    prefs.setFlashlightShortcutEnabled(false);
                }
                else
                {
                    flashButton.setBackgroundResource(R.drawable.cb_on);
                    prefs.setFlashlightShortcutEnabled(true);
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(prefs.isHomeShortcutEnabled())
                {
                    homeButton.setBackgroundResource(R.drawable.cb_off);
                    prefs.setHomeShortcutEnabled(false);
                }
                else
                {
                    homeButton.setBackgroundResource(R.drawable.cb_on);
                    prefs.setHomeShortcutEnabled(true);
                }

            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(prefs.isHomeShortcutEnabled())
                {
                    homeButton.setBackgroundResource(R.drawable.cb_off);
                    prefs.setHomeShortcutEnabled(false);
                }
                else
                {
                    homeButton.setBackgroundResource(R.drawable.cb_on);
                    prefs.setHomeShortcutEnabled(true);
                }
            }
        });

        calculatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(prefs.isCalculatorShortcutEnabled())
                {
                    calculatorButton.setBackgroundResource(R.drawable.cb_off);
                    prefs.setCalculatorShortcutEnabled(false);
                }
                else
                {
                    calculatorButton.setBackgroundResource(R.drawable.cb_on);
                    prefs.setCalculatorShortcutEnabled(true);
                }

            }
        });
        calLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(prefs.isCalculatorShortcutEnabled())
                {
                    calculatorButton.setBackgroundResource(R.drawable.cb_off);
                    prefs.setCalculatorShortcutEnabled(false);
                }
                else
                {
                    calculatorButton.setBackgroundResource(R.drawable.cb_on);
                    prefs.setCalculatorShortcutEnabled(true);
                }


            }
        });

    }
    /**
     * isStartTime is restored before the layout is set. initViews must run before setupListeners,
     * since the listeners use the fields and the prefs instance it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker restored after a rotation still reports to onTimeSet, so it keeps its label.
        if (savedInstanceState != null) {
            isStartTime = savedInstanceState.getBoolean("isStartTime", true);
        }
        setContentView(R.layout.activity_customization);

        // Initialize views and setup listeners
        initViews();
        setupListeners();

    }

    /**
     * The key must match the one read in onCreate, which defaults to true when nothing was saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isStartTime", isStartTime);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (scheduleDialog != null) {
            scheduleDialog.dismiss();
        }
        // The loaded ad is destroyed with the screen, then the reference is cleared.
        if (adTemplate != null)  {
            adTemplate.destroyNativeAd();
            adTemplate=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Picker results apply only while scheduling is on. hourOfDay comes in 0 to 23, since it is
     * used as HOUR_OF_DAY. The open dialog is dismissed and rebuilt so the
     * fields below point at the new dialog's views. For example, picking 7 and 5 stores 7 and 5
     * and shows "7:5".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        if(prefs.isScheduleEnabled())
        {
            if (scheduleDialog != null) {
                scheduleDialog.dismiss();
            }
            showScheduleDialog();
            // Both branches build a calendar for today at the picked time with seconds zeroed; the
            // alarm helper then moves it to tomorrow if that moment has already passed.
            if (isStartTime) {
                Log.d("startTime", "yes setting start time");
                startTimeText.setText(hourOfDay + ":" + minute);
                prefs.setStartHour(hourOfDay);
                prefs.setStartMinute(minute);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                // A start pick sets only the start alarm; the end alarm stays as it was.
                scheduleStartAlarm(calendar);
            }
            else {
                Log.d("startTime", "no this not start time setting start time");
                endTimeText.setText(hourOfDay + ":" + minute);
                prefs.setEndHour(hourOfDay);
                prefs.setEndMinute(minute);


                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                // An end pick sets only the end alarm, replacing any earlier end alarm through the
                // shared PendingIntent.
                scheduleStopAlarm(calendar);
            }
        }

    }

    @Override
    public void onRadioValueChanged(int value) {
        Log.d("radiovalue", "Here is radio value " + value);
        // Stores whatever value the sheet reports, with no check on it here.
        prefs.setDelayTime(value);
    }
}
