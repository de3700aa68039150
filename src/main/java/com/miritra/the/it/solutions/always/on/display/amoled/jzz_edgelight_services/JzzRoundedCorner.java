package com.miritra.the.it.solutions.always.on.display.amoled.jzz_edgelight_services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JzzRoundedCorner extends FrameLayout {

    /**
     * color and opacity default to 0 until their setters are called. With opacity 0 the saved
     * layer is fully transparent, and with color 0 the corners are transparent.
     */
    private float cornerRadius;
    private int color;
    private int opacity;


    private Paint paint;

    private Bitmap maskBitmap;

    public JzzRoundedCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ViewGroups default to not drawing themselves; clearing the flag lets this view's own
        // drawing run.
        setWillNotDraw(false);
    }


    @Override
    public void draw(Canvas canvas) {
        new StringBuilder(" draw width: ").append(canvas.getWidth()).append(" height: ").append(canvas.getHeight());
        // Children are drawn first, so the corner mask is painted over them.
        super.draw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();



        // A new full-size bitmap is built on every draw. Its size follows the canvas, so a resize
        // needs no extra bookkeeping.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(bitmap);

        //Creating a maskPaint object with the shape color
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(color);


        //On the mask canvas, first draw a rectangle the same size as the View shape
        maskCanvas.drawRect(0, 0, width, height, maskPaint);


        //Set the Xfermode to CLEAR
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        //Then draw the round corner area with maskPaint to clear it, leaving only the corners colored
        maskCanvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius * 1.4f, cornerRadius * 1.4f, maskPaint);


        //Keep the mask bitmap
        maskBitmap = bitmap;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Opacity is a layer alpha in 0–255 that applies to everything drawn after this call.
            canvas.saveLayerAlpha(0, 0, (canvas.getWidth()), (canvas.getHeight()), opacity, Canvas.ALL_SAVE_FLAG);
        } else {
            // 4: has-alpha-layer save flag
            canvas.saveLayerAlpha(0, 0, (canvas.getWidth()), (canvas.getHeight()), opacity, 4);
        }

        //Draw the color mask on the view's canvas
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        // Composites the opacity layer saved above.
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }


    public void setColor(int color) {
        this.color = color;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
