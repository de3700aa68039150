/*
 * Text view that always draws with the date_font.otf asset font, whichever constructor is used,
 * since all three chain into the last one.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextVw extends TextView {
    private static Typeface mTypeface;

    public CustomTextVw(Context context) {
        this(context, null);
    }

    public CustomTextVw(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextVw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The typeface is static, so it is loaded once and then shared by every instance instead
        // of reading the asset for each view.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "date_font.otf");
        }
        setTypeface(mTypeface);
    }
}
