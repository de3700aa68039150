/*
 * Inflates the side clock layout, moves its panel to the left or right edge, and gives three text
 * views one shared font and colour. Only the date and battery views get text here; both strings
 * are computed once when the view is created, so they stay fixed while the fragment is shown.
 * Every touch on the root view is passed to a gesture detector and consumed.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.CustomGestureDetector;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.FontSettings;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The side clock that the side clock screen sets up: time, date and battery level at the stored side
 * (0 = left, else right), in the stored colour and font. Touches close it like the full display.
 */
public class SideBarClockFrag extends Fragment {

    public static SideBarClockFrag newInstance() {
        return new SideBarClockFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_side_clock, container, false);
        SharedPreference sharedPreference_obj = new SharedPreference(getActivity());
        View panel = rootView.findViewById(R.id.side_clock_panel);
        ((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL
                | (sharedPreference_obj.getSideClock_Pos() == 0 ? Gravity.START : Gravity.END);

        Typeface typeface = new FontSettings().set_fonts_list(getActivity(), sharedPreference_obj.getClock_font_number());
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing to updates. When there is none, the stored battery level is used
        // instead, so a stored 57 shows as "57%".
        Intent battery = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The null first entry leaves the time view's text as it is but still gives it the shared
        // font and colour in the loop below. The texts and ids arrays are matched by index.
        String[] texts = {null, new SimpleDateFormat("dd,MMM,yyyy").format(new Date()),
                (battery == null ? sharedPreference_obj.getBatteryLevel() : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)) + "%"};
        int[] ids = {R.id.side_clock_time, R.id.side_clock_date, R.id.side_clock_battery};
        for (int i = 0; i < ids.length; i++) {
            TextView text = rootView.findViewById(ids[i]);
            text.setTypeface(typeface);
            text.setTextColor(sharedPreference_obj.getClock_color_value());
            if (texts[i] != null) {
                text.setText(texts[i]);
            }
        }

        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new CustomGestureDetector(getActivity()));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true claims every touch, so the detector receives the whole gesture
                // from down to up.
                return true;
            }
        });
        return rootView;
    }
}
