package com.miritra.the.it.solutions.always.on.display.amoled.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.EmojiItem;

import java.util.List;

/**
 * The emoji clock's strip: bundled emojis by resource, downloaded ones from their files. Taps are
 * read by the screen's RecyclerItemClickListener.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.Holder> {
    private final List<EmojiItem> items;
    private final Context context;

    public EmojiAdapter(List<EmojiItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.emoji_image);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EmojiItem item = items.get(position);
        if (item.getPath().isEmpty()) {
            holder.image.setImageResource(item.getImageRes());
        } else {
            holder.image.setImageDrawable(Drawable.createFromPath(item.getPath()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
