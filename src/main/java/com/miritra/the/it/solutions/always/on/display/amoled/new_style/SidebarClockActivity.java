/*
 * Screen for setting up a clock shown along one screen edge: the user toggles left or right
 * placement, picks a color from a grid, and sees the date and the live battery level. The position
 * is saved as soon as it is toggled, while the clock color stored when the screen opened is kept
 * so cancel and back can restore it. A battery receiver registered in onCreate and removed in
 * onDestroy keeps both battery labels current. Apply only sets the side clock flag and finishes.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.GestureDetector;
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

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.CustomDigitalClock;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.FontSettings;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.SizeSettings;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.ColorAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SidebarClockActivity extends Activity {
    LinearLayout llLeft, llRight, llPos;
    ImageView ivPos;
    TextView tvDateleft, tvDateRight, tvBatteryLeft,tvBatteryRight;
    RelativeLayout relColorLayout;
    ImageView ivBatteryLeft,ivBatteryRight;
    FontSettings fontSettings_obj;

    /**
     * True while the left panel is shown; each tap on llPos flips it and saves 0 for left or 1 for
     * right.
     */
    boolean isLeft = true;
    GestureDetector mGestureDetector;

    SharedPreference sharedPreference_obj;
    public static SidebarClockActivity sidebarClockActivity_obj;

    SizeSettings sizeSettings_obj;
    CustomDigitalClock dgcLeft, dgcRight;

    /**
     * Clock color read from preferences at the end of onCreate; cancel and back write it back.
     */
    int color_value__previous = -1;

    public static SidebarClockActivity getSidebarClockActivity_obj() {
        return sidebarClockActivity_obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.content_sidebar_clock);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        llPos = (LinearLayout) findViewById(R.id.ll_pos);
        ivPos = (ImageView) findViewById(R.id.iv_pos);
        tvDateleft = (TextView) findViewById(R.id.tv_datel);
        tvDateRight = (TextView) findViewById(R.id.tv_dater);
        tvBatteryLeft = (TextView) findViewById(R.id.txt_batteryl);
        tvBatteryRight = (TextView) findViewById(R.id.txt_battery);
        relColorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        ivBatteryLeft = (ImageView) findViewById(R.id.img_batteryl);
        ivBatteryRight = (ImageView) findViewById(R.id.img_battery);
        sharedPreference_obj = new SharedPreference(this);
        sidebarClockActivity_obj = this;

        dgcLeft = (CustomDigitalClock) findViewById(R.id.DigitalClockl);
        dgcRight = (CustomDigitalClock) findViewById(R.id.DigitalClockr);

        ivPos.setBackgroundResource(R.drawable.left_move);
        set_date();
        color_setting();
        apply_style();

        // A saved position of 0 shows the left panel; any other value shows the right one.
        if(sharedPreference_obj.getSideClock_Pos()==0)
        {
            llRight.setVisibility(View.GONE);
            llLeft.setVisibility(View.VISIBLE);
            ivPos.setBackgroundResource(R.drawable.left_move);
        }
        else
        {
            llRight.setVisibility(View.VISIBLE);
            llLeft.setVisibility(View.GONE);
            ivPos.setBackgroundResource(R.drawable.right_move);
            // keep the toggle state in line with the saved position
            isLeft = false;
        }

        llPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLeft) {
                    llRight.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.GONE);
                    ivPos.setBackgroundResource(R.drawable.right_move);
                    isLeft = false;
                    sharedPreference_obj.setSideClock_Pos(1);
                } else {
                    llRight.setVisibility(View.GONE);
                    llLeft.setVisibility(View.VISIBLE);
                    ivPos.setBackgroundResource(R.drawable.left_move);
                    sharedPreference_obj.setSideClock_Pos(0);
                    isLeft = true;
                }
            }
        });


        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and both labels fill in without waiting for a change.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        color_value__previous = sharedPreference_obj.getClock_color_value();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive this activity.
        unregisterReceiver(mBatInfoReceiver);
        // Clears the static reference only when no newer instance has replaced it.
        if (sidebarClockActivity_obj == this) {
            sidebarClockActivity_obj = null;
        }
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the "level" extra as given, or 0 when it is absent. Both sides are updated, so
            // either panel is current when the position is toggled.
            int level = intent.getIntExtra("level", 0);
            tvBatteryLeft.setText(String.valueOf(level)+"%");
            tvBatteryRight.setText(String.valueOf(level)+"%");

        }
    };

    public void set_date() {
        Date currentTime = Calendar.getInstance().getTime();
        // Two-digit day, abbreviated month and four-digit year joined by commas, in the default
        // locale. It is set once in onCreate, so it does not change while the screen stays open.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd,MMM,yyyy");
        String formattedDate = dateFormat.format(currentTime);
        tvDateleft.setText(formattedDate);
        tvDateRight.setText(formattedDate);
    }

    /**
     * Colors both clocks and both battery icons with the stored color, and sets both clock
     * typefaces from the stored font number. The left icon uses SRC_ATOP and the right uses
     * LIGHTEN, so the two icons can look different for the same color.
     */
    public void apply_style() {

        sizeSettings_obj = new SizeSettings();
        fontSettings_obj = new FontSettings();

        dgcRight.setTextColor(sharedPreference_obj.getClock_color_value());
        dgcLeft.setTextColor(sharedPreference_obj.getClock_color_value());

        dgcLeft.setTypeface(fontSettings_obj.set_fonts_list(this, sharedPreference_obj.getClock_font_number()));

        dgcRight.setTypeface(fontSettings_obj.set_fonts_list(this, sharedPreference_obj.getClock_font_number()));

        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(sharedPreference_obj.getClock_color_value(), PorterDuff.Mode.SRC_ATOP);
        ivBatteryLeft.setColorFilter(porterDuffColorFilter);
        ivBatteryRight.setColorFilter(sharedPreference_obj.getClock_color_value(), PorterDuff.Mode.LIGHTEN);
    }

    ColorAdapter colorAdapter_obj;

    /**
     * Fills the gv_color grid with a ColorAdapter built for this screen.
     */
    public void color_setting() {

        colorAdapter_obj = new ColorAdapter(this, 14, 3);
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
     * Only turns the side clock on and finishes. The position is already saved on each toggle, and
     * the color stays whatever preferences hold.
     */
    public void SideClockApply(View view) {

        Toast.makeText(getApplicationContext(), "Clock applied", Toast.LENGTH_SHORT).show();
        sharedPreference_obj.setSideClock(true);
        finish();
    }

    /**
     * Restores the color captured in onCreate. A position chosen on this screen stays saved.
     */
    public void SideClockCanecl(View view) {
        sharedPreference_obj.setClock_color_value(color_value__previous);
        finish();
    }

    @Override
    public void onBackPressed() {
        sharedPreference_obj.setClock_color_value(color_value__previous);
        finish();
    }

    /**
     * True while the next SideClockColor tap will show the color panel; it flips on every tap.
     */
    boolean isrelColor = true;
    public void SideClockColor(View view) {
        if (isrelColor) {
            relColorLayout.setVisibility(View.VISIBLE);
            isrelColor =false;
        } else {
            relColorLayout.setVisibility(View.GONE);
            isrelColor =true;
        }
    }

}
