/*
 * Draws one line of large time digits with a column of date lines and a battery percentage to its
 * right, all text sizes taken from the view's height. onDraw measures both parts, scales them down
 * together if their combined width exceeds the view's width, and then centres the pair
 * horizontally. The date string is split on newlines, so each of its lines becomes one row of the
 * side column.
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
 * The "S7" clock style: the time in large digits with, beside it, the date lines and the battery
 * level. The caller sets font, battery and colour, hands it the date, and calls new_digital_refresh to
 * show the current time.
 */
public class NewStyleClock extends View {

    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String time = "";
    /**
     * Empty until new_digital_date is called, so only the battery line is drawn before then.
     */
    private String[] date = {};
    private int batteryLevel;

    public NewStyleClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set_newdigital_clock(Typeface typeface, int batteryLevel, int color) {
        timePaint.setTypeface(typeface);
        sidePaint.setTypeface(typeface);
        timePaint.setColor(color);
        sidePaint.setColor(color);
        // The battery level is stored as given and shown with a percent sign; nothing in this view
        // refreshes it.
        this.batteryLevel = batteryLevel;
        invalidate();
    }

    public void new_digital_date(String date) {
        this.date = date.split("\n");
        invalidate();
    }

    public void new_digital_refresh() {
        time = DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "hh:mm",
                System.currentTimeMillis()).toString();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 110 dp of height; onDraw sizes all text from the height the view actually
        // receives.
        int height = (int) (110 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // With a 330 px height, the time is 247.5 px, the side text 66 px and the gap 41.25 px.
        timePaint.setTextSize(height * 0.75f);
        sidePaint.setTextSize(height / 5f);
        String battery = batteryLevel + "%";
        float sideWidth = sidePaint.measureText(battery);
        for (String line : date) {
            sideWidth = Math.max(sideWidth, sidePaint.measureText(line));
        }
        float gap = height / 8f;
        float width = timePaint.measureText(time) + gap + sideWidth;
        // Scaling by view width over total width keeps the proportions: a 1200 px total on a 900
        // px view multiplies both text sizes, the side width and the gap by 0.75.
        if (width > getWidth()) {
            // Shrinks the whole clock to fit a narrow screen.
            timePaint.setTextSize(timePaint.getTextSize() * getWidth() / width);
            sidePaint.setTextSize(sidePaint.getTextSize() * getWidth() / width);
            // sideWidth is scaled by the same factor rather than measured again with the smaller
            // paint.
            sideWidth = sideWidth * getWidth() / width;
            gap = gap * getWidth() / width;
        }
        // The time width is measured again with the shrunk paint, so the centring uses the size
        // that is actually drawn.
        float x = (getWidth() - timePaint.measureText(time) - gap - sideWidth) / 2f;
        canvas.drawText(time, x, height * 0.8f, timePaint);
        float sideX = x + timePaint.measureText(time) + gap;
        // Side rows start at 30% of the height and step down by 25%, so two date lines sit at 0.3
        // and 0.55 and the battery at 0.8, level with the time's baseline.
        float lineY = height * 0.3f;
        for (String line : date) {
            canvas.drawText(line, sideX, lineY, sidePaint);
            lineY += height * 0.25f;
        }
        canvas.drawText(battery, sideX, lineY, sidePaint);
    }
}
