/*
 * Lets the user choose one of four analog clock faces, numbered 4 to 7, and a dial tint, then save
 * the face number to shared preferences. onCreate loads an interstitial ad, restores the saved
 * face through check_selection and wires the four preview tiles, which only change what is visible
 * until apply. Apply and back show the ad when it has loaded and otherwise act at once. adValueSet
 * tells the ad listener which of the two actions to finish after the ad closes. Cancel and back
 * write back the clock color value that was stored when the screen opened.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Analog_Clock;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.ClocksSetting;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.ColorAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AnalogClockActivity extends Activity {


    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive;
     * callers of the getter must check for null.
     */
    public static AnalogClockActivity analogClockActivity_obj;

    public static AnalogClockActivity getAnalogClockActivity_obj() {
        return analogClockActivity_obj;
    }

    RelativeLayout relDigiBlue, relDigi, relS7, relS8, relColorLayout;
    /**
     * Face number that apply_clock saves, from 4 to 7, matching the tiles relDigiBlue, relDigi,
     * relS7 and relS8. The default 6 is always overwritten by check_selection during onCreate.
     */
    int clock_num_ana = 6;
    LinearLayout linearLayout_clock;
    SharedPreference sharedPreference_obj;
    TextView tvDate;
    Analog_Clock analog_clock_obj4, analog_clock_obj5, analog_clock_obj6, analog_clock_obj7;
    ColorAdapter colorAdapter_obj;
    ClocksSetting clocksSetting_obj;
    LinearLayout llClockPopup;
    LinearLayout llColorpopup;

    LinearLayout llClockLayout;
    ImageView ivArrowLeft;
    ImageView ivArrowRight;
    /**
     * Color value stored in preferences when the screen opened, so any color written while it is
     * open can be reverted by cancel or back.
     */
    int color_value__previous = -1;

    InterstitialAd interstitialAd;
    /**
     * Zero until an ad is shown; 1 marks apply and 2 marks back, and onAdClosed uses it to pick
     * what to do.
     */
    private int adValueSet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_analog_clock);
        analogClockActivity_obj = this;
        relDigiBlue = findViewById(R.id.rel_digi_blue);
        relDigi = findViewById(R.id.rel_digi);
        relS7 = findViewById(R.id.rel_s7);
        relS8 = findViewById(R.id.rel_s8);
        linearLayout_clock = findViewById(R.id.linear_clock);
        relColorLayout = findViewById(R.id.rel_color);
        tvDate = findViewById(R.id.tv_date);
        ivArrowLeft = findViewById(R.id.iv_arrow_left);
        ivArrowRight = findViewById(R.id.iv_arrow_right);
        llClockPopup = findViewById(R.id.ll_clock);
        llClockLayout = findViewById(R.id.ll_clocks);
        llColorpopup = findViewById(R.id.ll_show_popup);

        // The ad starts loading right away so it may be ready by the time the user presses apply
        // or back; until it loads, isLoaded is false and both actions skip it.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // With adValueSet still 0, closing the ad does nothing; both paths that show an ad set the
        // value just after show.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(adValueSet==2){
                    AnalogClockActivity.this.finish();
                }
                else if(adValueSet==1){
                    sharedPreference_obj.setSideClock(false);
                    apply_clock();
                    AnalogClockActivity.this.finish();
                }
            }
        });

        sharedPreference_obj = new SharedPreference(this);
        clocksSetting_obj = new ClocksSetting();
        sharedPreference_obj = new SharedPreference(this);
        clocksSetting_obj = new ClocksSetting();
        // These views must be found before check_selection and the tile listeners run, because
        // both toggle their visibility and tint their dials.
        analog_clock_obj4 = findViewById(R.id.clock);
        analog_clock_obj5 = findViewById(R.id.clock5);
        analog_clock_obj6 = findViewById(R.id.clock6);
        analog_clock_obj7 = findViewById(R.id.clock7);
        // Each face gets dial, hour, minute and second drawables in that order; the third face
        // reuses the first face's second hand.
        analog_clock_obj4.setClock_drawables(R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec);
        analog_clock_obj5.setClock_drawables(R.drawable.flat_face_red, R.drawable.flat_red_hour_hand, R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd);
        analog_clock_obj6.setClock_drawables(R.drawable.custom_clock, R.drawable.custom_hour, R.drawable.custom_minute, R.drawable.flat_analog_simple_sec);
        analog_clock_obj7.setClock_drawables(R.drawable.flat_face, R.drawable.flat_hour_hand, R.drawable.flat_minute_hand, R.drawable.sec_needle);
        // Read after preferences exist and before any color change, so cancel and back restore the
        // value from opening time.
        color_value__previous = sharedPreference_obj.getClock_color_value();
        check_selection();
        color_setting();
        set_date();

        // The two popup toggles are mirror images: one shows the face list with the left arrow,
        // the other shows the color grid with the right arrow.
        llClockPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                llClockLayout.setVisibility(View.VISIBLE);
                relColorLayout.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.GONE);
                ivArrowLeft.setVisibility(View.VISIBLE);
            }
        });
        llColorpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                llClockLayout.setVisibility(View.GONE);
                relColorLayout.setVisibility(View.VISIBLE);
                ivArrowRight.setVisibility(View.VISIBLE);
                ivArrowLeft.setVisibility(View.GONE);
            }
        });

        // Each tile clears all highlights, highlights itself, records its face number and leaves
        // only its own clock visible; nothing is written to preferences until apply.
        relDigiBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRelBack();
                relDigiBlue.setBackgroundResource(R.drawable.shadow_new_sel);
                clock_num_ana = 4;
                analog_clock_obj6.setVisibility(View.GONE);
                analog_clock_obj5.setVisibility(View.GONE);
                analog_clock_obj7.setVisibility(View.GONE);
                analog_clock_obj4.setVisibility(View.VISIBLE);


            }
        });
        relDigi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRelBack();
                relDigi.setBackgroundResource(R.drawable.shadow_new_sel);
                clock_num_ana = 5;
                analog_clock_obj4.setVisibility(View.GONE);
                analog_clock_obj6.setVisibility(View.GONE);
                analog_clock_obj7.setVisibility(View.GONE);
                analog_clock_obj5.setVisibility(View.VISIBLE);
            }
        });
        relS7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRelBack();
                relS7.setBackgroundResource(R.drawable.shadow_new_sel);
                clock_num_ana = 6;
                analog_clock_obj4.setVisibility(View.GONE);
                analog_clock_obj5.setVisibility(View.GONE);
                analog_clock_obj7.setVisibility(View.GONE);
                analog_clock_obj6.setVisibility(View.VISIBLE);

            }
        });
        relS8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRelBack();
                relS8.setBackgroundResource(R.drawable.shadow_new_sel);
                clock_num_ana = 7;
                analog_clock_obj4.setVisibility(View.GONE);
                analog_clock_obj5.setVisibility(View.GONE);
                analog_clock_obj6.setVisibility(View.GONE);
                analog_clock_obj7.setVisibility(View.VISIBLE);
            }
        });


    }

    public void set_date() {
//set current date
        Date currentTime = Calendar.getInstance().getTime();
        // Both formatters use the default locale. The text is the short weekday, a comma, then the
        // two-digit day and the full month name.
        String date = new SimpleDateFormat("dd MMMM").format(currentTime);
        //get day of week Fri = FRIDAY
        String dayOfWeek = new SimpleDateFormat("EE").format(new Date());
        tvDate.setText(dayOfWeek + "," + date);
        // The font is loaded from assets on every call.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "date_font.otf");
        tvDate.setTypeface(myTypeface);
    }

    /**
     * Maps the stored face number to its view, tile highlight and clock_num_ana. Any value other
     * than 4, 5 or 6 falls to the last branch, so a stored 0 or 9 shows face 7 and sets
     * clock_num_ana to 7.
     */
    public void check_selection() {

        if (sharedPreference_obj.getClok_selected_number() == 4) {
            analog_clock_obj6.setVisibility(View.GONE);
            analog_clock_obj5.setVisibility(View.GONE);
            analog_clock_obj7.setVisibility(View.GONE);
            analog_clock_obj4.setVisibility(View.VISIBLE);


            setRelBack();
            relDigiBlue.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num_ana = 4;


            // The tint is applied only to the face being shown, and only when the shared
            // Analog_Clock flag is on. MULTIPLY scales each dial pixel by the color, so white
            // areas take the color and black areas stay black.
            if (Analog_Clock.isAnalogClockColor) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(sharedPreference_obj.getClock_color_value(), PorterDuff.Mode.MULTIPLY);
                analog_clock_obj4.mDial.setColorFilter(colorFilter);
            }

        } else if (sharedPreference_obj.getClok_selected_number() == 5) {
            analog_clock_obj6.setVisibility(View.GONE);
            analog_clock_obj5.setVisibility(View.VISIBLE);
            analog_clock_obj7.setVisibility(View.GONE);
            analog_clock_obj4.setVisibility(View.GONE);


            setRelBack();
            relDigi.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num_ana = 5;


            if (Analog_Clock.isAnalogClockColor) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(sharedPreference_obj.getClock_color_value(), PorterDuff.Mode.MULTIPLY);
                analog_clock_obj5.mDial.setColorFilter(colorFilter);

            }

        } else if (sharedPreference_obj.getClok_selected_number() == 6) {
            analog_clock_obj6.setVisibility(View.VISIBLE);
            analog_clock_obj5.setVisibility(View.GONE);
            analog_clock_obj7.setVisibility(View.GONE);
            analog_clock_obj4.setVisibility(View.GONE);


            setRelBack();
            relS7.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num_ana = 6;


            if (Analog_Clock.isAnalogClockColor) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(sharedPreference_obj.getClock_color_value(), PorterDuff.Mode.MULTIPLY);
                analog_clock_obj6.mDial.setColorFilter(colorFilter);

            }


        } else {
           /*s8 clock */
            analog_clock_obj6.setVisibility(View.GONE);
            analog_clock_obj5.setVisibility(View.GONE);
            analog_clock_obj7.setVisibility(View.VISIBLE);
            analog_clock_obj4.setVisibility(View.GONE);


            setRelBack();
            relS8.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num_ana = 7;

            if (Analog_Clock.isAnalogClockColor) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(sharedPreference_obj.getClock_color_value(), PorterDuff.Mode.MULTIPLY);
                analog_clock_obj7.mDial.setColorFilter(colorFilter);

            }


        }

    }

    /**
     * Unlike check_selection, this tints all four dials at once, so switching faces later keeps
     * the same color. With the flag off, it leaves the existing filters unchanged.
     */
    public void apply_color() {
        if (Analog_Clock.isAnalogClockColor) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(sharedPreference_obj.getClock_color_value(), PorterDuff.Mode.MULTIPLY);
            analog_clock_obj4.mDial.setColorFilter(colorFilter);
            analog_clock_obj5.mDial.setColorFilter(colorFilter);
            analog_clock_obj6.mDial.setColorFilter(colorFilter);
            analog_clock_obj7.mDial.setColorFilter(colorFilter);
        }
    }

    public void color_setting() {
        // The adapter receives this activity as its context along with the two numbers given here.
        colorAdapter_obj = new ColorAdapter(this, 14, 2);
//get id gridview
        GridView gvColor = (GridView) findViewById(R.id.gv_color);
        gvColor.setAdapter(colorAdapter_obj);
        //get listner when click colors
        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

            }
        });


    }

    /**
     * Resets all four tiles to the unselected background so that exactly one tile can then be
     * highlighted.
     */
    public void setRelBack() {
        relS7.setBackgroundResource(R.drawable.shadow_new);
        relS8.setBackgroundResource(R.drawable.shadow_new);
        relDigiBlue.setBackgroundResource(R.drawable.shadow_new);
        relDigi.setBackgroundResource(R.drawable.shadow_new);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps a destroyed activity from being held and used.
        analogClockActivity_obj = null;
    }

    /**
     * If the ad has loaded, saving and finishing wait for onAdClosed through adValueSet 1.
     * Otherwise the same steps run now: the side clock flag is cleared, the face is saved and the
     * screen closes.
     */
    public void AnaClockApply(View view) {
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
            adValueSet=1;
        }else {
            sharedPreference_obj.setSideClock(false);
            apply_clock();
            finish();
        }

    }

    public void apply_clock() {
        // Only the face number is saved here; the color value is left as it stands in preferences.
        sharedPreference_obj.setClock_selected_number(clock_num_ana);
        Toast.makeText(getApplicationContext(), "Clock applied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel restores the opening color and closes without saving the face number and without an
     * ad.
     */
    public void AncClockCancel(View view) {
        sharedPreference_obj.setClock_color_value(color_value__previous);
        finish();
    }




    /**
     * The color is restored before the ad check, so it is reverted even if the ad is shown. super
     * is not called, so closing happens only through finish here or in onAdClosed with adValueSet
     * 2.
     */
    @Override
    public void onBackPressed() {
        sharedPreference_obj.setClock_color_value(color_value__previous);
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
            adValueSet=2;
        }else {
            finish();

        }



    }
}
