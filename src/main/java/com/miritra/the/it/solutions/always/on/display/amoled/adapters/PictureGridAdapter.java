package com.miritra.the.it.solutions.always.on.display.amoled.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.PictureUrlItem;

import java.util.List;

/**
 * One tile per web address; Glide loads each picture into its tile.
 */
public class PictureGridAdapter extends RecyclerView.Adapter<PictureGridAdapter.Holder> {
    private final List<? extends PictureUrlItem> items;
    private final Context context;

    public PictureGridAdapter(List<? extends PictureUrlItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.remote_image);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_remote_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String url = items.get(position).getImageUrl();
        holder.image.setContentDescription(url);
        Glide.with(context).load(url).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
