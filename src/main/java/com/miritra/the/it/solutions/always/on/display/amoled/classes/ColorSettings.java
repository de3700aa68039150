/*
 * Maps a color picker index to a fixed color int. Indexes 0 to 13 each have their own color, and
 * any other index, negative or above 13, falls back to the same color as index 0. The Context
 * argument has no effect on the result.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.graphics.Color;

public class ColorSettings {
    public ColorSettings() {
    }

    public int set_color_list(Context context, int position) {
        // The hex string is parsed again on each call. Position 4 is the only eight-digit entry,
        // which Color.parseColor reads as alpha and then red, green and blue, so that color is
        // drawn partly transparent.
        if (position == 0)
            return Color.parseColor("#ffffff");
        else if (position == 1)
            return Color.parseColor("#df14ed");
        else if (position == 2)
            return Color.parseColor("#FF4081");
        else if (position == 3)
            return Color.parseColor("#0984ed");
        else if (position == 4)
            return Color.parseColor("#d6acabab");
        else if (position == 5)
            return Color.parseColor("#4caf50");
        else if (position == 6)
            return Color.parseColor("#0dca8b");
        else if (position == 7)
            return Color.parseColor("#ca0d5f");
        else if (position == 8)
            return Color.parseColor("#17dade");
        else if (position == 9)
            return Color.parseColor("#694cf1");
        else if (position == 10)
            return Color.parseColor("#ecf14c");
        else if (position == 11)
            return Color.parseColor("#7f8307");
        else if (position == 12)
            return Color.parseColor("#df7b5d");
        else if (position == 13)
            return Color.parseColor("#8c2608");
        // Reached for every index outside 0 to 13, for example 14 or -1.
        return Color.parseColor("#ffffff");
    }
}
