/*
 * FrameLayout that draws its children and then lays a colored frame over them: the corners outside
 * a rounded rectangle covering the whole view are filled with mainColor at the set opacity. Each
 * draw pass builds a bitmap the size of the canvas, fills it with the color, clears a rounded
 * rectangle out of it and draws the result inside an alpha layer. The setters only store values
 * and do not invalidate, so their changes appear on the next draw.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.annotation.SuppressLint;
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

import com.miritra.the.it.solutions.always.on.display.amoled.R;

public class JzzRoundedCorner extends FrameLayout {

    private Bitmap bitmap;
    private Paint bitmapPaint;
    private float cornerRadius;
    /**
     * Alpha for the saved layer, where 0 hides the frame and 255 draws it fully opaque.
     */
    private int opacity;
    private int mainColor;

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.mainColor = color;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public JzzRoundedCorner(Context context) {
        super(context);
    }

    public JzzRoundedCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public JzzRoundedCorner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    @SuppressLint("ResourceType")
    public JzzRoundedCorner(Context context, float cornerRadius, int color, int opacity) {
        super(context, null, R.style.OverlayDialog);
        this.cornerRadius = cornerRadius;
        this.mainColor = color;
        this.opacity = opacity;
        setup();
    }

    private void setup() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ViewGroups skip their own drawing by default; clearing that flag makes the overridden
        // draw run for this layout.
        setWillNotDraw(false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void draw(final Canvas canvas) {
        try {
            StringBuilder sbText = new StringBuilder();
            sbText.append(" draw ").append("width: ").append(canvas.getWidth()).append(" height: ").append(canvas.getHeight());

            // Children are drawn first, so the frame painted below lies on top of them.
            super.draw(canvas);

            final int width = canvas.getWidth();
            final int height = canvas.getHeight();

            // A new ARGB bitmap the size of the canvas is allocated on every draw pass.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            maskPaint.setColor(mainColor);
            c.drawRect(0, 0, width, height, maskPaint);
            // With the CLEAR mode the rounded rectangle erases the fill it covers, leaving color
            // only in the corners outside it; for example cornerRadius 20 gives corner radii of 28
            // px.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            c.drawRoundRect(new RectF(0, 0, width, height), cornerRadius * 1.4f, cornerRadius * 1.4f, maskPaint);

            this.bitmap = bitmap;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                // Example: an opacity of 128 draws the frame at about half its alpha.
                canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(),opacity , Canvas.ALL_SAVE_FLAG);
            }else{
                // 4 = HAS_ALPHA_LAYER_SAVE_FLAG
                canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(),opacity , 4);
            }
            canvas.drawBitmap(this.bitmap, 0, 0, bitmapPaint);
            // Composites the opacity layer saved above.
            canvas.restore();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
