/*
 * Shows one grid cell per entry of the given notification list, each with that entry's icon
 * bitmap. Entries whose package equals one fixed package name have their icon hidden. Other
 * entries show the bitmap when one is present and otherwise keep the layout's image. The list is
 * held by reference, so later changes to it appear after notifyDataSetChanged.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

import java.util.List;

public class ListNotifiAdapter extends BaseAdapter {
    private List<GetSetNotification> listNoti;

    public ListNotifiAdapter(List<GetSetNotification> listNoti, Context context)
    {
        this.listNoti=listNoti;

    }
    @Override
    public int getCount() {
        return listNoti.size();
    }

    @Override
    public Object getItem(int position) {
        return listNoti.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.content_grid_noti, null);

        String pakeg = listNoti.get(position).getPakage();


        ImageView imageView_ic_noti = (ImageView) vi.findViewById(R.id.img_noti);

        // pakeg must not be null: equals is called on it, so a null package throws here, outside
        // the try below.
        if (pakeg.equals("com.sink.apps.always.on.display.amoled")) {

            imageView_ic_noti.setVisibility(View.GONE);

        } else {

            // Only exceptions from reading or setting the bitmap are caught and logged. The cell
            // is still returned.
            try {
                if (listNoti.get(position).getImaBitmap() != null) {
                    Bitmap icon = listNoti.get(position).getImaBitmap();
                    if (icon != null) {
                        imageView_ic_noti.setImageBitmap(icon);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return vi;
    }
}
