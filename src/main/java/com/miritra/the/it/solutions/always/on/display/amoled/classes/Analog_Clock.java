package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * Analog clock drawn from four drawables: the dial and the hour, minute and second hands. Each hand
 * is drawn over the dial's bounds, pointing at 12 in its drawable, and turned to the current time;
 * the clock moves once a second while attached.
 */
public class Analog_Clock extends View {

    /**
     * Set by the colour grid when the user picks a colour for the analog faces; the analog clock
     * screen then tints the dials with the stored colour.
     */
    public static boolean isAnalogClockColor;

    public Drawable mDial;
    private Drawable hourHand, minuteHand, secondHand;
    private final Calendar calendar = Calendar.getInstance();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public Analog_Clock(Context context) {
        super(context);
    }

    public Analog_Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClock_drawables(int dial, int hour, int minute, int second) {
        mDial = ContextCompat.getDrawable(getContext(), dial);
        hourHand = ContextCompat.getDrawable(getContext(), hour);
        minuteHand = ContextCompat.getDrawable(getContext(), minute);
        secondHand = ContextCompat.getDrawable(getContext(), second);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = mDial == null ? 0 : Math.max(mDial.getIntrinsicWidth(), mDial.getIntrinsicHeight());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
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

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDial == null) {
            return;
        }
        int side = Math.min(getWidth(), getHeight());
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        calendar.setTimeInMillis(System.currentTimeMillis());
        float seconds = calendar.get(Calendar.SECOND);
        float minutes = calendar.get(Calendar.MINUTE) + seconds / 60f;
        float hours = calendar.get(Calendar.HOUR) + minutes / 60f;
        draw(canvas, mDial, 0, left, top, side);
        draw(canvas, hourHand, hours * 30f, left, top, side);
        draw(canvas, minuteHand, minutes * 6f, left, top, side);
        draw(canvas, secondHand, seconds * 6f, left, top, side);
    }

    private static void draw(Canvas canvas, Drawable drawable, float degrees, int left, int top, int side) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.rotate(degrees, left + side / 2f, top + side / 2f);
        drawable.setBounds(left, top, left + side, top + side);
        drawable.draw(canvas);
        canvas.restore();
    }
}
