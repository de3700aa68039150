/*
 * Binds a list of pictures into clock tiles. The hour and minute strings are fixed when the
 * adapter is built and drawn on every tile except the last. Each picture loads through Glide, from
 * a drawable resource or from a file on disk depending on whether its path is empty. The last
 * position is always treated as the "more" tile, so the list passed in must end with the entry
 * meant for it.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.OnPictureSelectedListener;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.PictureItem;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.MorePictures;

import java.io.File;
import java.util.List;

/**
 * The picture clock grid: each picture with the hour and minute over it. The last tile is the
 * "more" tile, which opens MorePictures; a tap on any other tile goes to the listener.
 */
public class ClockPictureAdapter extends RecyclerView.Adapter<ClockPictureAdapter.Holder> {
    private final Context context;
    private final List<PictureItem> items;
    private final String hour, minute;
    /**
     * Optional: while no listener is set, taps on ordinary tiles do nothing.
     */
    private OnPictureSelectedListener listener;

    public ClockPictureAdapter(Context context, List<PictureItem> items, String hour, String minute) {
        this.context = context;
        this.items = items;
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView time;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.clock_picture_image);
            time = view.findViewById(R.id.clock_picture_time);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_clock_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PictureItem item = items.get(position);
        // The last index is the "more" tile whatever item sits there. With 5 items, position 4 is
        // that tile; a one-item list holds only the "more" tile.
        final boolean more = position == items.size() - 1;
        // A non-empty path takes precedence over the resource id, including for the "more" tile's
        // picture.
        if (item.getPath().isEmpty()) {
            Glide.with(context).load(item.getImageRes()).into(holder.image);
        } else {
            Glide.with(context).load(new File(item.getPath())).into(holder.image);
        }
        holder.time.setText(more ? context.getString(R.string.styles_more) : hour + "\n" + minute);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (more) {
                    context.startActivity(new Intent(context, MorePictures.class));
                } else if (listener != null) {
                    // getAdapterPosition is read at tap time rather than using the bound position,
                    // so the index stays right if items shift after binding. It can be NO_POSITION
                    // (-1) while the adapter is being updated.
                    listener.onPictureSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
