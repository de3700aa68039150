/*
 * Screen for choosing one of four digital clock styles and a clock color, with a live preview
 * inside linear_clock. onCreate restores the saved style through check_selection, paints the
 * preview and swatches in the stored color, and records that color so cancel and back can put it
 * back. Tapping a style card clears every card highlight, highlights that card, stores its number
 * in clock_num and rebuilds the preview through ClocksSetting; nothing is saved until apply. Apply
 * writes clock_num, turns the side clock off and finishes, either directly or after an
 * interstitial ad is closed.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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
import com.miritra.the.it.solutions.always.on.display.amoled.classes.ClocksSetting;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.CustomDigitalClock;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.ColorAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DigitalClocksActivity extends AppCompatActivity {
    RelativeLayout relDigiBlue, relDigi, relS7, relS8, relColorLayout, relDigiColor, relDigiIc;
    RelativeLayout relBattery;
    SharedPreference sharedPreference_obj;
    public static DigitalClocksActivity digitalClocksActivity_obj;
    LinearLayout llClockPopup, llClockLayout, llColorpopup;
    ImageView ivArrowLeft, ivArrowRight;
    TextView tvDigiS8, tvDigiS8Hour, tvDigiS7;

    LinearLayout linearLayout_clock;
    ClocksSetting clocksSetting_obj;
    ColorAdapter colorAdapter_obj;
    CustomDigitalClock dgcShowblue, dgcShow1;

    /**
     * Color stored in preferences when the screen opened, read after check_selection in onCreate;
     * cancel, back and the ad-close paths write it back, so colors tried on this screen are
     * discarded. The -1 only holds until onCreate assigns it.
     */
    int color_value__previous = -1;
    TextView tvDate;

    InterstitialAd mInterstitialAd;
    /**
     * Style number of the card currently highlighted: 0, 1, 2 or 3, matching the branches of
     * check_selection. The initial 1 is always overwritten by check_selection in onCreate, and
     * apply_clock persists whatever value is here.
     */
    int clock_num = 1;

    /**
     * Returns the instance last assigned in onCreate; null until one has been created and after
     * it is destroyed.
     */
    public static DigitalClocksActivity getDigitalClocksActivity_obj() {
        return digitalClocksActivity_obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_digital_clocks);

        // Create the InterstitialAd object
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                sharedPreference_obj.setClock_color_value(color_value__previous);
                finish();
            }
        });


        relDigiBlue = (RelativeLayout) findViewById(R.id.rel_digi_blue);
        relDigi = (RelativeLayout) findViewById(R.id.rel_digi);
        dgcShowblue = (CustomDigitalClock) findViewById(R.id.DigitalClock0);

        linearLayout_clock = (LinearLayout) findViewById(R.id.linear_clock);

        relS7 = (RelativeLayout) findViewById(R.id.rel_s7);
        relS8 = (RelativeLayout) findViewById(R.id.rel_s8);
        relColorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        relDigiColor = (RelativeLayout) findViewById(R.id.rel_digi_col);
        relDigiIc = (RelativeLayout) findViewById(R.id.rel_digi_ic);
        relBattery = (RelativeLayout) findViewById(R.id.rel_battery);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivArrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        llClockPopup = (LinearLayout) findViewById(R.id.ll_clock);
        llClockLayout = (LinearLayout) findViewById(R.id.ll_clocks);
        llColorpopup = (LinearLayout) findViewById(R.id.ll_show_popup);
        sharedPreference_obj = new SharedPreference(this);
        clocksSetting_obj = new ClocksSetting();

        tvDigiS8 = (TextView) findViewById(R.id.txt_digital_min_s8);
        tvDigiS8Hour = (TextView) findViewById(R.id.digital_hour_s8);

        tvDigiS7 = (TextView) findViewById(R.id.txt_digital_mins7);

        DigitalClocksActivity.digitalClocksActivity_obj = this;

        // The views and both helper objects must be assigned before these calls, because each of
        // them uses them directly.
        check_selection();
        color_setting();
        set_date();
        // Snapshot of the stored color taken during setup, before the user can touch anything;
        // cancel and back restore exactly this value.
        color_value__previous = sharedPreference_obj.getClock_color_value();

        // Hides battery and date only for a stored style 0, matching what a tap on the S7 card
        // does.
        check_s7();


        // Create the InterstitialAd object
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Starts loading. Until loading finishes, isLoaded is false, and DigiClockApply and
        // onBackPressed take their no-ad path.
        requestNewInterstitial();

        // When DigiClockApply showed the ad, closing it turns the side clock off, saves clock_num
        // and finishes; onBackPressed sets its own listener before showing the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                sharedPreference_obj.setSideClock(false);
                apply_clock();
                finish();
            }
        });

        // The two popup tabs switch between the style list and the color panel. The left arrow
        // shows with the style list and the right arrow with the color panel.
        llClockPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llClockLayout.setVisibility(View.VISIBLE);
                relColorLayout.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.GONE);
                ivArrowLeft.setVisibility(View.VISIBLE);
            }
        });

        llColorpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llClockLayout.setVisibility(View.GONE);
                relColorLayout.setVisibility(View.VISIBLE);
                ivArrowRight.setVisibility(View.VISIBLE);
                ivArrowLeft.setVisibility(View.GONE);
            }
        });

        // The four style cards share one pattern: setRelBack clears every highlight before this
        // card's highlight is set, so only one card looks selected. Styles 1, 2 and 3 show battery
        // and date; style 0 hides them.
        relDigiBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelBack();
                relDigiBlue.setBackgroundResource(R.drawable.shadow_new_sel);
                DigitalClocksActivity.this.clock_num = 3;
                clocksSetting_obj.set_clocks_list(3, linearLayout_clock, DigitalClocksActivity.this);
                relBattery.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
            }
        });

        relDigi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelBack();
                relDigi.setBackgroundResource(R.drawable.shadow_new_sel);
                DigitalClocksActivity.this.clock_num = 2;
                clocksSetting_obj.set_clocks_list(2, linearLayout_clock, DigitalClocksActivity.this);
                relBattery.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
            }
        });

        // Style 0 also calls new_digital_refresh on the new-style clock after set_clocks_list
        // builds the preview, and it hides battery and date, as check_s7 does for a stored 0.
        relS7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelBack();
                relS7.setBackgroundResource(R.drawable.shadow_new_sel);
                DigitalClocksActivity.this.clock_num = 0;
                clocksSetting_obj.set_clocks_list(0, linearLayout_clock, DigitalClocksActivity.this);
                clocksSetting_obj.getNewStyleClock().new_digital_refresh();
                relBattery.setVisibility(View.GONE);
                tvDate.setVisibility(View.GONE);
            }
        });

        // Here clock_num is set after the preview is rebuilt, unlike the other cards. The order
        // has no effect, because set_clocks_list receives the number directly.
        relS8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelBack();
                relS8.setBackgroundResource(R.drawable.shadow_new_sel);
                clocksSetting_obj.set_clocks_list(1, linearLayout_clock, DigitalClocksActivity.this);
                clocksSetting_obj.getS8Clock().new_digital_refresh();
                DigitalClocksActivity.this.clock_num = 1;
                relBattery.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Writes the abbreviated day name, a comma with no space, then the two-digit day and the full
     * month name, in the device's default locale. The typeface is loaded from the date_font.otf
     * asset on every call.
     */
    public void set_date() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
        String formattedDate = dateFormat.format(currentTime);

        SimpleDateFormat dayFormat = new SimpleDateFormat("EE");
        String dayName = dayFormat.format(new Date());

        tvDate.setText(dayName + "," + formattedDate);
        Typeface face = Typeface.createFromAsset(getAssets(), "date_font.otf");
        tvDate.setTypeface(face);
    }

    // Loads a new interstitial ad.
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Highlights the card matching the stored style number and builds its preview; any stored
     * value other than 0, 1 or 2 is treated as style 3. It then paints the two swatch backgrounds
     * and the four clock texts with the stored color.
     */
    public void check_selection() {
        if (sharedPreference_obj.getClok_selected_number() == 0) {
            clocksSetting_obj.set_clocks_list(0, linearLayout_clock, this);
            clocksSetting_obj.getNewStyleClock().new_digital_refresh();
            setRelBack();
            relS7.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num = 0;
        } else if (sharedPreference_obj.getClok_selected_number() == 1) {
            clocksSetting_obj.set_clocks_list(1, linearLayout_clock, this);
            clocksSetting_obj.getS8Clock().new_digital_refresh();
            setRelBack();
            relS8.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num = 1;
        } else if (sharedPreference_obj.getClok_selected_number() == 2) {
            clocksSetting_obj.set_clocks_list(2, linearLayout_clock, this);
            setRelBack();
            relDigi.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num = 2;
        } else {
            clocksSetting_obj.set_clocks_list(3, linearLayout_clock, this);
            setRelBack();
            relDigiBlue.setBackgroundResource(R.drawable.shadow_new_sel);
            clock_num = 3;

        }

        // Only ShapeDrawable, GradientDrawable and ColorDrawable backgrounds are tinted, and any
        // other background type is left unchanged. The drawable is changed in place, so the view
        // keeps the same background object.
        Drawable unwrappedDrawable = relDigiColor.getBackground();
        Drawable unwrappedDrawable1 = relDigiIc.getBackground();

        if (unwrappedDrawable instanceof ShapeDrawable) {

            ShapeDrawable shapeDrawable = (ShapeDrawable) unwrappedDrawable;
            shapeDrawable.getPaint().setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) unwrappedDrawable;
            gradientDrawable.setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) unwrappedDrawable;
            colorDrawable.setColor(sharedPreference_obj.getClock_color_value());
        }

        if (unwrappedDrawable1 instanceof ShapeDrawable) {

            ShapeDrawable shapeDrawable = (ShapeDrawable) unwrappedDrawable1;
            shapeDrawable.getPaint().setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable1 instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) unwrappedDrawable1;
            gradientDrawable.setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable1 instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) unwrappedDrawable1;
            colorDrawable.setColor(sharedPreference_obj.getClock_color_value());
        }

        tvDigiS7.setTextColor(sharedPreference_obj.getClock_color_value());
        tvDigiS8.setTextColor(sharedPreference_obj.getClock_color_value());
        tvDigiS8Hour.setTextColor(sharedPreference_obj.getClock_color_value());
        dgcShowblue.setTextColor(sharedPreference_obj.getClock_color_value());
    }

    /**
     * Re-reads the color from preferences, so the new color must already be stored when this runs.
     * It rebuilds the preview for clock_num and repaints the same texts and swatches as
     * check_selection, without touching the card highlights.
     */
    public void apply_color() {
        clocksSetting_obj.set_clocks_list(clock_num, linearLayout_clock, this);
        tvDigiS7.setTextColor(sharedPreference_obj.getClock_color_value());
        tvDigiS8.setTextColor(sharedPreference_obj.getClock_color_value());
        tvDigiS8Hour.setTextColor(sharedPreference_obj.getClock_color_value());
        dgcShowblue.setTextColor(sharedPreference_obj.getClock_color_value());

        Drawable unwrappedDrawable = relDigiColor.getBackground();
        Drawable unwrappedDrawable1 = relDigiIc.getBackground();

        if (unwrappedDrawable instanceof ShapeDrawable) {

            ShapeDrawable shapeDrawable = (ShapeDrawable) unwrappedDrawable;
            shapeDrawable.getPaint().setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) unwrappedDrawable;
            gradientDrawable.setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) unwrappedDrawable;
            colorDrawable.setColor(sharedPreference_obj.getClock_color_value());
        }
        if (unwrappedDrawable1 instanceof ShapeDrawable) {

            ShapeDrawable shapeDrawable = (ShapeDrawable) unwrappedDrawable1;
            shapeDrawable.getPaint().setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable1 instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) unwrappedDrawable1;
            gradientDrawable.setColor(sharedPreference_obj.getClock_color_value());
        } else if (unwrappedDrawable1 instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) unwrappedDrawable1;
            colorDrawable.setColor(sharedPreference_obj.getClock_color_value());
        }

    }

    /**
     * Resets all four style cards to the unselected background; each caller sets the chosen card's
     * highlight afterwards.
     */
    public void setRelBack() {
        relS7.setBackgroundResource(R.drawable.shadow_new);
        relS8.setBackgroundResource(R.drawable.shadow_new);
        relDigiBlue.setBackgroundResource(R.drawable.shadow_new);
        relDigi.setBackgroundResource(R.drawable.shadow_new);
    }

    /**
     * Fills the gv_color grid with a ColorAdapter built for this screen.
     */
    public void color_setting() {

        colorAdapter_obj = new ColorAdapter(this, 14, 1);
        GridView gridView = (GridView) findViewById(R.id.gv_color);
        gridView.setAdapter(colorAdapter_obj);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

    }

    /**
     * Applies the highlighted style. With an ad loaded, saving and finishing happen in the
     * onCreate listener once the ad closes; otherwise the same three steps run here. On both paths
     * the side clock is switched off before clock_num is saved.
     */
    public void DigiClockApply(View view) {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            sharedPreference_obj.setSideClock(false);
            apply_clock();
            finish();
        }

    }

    /**
     * Restores the color captured in onCreate and closes without saving the style. The view
     * argument is unused, which is why onBackPressed can pass null.
     */
    public void DigiClockCancel(View view) {
        sharedPreference_obj.setClock_color_value(color_value__previous);
        finish();
    }

    /**
     * This behaves like cancel; with an ad loaded, it cancels when the ad is closed.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    DigiClockCancel(null);
                }
            });
            mInterstitialAd.show();
        } else {
            sharedPreference_obj.setClock_color_value(color_value__previous);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops a late onAdClosed from calling finish or writing
        // preferences for an activity that is already destroyed.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
        // Compares before clearing, so a newer instance that has already replaced the static
        // reference keeps it.
        if (digitalClocksActivity_obj == this) {
            digitalClocksActivity_obj = null;
        }
        super.onDestroy();
    }

    /**
     * Saves the selected style number and shows a short toast. It neither finishes nor changes the
     * side clock flag; its callers do that.
     */
    public void apply_clock() {
        sharedPreference_obj.setClock_selected_number(clock_num);
        Toast.makeText(getApplicationContext(), "Clock applied", Toast.LENGTH_SHORT).show();

    }

    /**
     * Hides the battery block and the date for a stored style 0 and shows them otherwise, then
     * shows the stored battery level followed by a percent sign. It reads the stored style from
     * preferences, not clock_num.
     */
    public void check_s7() {
        if (sharedPreference_obj.getClok_selected_number() == 0) {
            relBattery.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);

        } else {
            relBattery.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
        }

        TextView batteryText = (TextView) findViewById(R.id.txt_battery);
        batteryText.setText(sharedPreference_obj.getBatteryLevel() + "%");
    }
}
