/* Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry serves: a plain SeekBar from 0 to
 * app:seekMax, or, with app:seekTickTexts, one stop per tick text spread over 0..seekMax. */
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

/**
 * Extends SeekBar and draws neither the tick texts nor the indicator that the library's own view
 * shows with its track.
 */
public class IndicatorSeekBar extends SeekBar {
    private final float max;
    private final CharSequence[] tickTexts;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        max = a.getInt(R.styleable.IndicatorSeekBar_seekMax, 100);
        tickTexts = a.getTextArray(R.styleable.IndicatorSeekBar_seekTickTexts);
        a.recycle();
        setMax(tickTexts != null ? tickTexts.length - 1 : Math.round(max));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onSeeking(new SeekParams(value(), tickTexts != null ? tickTexts[progress].toString() : null));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    private float value() {
        return tickTexts != null ? getProgress() * max / (tickTexts.length - 1) : getProgress();
    }

    /** Moves to the value, or to the tick nearest to it. */
    public void setProgress(float progress) {
        setProgress(tickTexts != null ? Math.round(progress * (tickTexts.length - 1) / max) : Math.round(progress));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
