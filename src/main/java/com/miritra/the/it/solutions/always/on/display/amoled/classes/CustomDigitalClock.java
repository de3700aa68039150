package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Digital clock text in the font, colour and size its caller sets; it shows the time in the phone's
 * 12 or 24 hour format and changes at each new second while attached.
 */
public class CustomDigitalClock extends AppCompatTextView {

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "hh:mm",
                    System.currentTimeMillis()));
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
