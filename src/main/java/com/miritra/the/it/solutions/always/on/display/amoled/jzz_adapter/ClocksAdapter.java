/*
 * Feeds a list a fixed number of rows, given at construction. Each row inflates a layout and hands
 * its inner LinearLayout, with the row position, to ClocksSetting.set_clocks_list, which fills it
 * for that index. No data objects back the rows: getItem returns null and the id is the position.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Analog_Clock;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.ClocksSetting;
import com.miritra.the.it.solutions.always.on.display.amoled.variable_constants;

public class ClocksAdapter extends BaseAdapter implements variable_constants {
    LayoutInflater inflater = null;
    /**
     * Static, so every ClocksAdapter shares it, and the latest constructor call sets it for all
     * instances, including ones built earlier.
     */
    static Context context;
    ClocksSetting clocksSetting;
    int c_size;
    Analog_Clock analog_clock_obj;
    LinearLayout linearLayout_clocks;

    public ClocksAdapter(Context c, int size) {
        context = c;
        clocksSetting = new ClocksSetting();

        c_size = size;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        TextView txtStartDate, txtEndDate, txtMaddress, txtDestiantion, txtMlocaton, id;
        Button btnDelt, btnUpdate;
    }

    public int getCount() {
        return c_size;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        View rowView;
        // Inflated without a parent, so the root's layout params are not resolved against the
        // list. convertView is not reused, so each call builds and fills a new row.
        rowView = inflater.inflate(R.layout.content_clock_adapter, null);
        linearLayout_clocks=(LinearLayout)rowView.findViewById(R.id.linear_clocklist);
        clocksSetting.set_clocks_list(position,linearLayout_clocks, context);
        return rowView;
    }
}
