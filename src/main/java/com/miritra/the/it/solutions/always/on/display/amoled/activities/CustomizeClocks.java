/*
 * Settings screen for the display's options, where each toggle button reads a boolean from
 * SharedPreference, writes the opposite value back and swaps its background between toggle_on and
 * toggle_off. onCreate binds the views and starts ad loading. Then check_conditions paints every
 * toggle from the stored values before clicks_buttons attaches the listeners. The notification and
 * music toggles change only while isNLServiceRunning reports true; otherwise a dialog sends the
 * user to the system notification listener settings, and isNotiAllow lets onResume switch
 * notifications on once the user returns. Two collapsible panels, brightness and charging options,
 * track whether they are open in boolean fields and store their value on OK. Back shows the
 * interstitial if one has loaded, otherwise it finishes.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.AdvanceNativeShow;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class CustomizeClocks extends AppCompatActivity
{
    /**
     * Toggle buttons whose background drawable is the only visible sign of each setting, so every
     * path that writes a stored flag also sets the matching background.
     */
    Button btnNoti, btnSingle, btnDoubble, btnfiling, btnBattery, btnBatteryMode, btnLocked, btnBrightness, btnChargOpt,btnMusicControll;
    SharedPreference sharedPreference_obj;
    /**
     * relBrightness and relChargOpt are the collapsible panels; the Cont layouts are header rows
     * whose clicks open or close the same panels as the arrow buttons do.
     */
    RelativeLayout relBrightness, relChargOpt,relChargOptCont, relBrightnessCont;
    /**
     * isBrightVisible and isChargOpt mirror whether each panel is shown and decide whether the
     * next click opens or closes it; isNotiAllow is set when the dialog sends the user to
     * notification access settings and is read in onResume.
     */
    boolean isBrightVisible = false, isChargOpt = false, isNotiAllow=false;
    /**
     * Created in onCreate and loaded again right after each show in onBackPressed.
     */
    InterstitialAd mInterstitialAd;


    SeekBar seekBar;
    TextView txtPerc;
    ContentResolver cResolver;
    private Window window;
    /**
     * Brightness percentage that onStopTrackingTouch applies and the OK buttons store; after any
     * slider change it lies between 20 and 100, but when loaded from storage it is taken as
     * stored.
     */
    private int brightness;
    /**
     * Read and written only in brightness_dialog: the raw slider value, without the floor of 20,
     * which that variant stores on OK.
     */
    int seekbar_val = 30;
    /**
     * This is the charging option chosen in the open panel, starting from the stored one. It is
     * saved only when OK is pressed.
     */
    int chargeChoice=1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both window calls must come before setContentView, because Android refuses to request a
        // window feature once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_customize_clocks);

        // Every id must exist in activity_customize_clocks, or the later calls on these fields
        // throw NullPointerException.
        btnNoti = (Button) findViewById(R.id.btn_noti);
        btnSingle = (Button) findViewById(R.id.btn_single_tap);
        btnDoubble = (Button) findViewById(R.id.btn_double_tap);
        btnfiling = (Button) findViewById(R.id.btn_filing);
        btnBattery = (Button) findViewById(R.id.btn_battery);
        btnMusicControll = (Button) findViewById(R.id.btn_music_controll);
        btnBatteryMode = (Button) findViewById(R.id.btn_batterymod);
        btnLocked = (Button) findViewById(R.id.btn_locked);
        btnBrightness = (Button) findViewById(R.id.btn_brightness);
        btnChargOpt = (Button) findViewById(R.id.btn_charg_opt);

        relChargOpt = (RelativeLayout) findViewById(R.id.rel_charg_opt);
        relChargOptCont = (RelativeLayout) findViewById(R.id.rel_charg_cont);
        relBrightnessCont = (RelativeLayout) findViewById(R.id.rel_bright_cont);
        relBrightness = (RelativeLayout) findViewById(R.id.rel_brightness);
