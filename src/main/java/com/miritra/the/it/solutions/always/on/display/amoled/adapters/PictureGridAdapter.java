/*
 * Shows pictures from web addresses: each tile's content description is set to its address, and
 * Glide loads the picture from that address into the tile.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.PictureUrlItem;

import java.util.List;

/**
 * One tile per web address; Glide loads each picture into its tile.
 */
public class PictureGridAdapter extends ImageTileAdapter<PictureUrlItem> {

    public PictureGridAdapter(List<? extends PictureUrlItem> items, Context context) {
        super(items, context, R.layout.item_remote_image);
    }

    @Override
    protected void show(ImageView image, PictureUrlItem item) {
        String url = item.getImageUrl();
        // The address also serves as the tile's content description, so accessibility services
        // have text to announce for it.
        image.setContentDescription(url);
        Glide.with(context).load(url).into(image);
    }
}
