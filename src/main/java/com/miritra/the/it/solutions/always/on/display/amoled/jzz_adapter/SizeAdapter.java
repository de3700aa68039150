/*
 * Lists a fixed count of size rows in the same row layout as the font list. Each row reads the
 * value SizeSettings gives for its position, followed by " pt". The checkbox image is on only when
 * the position equals the size stored in SharedPreference. No clicks are handled here.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Analog_Clock;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.ClocksSetting;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.SizeSettings;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class SizeAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * Static, so every SizeAdapter shares it, and the latest constructor call sets it for all
     * instances.
     */
    static Context context;
    ClocksSetting clocksSetting;
    SizeSettings sizeSettings_obj;
    int c_size;
    Analog_Clock analog_clock_obj;
    LinearLayout linearLayout_clocks;
    SharedPreference sharedPreference_obj;


    public SizeAdapter(Context c, int size) {
        context = c;
        clocksSetting = new ClocksSetting();
        sizeSettings_obj = new SizeSettings();
        sharedPreference_obj = new SharedPreference(context);

        c_size = size;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        TextView tvFontStyle;
        ImageView imgFontSel;
        Button btnUpdate, btnDelt;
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


    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.content_fonts_adapter, null);
        holder.tvFontStyle = (TextView) rowView.findViewById(R.id.txt_fontstyle);
        holder.imgFontSel = (ImageView) rowView.findViewById(R.id.img_fontsel);
        // The value is appended as text, so any number SizeSettings returns is shown as is, with "
        // pt" after it.
        holder.tvFontStyle.setText(sizeSettings_obj.set_size_list(context, position)+" pt");

        // The stored value is compared to the position, not to the size. For example, if
        // set_size_list returned 30 for position 2, that row reads "30 pt" and is checked when the
        // stored value is 2, not 30.
        if (position == sharedPreference_obj.getClock_font_size()) {
            holder.imgFontSel.setImageResource(R.drawable.cb_on);
        } else {
            holder.imgFontSel.setImageResource(R.drawable.cb_off);
        }
        return rowView;
    }
}
