/*
 * Builds the home screen: a helper wires each button id to the screen class it starts, and a
 * switch turns the always-on display service on or off. The switch's starting position and its
 * changes both go through the same AppPreferences flag, so it always shows the last saved state.
 * After the views are wired, onCreate opens any link passed in the starting intent and then, if
 * the stored first-time flag is set, starts the guide and finishes itself.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.ViewChecking;
import com.miritra.the.it.solutions.always.on.display.amoled.WorkingOnEdges;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.MoreAnalogeClocks;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.JzzEdgeLightAct;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.AnalogClockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.DigitalClocksActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.SidebarClockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.PictureClockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.EmojiClockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.MoreDigisClock;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.OverlayService;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

/**
 * The app's home, opened by the splash: one button for each screen that no other screen opens.
 * On the first launch it hands over to the guide, which comes back here when it is done.
 * A push notification opens it with the message's link in "ad_link", which it opens in turn.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, because each openOnClick call
        // looks its button up in it. An id missing from the layout would make findViewById return
        // null, and setting the listener would then throw.
        setContentView(R.layout.activity_first);
        openOnClick(R.id.btn_digital_clocks, DigitalClocksActivity.class);
        openOnClick(R.id.btn_analog_clocks, AnalogClockActivity.class);
        openOnClick(R.id.btn_side_clock, SidebarClockActivity.class);
        openOnClick(R.id.btn_picture_clock, PictureClockActivity.class);
        openOnClick(R.id.btn_emoji_clock, EmojiClockActivity.class);
        openOnClick(R.id.btn_paid_digital_clocks, MoreDigisClock.class);
        openOnClick(R.id.btn_paid_analog_clocks, MoreAnalogeClocks.class);
        openOnClick(R.id.open_customize_clocks, CustomizeClocks.class);
        openOnClick(R.id.open_memo, MemoActivity.class);
        openOnClick(R.id.open_faq, FaqActivity.class);
        openOnClick(R.id.open_privacy_policy, ShowPrivacyPolicy.class);
        openOnClick(R.id.open_customization, Customization.class);

        // The always-on display's switch: it stores the flag and starts or stops the display service.
        final AppPreferences appPreferences = new AppPreferences(this);
        CompoundButton aodSwitch = findViewById(R.id.aod_switch);
        // The checked state is set before the listener is attached, so restoring the stored flag
        // does not write it back or start or stop the service.
        aodSwitch.setChecked(appPreferences.isAmoledActive());
        aodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                appPreferences.setAmoledOn(on);
                Intent service = new Intent(FirstActivity.this, OverlayService.class);
                if (on) {
                    // ContextCompat uses startForegroundService on Android versions that require
                    // it for a service started this way, and plain startService on older ones.
                    ContextCompat.startForegroundService(FirstActivity.this, service);
                } else {
                    stopService(service);
                }
            }
        });
        openOnClick(R.id.open_edge_lighting, JzzEdgeLightAct.class);
        openOnClick(R.id.open_edge_preview, WorkingOnEdges.class);
        openOnClick(R.id.open_edge_designs, ViewChecking.class);

        // Any non-null extra is opened with ACTION_VIEW, and the system picks the app that handles
        // the address.
        String adLink = getIntent().getStringExtra("ad_link");
        if (adLink != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adLink)));
        }

        // The guide shows on the first launch only; when it is done it opens this screen again.
        if (new SharedPreference(this).getGuidefirst_time()) {
            startActivity(new Intent(this, GuideActivity.class));
            // finish removes this instance from the back stack, so pressing back in the guide does
            // not return to this copy.
            finish();
        }
    }

    /**
     * Wires one button to start one screen. The class parameter is final so the anonymous listener
     * can capture it, and each tap starts a new instance of that screen.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, screen));
            }
        });
    }
}
