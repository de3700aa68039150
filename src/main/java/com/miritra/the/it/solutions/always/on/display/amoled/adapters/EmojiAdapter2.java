package com.miritra.the.it.solutions.always.on.display.amoled.adapters;

import android.content.Context;

import com.miritra.the.it.solutions.always.on.display.amoled.classes.EmojiItem2;

import java.util.List;

/**
 * The emoji store's grid: one tile per emoji address, as the picture grid.
 */
public class EmojiAdapter2 extends PictureGridAdapter {

    public EmojiAdapter2(List<EmojiItem2> items, Context context) {
        super(items, context);
    }
}
