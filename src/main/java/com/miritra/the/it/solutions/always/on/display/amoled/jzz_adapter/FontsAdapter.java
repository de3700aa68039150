/*
 * Lists a fixed count of font rows. Each row shows its sample text in the Typeface that
 * FontSettings returns for that position, with a checkbox image that is on only when the position
 * equals the font number stored in SharedPreference. The adapter handles no clicks, and the check
 * follows whatever number is stored when rows are built.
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
import com.miritra.the.it.solutions.always.on.display.amoled.classes.FontSettings;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class FontsAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * Static, so every FontsAdapter shares it, and the latest constructor call sets it for all
     * instances.
     */
    static Context context;
    ClocksSetting clocksSetting;
    FontSettings fontSettings_obj;
    int c_size;
    Analog_Clock analog_clock_obj;
    LinearLayout linearLayout_clocks;
    SharedPreference sharedPreference_obj;


    public FontsAdapter(Context c, int size) {
        context = c;
        clocksSetting = new ClocksSetting();
        fontSettings_obj = new FontSettings();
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
        // Each call inflates a new row and reads the preference again, so after the stored number
        // changes, notifyDataSetChanged moves the check.
        rowView = inflater.inflate(R.layout.content_fonts_adapter, null);
        holder.tvFontStyle = (TextView) rowView.findViewById(R.id.txt_fontstyle);
        holder.imgFontSel = (ImageView) rowView.findViewById(R.id.img_fontsel);
        holder.tvFontStyle.setTypeface(fontSettings_obj.set_fonts_list(context, position));
        // The stored value is a list index, so its meaning depends on FontSettings' order. For
        // example, a stored 2 checks the third row.
        if (position == sharedPreference_obj.getClock_font_number()) {
            holder.imgFontSel.setImageResource(R.drawable.cb_on);
        } else {
            holder.imgFontSel.setImageResource(R.drawable.cb_off);
        }
        return rowView;
    }
}
