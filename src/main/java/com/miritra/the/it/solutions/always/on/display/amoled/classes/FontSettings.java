/*
 * Maps a font choice index to a Typeface for the caller to apply. Each index from 0 to 25 loads
 * one font file from the app assets, 26 gives the system default and any other value gives
 * monospace. The class holds no state, so a new instance can be made wherever a font is needed.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.graphics.Typeface;

public class FontSettings {

    /**
     * Each call builds a fresh Typeface from assets, so callers that apply the same font often
     * repeat the asset load each time. Branches are tested in order and the first match returns.
     * For example, position 3 reads f2.ttf and position 14 reads f17.ttf, so the asset names do
     * not follow the position numbers.
     */
    public Typeface set_fonts_list(Context context, int position){

        if (position == 0){

            return Typeface.createFromAsset(context.getAssets(), "digi_clock_font.ttf");

        }else if (position == 1){

            return  Typeface.createFromAsset(context.getAssets(), "f33.ttf");

        }
        else if (position == 2){

            return  Typeface.createFromAsset(context.getAssets(), "f34.ttf");

        }
        else if (position == 3){

            return Typeface.createFromAsset(context.getAssets(), "f2.ttf");

        }
        else if (position == 4){

            return Typeface.createFromAsset(context.getAssets(), "f3.ttf");

        }
        else if (position == 5){

            return Typeface.createFromAsset(context.getAssets(), "f4.ttf");

        }
        else if (position == 6){

            return  Typeface.createFromAsset(context.getAssets(), "f5.ttf");

        }
        else if (position == 7){

            return  Typeface.createFromAsset(context.getAssets(), "f8.ttf");

        }
        else if (position == 8){

            return  Typeface.createFromAsset(context.getAssets(), "f9.ttf");

        }
        else if (position == 9){

            return Typeface.createFromAsset(context.getAssets(), "f11.ttf");

        }
        else if (position == 10){

            return Typeface.createFromAsset(context.getAssets(), "f12.ttf");

        }
        else if (position == 11){

            return Typeface.createFromAsset(context.getAssets(), "f13.ttf");

        }
        else if (position == 12){

            return  Typeface.createFromAsset(context.getAssets(), "f16.ttf");

        }
        else if (position == 13){

            return Typeface.createFromAsset(context.getAssets(), "f18.ttf");
        }

        else if (position == 14){

            return Typeface.createFromAsset(context.getAssets(), "f17.ttf");

        }
        else if (position == 15){

            return  Typeface.createFromAsset(context.getAssets(), "f19.ttf");

        }
        else if (position == 16){

            return Typeface.createFromAsset(context.getAssets(), "f21.ttf");

        }
        else if (position == 25){

            return Typeface.createFromAsset(context.getAssets(), "f22.ttf");

        }
        else if (position == 17){

            return Typeface.createFromAsset(context.getAssets(), "f23.ttf");
        }
        else if (position == 18){

            return Typeface.createFromAsset(context.getAssets(), "f26.ttf");

        }
        else if (position == 19){

            return Typeface.createFromAsset(context.getAssets(), "f35.ttf");

        }
        else if (position == 20){

            return  Typeface.createFromAsset(context.getAssets(), "f36.ttf");

        }
        else if (position == 21){

            return Typeface.createFromAsset(context.getAssets(), "f37.ttf");

        }
        else if (position == 22){

            return  Typeface.createFromAsset(context.getAssets(), "f38.ttf");

        }
        else if (position == 23){

            return Typeface.createFromAsset(context.getAssets(), "f39.ttf");

        }
        else if (position == 24){

            return  Typeface.createFromAsset(context.getAssets(), "f40.ttf");

        }
        else if (position == 25){

            return  Typeface.createFromAsset(context.getAssets(), "f14.ttf");

        }
        else if (position == 26){

            // Position 26 returns the built-in default face rather than an asset, so it reads no
            // file.
            return  Typeface.DEFAULT;
        }
        // Fallback for any position not handled above, such as negative numbers or 27 and higher.
        return Typeface.MONOSPACE;
    }
}
