/* Stand-in for the colour picker (com.flask.colorpicker), which no registry serves: a wheel of colour dots,
 * density rings from white at the centre to full hues at the rim; a touch picks the nearest dot. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * Holds only CIRCLE, while the library's enum also offers FLOWER.
     */
    public enum WHEEL_TYPE { CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight((int) (280 * context.getResources().getDisplayMetrics().density));
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The number of dots on ring r (0 = centre). */
    private static int steps(int ring) {
        return Math.max(1, ring * 6);
    }

    /** The dot of ring r and step k around it. */
    private int colorAt(int ring, int step) {
        return Color.HSVToColor(new float[]{360f * step / steps(ring), (float) ring / (density - 1), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), dot = r / density / 1.2f;
        for (int ring = 0; ring < density; ring++) {
            int steps = steps(ring);
            for (int k = 0; k < steps; k++) {
                double angle = 2 * Math.PI * k / steps;
                float d = (r - dot) * ring / (density - 1);
                paint.setColor(colorAt(ring, k));
                canvas.drawCircle(getWidth() / 2f + d * (float) Math.cos(angle), getHeight() / 2f + d * (float) Math.sin(angle), dot, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, 0, dot * 3, dot * 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / r * (density - 1)));
        int steps = steps(ring);
        double angle = (Math.atan2(dy, dx) + 2 * Math.PI) % (2 * Math.PI);
        setSelectedColor(colorAt(ring, (int) Math.round(angle / (2 * Math.PI) * steps) % steps));
        if (listener != null) listener.onColorSelected(selectedColor);
        return true;
    }
}
