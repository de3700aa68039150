/*
 * A generic RecyclerView adapter for single-image tiles. It inflates the given layout, whose root
 * must be an ImageView, and on each bind passes that view and the item at the position to the
 * subclass's show method. The list is kept as given, so changes to it appear once the caller
 * notifies the adapter.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of pictures, one tile each: the tile is the ImageView that the layout holds, and the
 * subclass puts its item's picture into it.
 */
public abstract class ImageTileAdapter<T> extends RecyclerView.Adapter<ImageTileAdapter.Holder> {
    /**
     * The wildcard lets a subclass typed on a base item accept a list of a subtype.
     */
    private final List<? extends T> items;
    protected final Context context;
    private final int layout;

    protected ImageTileAdapter(List<? extends T> items, Context context, int layout) {
        this.items = items;
        this.context = context;
        this.layout = layout;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    protected abstract void show(ImageView image, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root view to be an ImageView; any other root throws
        // ClassCastException here.
        return new Holder((ImageView) LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Runs on every bind, including recycled holders that still show an old picture, so show
        // must set the picture each time.
        show(holder.image, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