// Native ad loading is handed to AdvanceNativeShow, with this activity and two boolean flags.
new AdvanceNativeShow().refreshAd(this,true,false);
        
        //ad
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Loading starts here so that an ad may be ready by the time back is pressed.
        requestNewInterstitial();

        // Must be created before check_conditions and before any listener runs, since all of them
        // read and write through it.
        sharedPreference_obj = new SharedPreference(this);

        // Paints the stored state before clicks_buttons attaches the listeners, so the first tap
        // flips from what the user sees.
        check_conditions();

        btnNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without listener access the stored flag is left as it is and the dialog asks the
                // user to grant access instead.
                if(isNLServiceRunning())
                {
                    // The flag is read fresh from storage on each tap, so the toggle follows the
                    // stored value rather than the button image.
                    if (sharedPreference_obj.getNoti_service())
                    {
                        sharedPreference_obj.setNoti_service(false);
                        btnNoti.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        sharedPreference_obj.setNoti_service(true);
                        btnNoti.setBackgroundResource(R.drawable.toggle_on);
                    }
                }else {
                    notificationDialog();
                }
            }
        });

        //Brightness
        relBrightnessCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustBrightness();
            }
        });
        btnBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AdjustBrightness();
            }
        });


        //Charging options
        relChargOptCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelChargOpt();
            }
        });

        btnChargOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               SelChargOpt();
            }
        });

        // Attaches the listeners for the remaining toggles once their state has been painted.
        clicks_buttons();
    }

    /**
     * Called at start and again right after a show in onBackPressed, so a fresh ad is requested
     * each time one has been shown.
     */
    private void requestNewInterstitial()
    {
        // 1. Instantiate an AdRequest.Builder object.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // 2. Use that object to load your interstitial.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Every notification and music branch in this activity, including onResume, depends on this
     * answer from SharedPreference.
     */
    private boolean isNLServiceRunning() {
        return sharedPreference_obj.isNotiRunning();
    }

    /**
     * Each listener follows one pattern: read the stored boolean, store its opposite and set the
     * matching background. Example: getSingle_tap() true gives toggle_off and stores false.
     */
    public  void clicks_buttons()
    {
      btnSingle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(sharedPreference_obj.getSingle_tap())
              {
                  btnSingle.setBackgroundResource(R.drawable.toggle_off);
                  sharedPreference_obj.setSingle_tap(false);
              }else {
                  btnSingle.setBackgroundResource(R.drawable.toggle_on);
                  sharedPreference_obj.setSingle_tap(true);
              }
          }
      });

        btnDoubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPreference_obj.getDoubble_tap())
                {
                    btnDoubble.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setDoubble_tap(false);
                }else {
                    btnDoubble.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setDoubble_tap(true);
                }
            }
        });

        btnfiling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPreference_obj.getFiling_tap())
                {
                    btnfiling.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setFiling_tap(false);
                }else {
                    btnfiling.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setFiling_tap(true);
                }
            }
        });

        // Same pattern for the battery status flag; unlike the notification toggle it needs no
        // listener access.
        btnBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (sharedPreference_obj.getBabttery_status()) {
                    btnBattery.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setBabttery_status(false);
                } else {
                    btnBattery.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setBabttery_status(true);
                }
            }
        });

        btnBatteryMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPreference_obj.getBabttery_mode())
                {
                    btnBatteryMode.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setBabttery_mode(false);
                }else {
                    btnBatteryMode.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setBabttery_mode(true);
                }
            }
        });

        btnLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPreference_obj.getIsScreenLocked())
                {
                    btnLocked.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setIsScreenLocked(false);
                }else {
                    btnLocked.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setIsScreenLocked(true);
                }
            }
        });

        // Gated on listener access like btnNoti, and opens the same dialog when access is missing.
        btnMusicControll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isNLServiceRunning())
                {
                    if (sharedPreference_obj.getMusic_control())
                    {
                        sharedPreference_obj.setMusic_control(false);
                        btnMusicControll.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        sharedPreference_obj.setMusic_control(true);
                        btnMusicControll.setBackgroundResource(R.drawable.toggle_on);
                    }
                }else {
                    notificationDialog();
                }
            }
        });
    }

    /**
     * Brings each toggle image in line with storage. Without listener access, the notification and
     * music flags are also forced to false in storage, so that storage matches the off buttons.
     */
    public void check_conditions()
    {

        if (isNLServiceRunning())
        {
            if (sharedPreference_obj.getNoti_service())
            {
                btnNoti.setBackgroundResource(R.drawable.toggle_on);
            } else {
                btnNoti.setBackgroundResource(R.drawable.toggle_off);
            }

            if (sharedPreference_obj.getMusic_control())
            {
                btnMusicControll.setBackgroundResource(R.drawable.toggle_on);
            } else {
                btnMusicControll.setBackgroundResource(R.drawable.toggle_off);
            }
        }else {
            // Stored as false, not only shown as off, so a later tap after access is granted
            // starts from off.
            btnNoti.setBackgroundResource(R.drawable.toggle_off);
            sharedPreference_obj.setNoti_service(false);

            btnMusicControll.setBackgroundResource(R.drawable.toggle_off);
            sharedPreference_obj.setMusic_control(false);
        }


        // The remaining toggles need no access check and simply mirror their stored value.
        if (sharedPreference_obj.getSingle_tap()) {
            btnSingle.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnSingle.setBackgroundResource(R.drawable.toggle_off);
        }

        if (sharedPreference_obj.getDoubble_tap()) {
            btnDoubble.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnDoubble.setBackgroundResource(R.drawable.toggle_off);
        }

        if (sharedPreference_obj.getFiling_tap()) {
            btnfiling.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnfiling.setBackgroundResource(R.drawable.toggle_off);
        }

        if (sharedPreference_obj.getBabttery_status()) {
            btnBattery.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnBattery.setBackgroundResource(R.drawable.toggle_off);
        }

        if (sharedPreference_obj.getBabttery_mode()) {
            btnBatteryMode.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnBatteryMode.setBackgroundResource(R.drawable.toggle_off);
        }

        if (sharedPreference_obj.getIsScreenLocked()) {
            btnLocked.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnLocked.setBackgroundResource(R.drawable.toggle_off);
        }
    }

    /**
     * On opening, brightness_dialog_new binds the slider and buttons again, replacing the previous
     * listeners, so the slider restarts from the stored value each time.
     */
    public void AdjustBrightness()
    {
        if(isBrightVisible)
        {
            // Closing with the arrow does not store anything, though a finished drag has already
            // been stored on release.
            relBrightness.setVisibility(View.GONE);
            btnBrightness.setBackgroundResource(R.drawable.down);
            isBrightVisible=false;
        }else {
            relBrightness.setVisibility(View.VISIBLE);
            btnBrightness.setBackgroundResource(R.drawable.up);
            isBrightVisible=true;
            brightness_dialog_new();
        }
    }

    /**
     * Variant that tracks the raw slider value in seekbar_val and stores it only on OK; the floor
     * of 20 affects the brightness field, which this variant neither applies nor stores. Example:
     * slider at 10 shows "10 %" and OK stores 10.
     */
    public void brightness_dialog()
    {
        Button btnUpdOk = (Button) findViewById(R.id.btn_upd_dok);
        Button btnUpdCancel = (Button)findViewById(R.id.btn_upd_dcancel);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // A maximum of 100 makes the progress value read directly as a percentage.
        seekBar.setMax(100);
        seekBar.setProgress(sharedPreference_obj.getAmoled_scrren_brightness());

        txtPerc =(TextView) findViewById(R.id.txtPercentage);
        txtPerc.setText(sharedPreference_obj.getAmoled_scrren_brightness() + " %");

        window = this.getWindow();
        seekBar.setKeyProgressIncrement(1);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            //  Display progress when progress changed.
            @Override

            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Brightness never goes below 20
                if(progresValue <=20)
                {
                    brightness=20;
                }else {
                    brightness = progresValue ;
                }

                // Takes the raw progress even below 20, unlike brightness.
                seekbar_val =progresValue;
                txtPerc.setText(seekbar_val + " %");
            }

            @Override

            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });


        btnUpdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible=false;
            }
        });
        btnUpdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK stores here; Cancel just closes the panel.
                sharedPreference_obj.setAmoled_scrren_brightness(seekbar_val);
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible=false;
            }
        });
    }

    /**
     * Called each time the brightness panel opens, so its listeners are set again and replace
     * those from any earlier opening.
     */
    public void brightness_dialog_new()
    {
        Button btnUpdOk = (Button) findViewById(R.id.btn_upd_dok);
        Button btnUpdCancel = (Button)findViewById(R.id.btn_upd_dcancel);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        txtPerc =(TextView) findViewById(R.id.txtPercentage);
        cResolver = getContentResolver();
        window = this.getWindow();

        // A maximum of 100 makes the progress a percentage that the release handler divides by
        // 100.
        seekBar.setMax(100);
        seekBar.setKeyProgressIncrement(1);


        // The stored value is shown as it is; the floor of 20 applies only once the slider moves.
        brightness = sharedPreference_obj.getAmoled_scrren_brightness();
        seekBar.setProgress(brightness);
        txtPerc.setText(brightness + " %");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onStopTrackingTouch(SeekBar seekBar) {

                // Apply the chosen brightness to this window and store it
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                // screenBrightness takes a fraction from 0 to 1, and the float division keeps it
                // from truncating: 55 gives 0.55, and the floor makes 0.2 the lowest value set.
                // The change applies to this activity's window only.
                layoutpars.screenBrightness = brightness / (float) 100;
                window.setAttributes(layoutpars);
                // Stored on release as well, so the value persists even if Cancel is pressed
                // afterwards.
                sharedPreference_obj.setAmoled_scrren_brightness(brightness);
            }

            //  Display progress when progress changed.
            @Override

            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Brightness never goes below 20
                if(progresValue <=20)
                {
                    // Example: progress 5 sets brightness to 20 and the label reads "20 %" while
                    // the thumb stays at 5.
                    brightness=20;
                }else {
                    brightness = progresValue ;
                }

                // The label shows the clamped value, not the raw progress.
                txtPerc.setText(brightness + " %");
            }

            @Override

            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });


        btnUpdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the panel; a value already stored on release stays stored.
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible=false;
            }
        });
        btnUpdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whatever value the last slider change or the panel's opening left in
                // brightness.
                sharedPreference_obj.setAmoled_scrren_brightness(brightness);
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible=false;
            }
        });
    }

    /**
     * Only the dialog's allow action sets isNotiAllow. On return, if access is now reported,
     * notifications are switched on and the flag cleared; if not, the flag stays set so a later
     * resume can still switch them on. Music control is never switched on here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isNotiAllow) {
            if (isNLServiceRunning()) {
                sharedPreference_obj.setNoti_service(true);
                btnNoti.setBackgroundResource(R.drawable.toggle_on);
                isNotiAllow = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same open and close pattern as AdjustBrightness; ChargingOption runs on every opening and
     * reloads chargeChoice, so a choice left from a cancelled opening is dropped.
     */
    public  void SelChargOpt()
    {
        if(isChargOpt)
        {
            relChargOpt.setVisibility(View.GONE);
            btnChargOpt.setBackgroundResource(R.drawable.down);
            isChargOpt=false;
        }else {
            relChargOpt.setVisibility(View.VISIBLE);
            btnChargOpt.setBackgroundResource(R.drawable.up);
            isChargOpt=true;
            ChargingOption();
        }
    }

    /**
     * The three rows act as a radio group: the chosen row gets cb_on and the linecolor text, and
     * the other two get cb_off and txtblack.
     */
    public void ChargingOption()
    {
        final Button btnCharge1 = (Button) findViewById(R.id.btn_charge1);
        final Button btnCharge2 = (Button) findViewById(R.id.btn_charge2);
        final Button btnCharge3 = (Button) findViewById(R.id.btn_charge3);
        Button btnChargCancel = (Button)findViewById(R.id.btn_charg_cancel);
        Button btnChargOk = (Button)findViewById(R.id.btn_charg_ok);

        final TextView txtCharge1 = (TextView) findViewById(R.id.txt_charg1);
        final TextView txtCharge2 = (TextView) findViewById(R.id.txt_charg2);
        final TextView txtCharge3 = (TextView) findViewById(R.id.txt_charg3);

        final RelativeLayout layCharge1 = (RelativeLayout)findViewById(R.id.rel_charge1);
        final  RelativeLayout layCharge2 = (RelativeLayout)findViewById(R.id.rel_charge2);
        final  RelativeLayout layCharge3 = (RelativeLayout)findViewById(R.id.rel_charge3);
        // Starts from the stored option so that OK with no tap writes back the same value.
        chargeChoice = sharedPreference_obj.getCharg_Optios();

        // A stored value outside 1 to 3 matches no branch, so no row is marked and OK without a
        // tap writes that value back unchanged.
        if(sharedPreference_obj.getCharg_Optios()==1)
        {
            btnCharge1.setBackgroundResource(R.drawable.cb_on);
            btnCharge2.setBackgroundResource(R.drawable.cb_off);
            btnCharge3.setBackgroundResource(R.drawable.cb_off);

            txtCharge1.setTextColor(getResources().getColor(R.color.linecolor));
            txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
            txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
        }
        else if(sharedPreference_obj.getCharg_Optios()==2)
        {
            btnCharge1.setBackgroundResource(R.drawable.cb_off);
            txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));

            txtCharge2.setTextColor(getResources().getColor(R.color.linecolor));
            txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
            btnCharge2.setBackgroundResource(R.drawable.cb_on);

            btnCharge3.setBackgroundResource(R.drawable.cb_off);
        }else if(sharedPreference_obj.getCharg_Optios()==3)
        {
            btnCharge1.setBackgroundResource(R.drawable.cb_off);
            btnCharge2.setBackgroundResource(R.drawable.cb_off);
            btnCharge3.setBackgroundResource(R.drawable.cb_on);

            txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));
            txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
            txtCharge3.setTextColor(getResources().getColor(R.color.linecolor));
        }

        // Row taps only change chargeChoice and the visuals; storage is untouched until OK.
        layCharge1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeChoice=1;
                btnCharge1.setBackgroundResource(R.drawable.cb_on);
                btnCharge2.setBackgroundResource(R.drawable.cb_off);
                btnCharge3.setBackgroundResource(R.drawable.cb_off);

                txtCharge1.setTextColor(getResources().getColor(R.color.linecolor));
                txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });

        layCharge2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeChoice=2;
                btnCharge1.setBackgroundResource(R.drawable.cb_off);
                btnCharge2.setBackgroundResource(R.drawable.cb_on);
                btnCharge3.setBackgroundResource(R.drawable.cb_off);

                txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge2.setTextColor(getResources().getColor(R.color.linecolor));
                txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });
        layCharge3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeChoice=3;
                btnCharge1.setBackgroundResource(R.drawable.cb_off);
                btnCharge2.setBackgroundResource(R.drawable.cb_off);
                btnCharge3.setBackgroundResource(R.drawable.cb_on);

                txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge3.setTextColor(getResources().getColor(R.color.linecolor));
            }
        });

        btnChargOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chargeChoice holds the last row tapped since the panel opened, or the stored option if
                // none was tapped: the row that is highlighted.
                sharedPreference_obj.setCharg_Optios(chargeChoice);
                relChargOpt.setVisibility(View.GONE);
                btnChargOpt.setBackgroundResource(R.drawable.down);
                isChargOpt=false;
            }
        });
        // Cancel leaves the stored option; chargeChoice keeps the tapped value until the next
        // opening reloads it.
        btnChargCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relChargOpt.setVisibility(View.GONE);
                btnChargOpt.setBackgroundResource(R.drawable.down);
                isChargOpt=false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With an ad loaded, the activity finishes only from onAdClosed; without one it finishes
        // at once.
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            // Starts loading the next ad straight after the show call.
            requestNewInterstitial();

        } else {
            finish();
        }

        // The listener is attached on every back press, after the show call, and finishes the
        // activity when the shown ad is closed.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }

    //show dialog if Notification not allow
    private void notificationDialog()
    {
        // Any failure while building or showing is printed only, and the user then sees no dialog.
        try {
            LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (lInflater != null) {
                View dialogView = lInflater.inflate(R.layout.notification_custom_dialog, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the dialog closes only through the cross or the allow action.
                builder.setCancelable(false);

                TextView notificationAllow = dialogView.findViewById(R.id.notificationAllow);
                ImageView crossNoti = dialogView.findViewById(R.id.crossNoti);

                try
                {
                    builder.setView(dialogView);
                    final AlertDialog notiDialog = builder.create();
                    // A transparent window background lets the custom layout's own shape show; the
                    // window is null-checked before use.
                    if (notiDialog.getWindow() != null) {
                        notiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    notiDialog.show();
                    crossNoti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notiDialog.dismiss();
                        }
                    });

                    notificationAllow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the system screen where the user grants notification listener
                            // access.
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            startActivity(intent);
                            // Tells onResume to check access again when the user comes back from
                            // settings.
                            isNotiAllow=true;
                            notiDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
