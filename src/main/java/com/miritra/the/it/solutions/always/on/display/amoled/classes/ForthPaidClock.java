/*
 * A text view that shows the current time in the old_sport_digi.ttf asset font and redraws each
 * second while attached. On attach it creates a Handler on the attaching thread and a tick that
 * updates the text and posts itself again for the next whole second. On detach it only sets a
 * flag, and the tick already queued sees that flag and stops without posting again.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.util.Calendar;

public class ForthPaidClock extends androidx.appcompat.widget.AppCompatTextView {

    Context context;
    private Calendar calendar;
    /**
     * The 12-hour pattern hh:mm turns 21:30 into 09:30; a value given to setFormat is read by the
     * next tick, not applied at once.
     */
    private String format = "hh:mm";
    private Handler handler;
    private Runnable tickRunnable;
    private boolean detached = false;

    public ForthPaidClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initCalendar(context);
    }

    private void initCalendar(Context context) {
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        this.detached = false;
        super.onAttachedToWindow();
        // The Handler binds to the looper of the thread calling onAttachedToWindow, so every tick,
        // including setText, runs on that thread.
        handler = new Handler();
        new AppPreferences(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "old_sport_digi.ttf");
        setTypeface(tf);

        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (detached) {
                    return;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(format, calendar));
                invalidate();
                // Schedule the next tick at the start of the next second.
                handler.postAtTime(tickRunnable, SystemClock.uptimeMillis() + (1000 - (System.currentTimeMillis() % 1000)));
            }
        };
        // Calling run directly draws the time right away and starts the posting chain.
        this.tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
