package com.miritra.the.it.solutions.always.on.display.amoled.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.EmojiItem;

import java.util.List;

/**
 * The emoji clock's strip: bundled emojis by resource, downloaded ones from their files. Taps are
 * read by the screen's RecyclerItemClickListener.
 */
public class EmojiAdapter extends ImageTileAdapter<EmojiItem> {

    public EmojiAdapter(List<EmojiItem> items, Context context) {
        super(items, context, R.layout.item_emoji);
    }

    @Override
    protected void show(ImageView image, EmojiItem item) {
        if (item.getPath().isEmpty()) {
            image.setImageResource(item.getImageRes());
        } else {
            image.setImageDrawable(Drawable.createFromPath(item.getPath()));
        }
    }
}
