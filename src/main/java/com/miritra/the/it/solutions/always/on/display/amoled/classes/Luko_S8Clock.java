/*
 * A custom view that draws three strings on a canvas, all centred horizontally, with every
 * position derived from the date paint's text size. The caller sets style and size, passes the
 * date string, and calls new_digital_refresh whenever the hours and minutes should change; the
 * view does not update by itself.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "S8" clock style: the hours over the minutes in large digits and the date line under them. The
 * size the caller gives is the date's text size in pixels; the digits are three times as large.
 */
public class Luko_S8Clock extends View {

    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hours = "", minutes = "", date = "";

    public Luko_S8Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The date size defaults to 20 density-independent pixels until the caller sets one.
        datePaint.setTextSize(20 * getResources().getDisplayMetrics().density);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void set_newdigital_clock(Typeface typeface, int size, int color) {
        digitPaint.setTypeface(typeface);
        datePaint.setTypeface(typeface);
        digitPaint.setColor(color);
        datePaint.setColor(color);
        // Only the date paint stores the size; onDraw derives the digit size from it.
        // requestLayout is needed because the measured height also depends on this size.
        datePaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void new_digital_date(String date) {
        this.date = date;
        invalidate();
    }

    public void new_digital_refresh() {
        long now = System.currentTimeMillis();
        hours = DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "kk" : "hh", now).toString();
        minutes = DateFormat.format("mm", now).toString();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is eight date sizes. With a 40 px date size the view asks for 320 px, which
        // leaves room for baselines at 120 (hours), 240 (minutes) and 300 (date).
        int height = (int) (datePaint.getTextSize() * 8);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = datePaint.getTextSize();
        // The digits are three times the date size, so a 40 px date gives 120 px digits. The hours
        // baseline at size*3 places those tall digits just under the top edge.
        digitPaint.setTextSize(size * 3);
        float x = getWidth() / 2f;
        canvas.drawText(hours, x, size * 3, digitPaint);
        canvas.drawText(minutes, x, size * 6, digitPaint);
        canvas.drawText(date, x, size * 7.5f, datePaint);
    }
}
