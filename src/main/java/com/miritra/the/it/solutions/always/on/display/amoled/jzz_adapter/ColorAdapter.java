/*
 * Builds each swatch row by colouring its background with the colour ColorSettings gives for that
 * position. A row is marked selected when that colour equals the one stored in SharedPreference. A
 * tap stores the swatch colour, posts a sticky MessageEvent carrying the position, hides the marks
 * on every laid-out row and shows them on the tapped one, then asks the matching open clock screen
 * to redraw. Rows share state only through the stored colour, so rows built later take their marks
 * from that value.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Analog_Clock;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.ClocksSetting;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.ColorSettings;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.MessageEvent;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.AnalogClockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.DigitalClocksActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.EmojiClockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.new_style.SidebarClockActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Colour swatch list for the clock picked by clock_num: 1 is digital, 2 is analog, 3 is
 * sidebar and 4 is emoji. Tapping a swatch stores its colour and refreshes that clock's screen if it is open.
 */
public class ColorAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    private Context context;
    ColorSettings colorSettings_obj;
    SharedPreference sharedPreference_obj;
    ClocksSetting clocksSetting;
    /**
     * The constructor always overwrites clock_num. A value outside 1 to 4 still stores the colour
     * and moves the marks, but refreshes no screen.
     */
    int c_size, clock_num = 1;
    Analog_Clock analog_clock_obj;
    LinearLayout linearLayout_clocks;


    public ColorAdapter(final Context c, int size, int clock) {
        context = c;
        analog_clock_obj = new Analog_Clock(context);
        clocksSetting = new ClocksSetting();
        colorSettings_obj = new ColorSettings();
        sharedPreference_obj = new SharedPreference(context);

        c_size = size;
        clock_num = clock;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The emoji clock's grid (EmojiClockActivity): clock 4, with type "clk", its clock colour.
     */
    public ColorAdapter(final Context c, int size, int clock, String type) {
        // The type argument is not read, so this constructor behaves the same as the
        // three-argument one.
        this(c, size, clock);
    }

    public class Holder {
        ImageView ivFontStyle, ivColorBack, imgFontSel;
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


    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Declared final so the click listener created below can reach this row's views.
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.content_colors_adapter, null);
        holder.ivFontStyle = (ImageView) rowView.findViewById(R.id.iv_fontstyle);
        holder.ivColorBack = (ImageView) rowView.findViewById(R.id.iv_fontstyle_o);
        holder.imgFontSel = (ImageView) rowView.findViewById(R.id.img_fontsel);
        // The swatch background can be one of three drawable types, and each has its own colour
        // setter. Any other type keeps the colour from the layout. Mutated first: swatches inflated
        // from one drawable share its state, and would all take the last colour set.
        Drawable background = holder.ivFontStyle.getBackground().mutate();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(colorSettings_obj.set_color_list(context, position));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(colorSettings_obj.set_color_list(context, position));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(colorSettings_obj.set_color_list(context, position));
        }


        holder.ivFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The colour int is stored, not the position, so the selection test further
                    // down compares colour values. Two positions with the same colour would both
                    // show as selected.
                    sharedPreference_obj.setClock_color_value(colorSettings_obj.set_color_list(context, position));

                    MessageEvent event = new MessageEvent();
                    event.setPosition(position);
                    // Because the event is sticky, a subscriber that registers after this post
                    // still receives the latest event.
                    EventBus.getDefault().postSticky(event);
                    // getChildAt counts laid-out children from the first visible row, so index i
                    // is not the adapter position. The null check below skips indexes past the
                    // last child.
                    if (c_size != 0) {
                        for (int i = 0; i < c_size; i++) {
                            View v_view = parent.getChildAt(i);
                            // only the rows currently laid out exist as children
                            if (v_view == null) {
                                continue;
                            }

                            ImageView ivColorBack = (ImageView) v_view.findViewById(R.id.iv_fontstyle_o);
                            ImageView imgFontSel = (ImageView) v_view.findViewById(R.id.img_fontsel);
                            ivColorBack.setVisibility(View.GONE);
                            imgFontSel.setVisibility(View.GONE);
                        }
                    }

                    // These calls come after the loop, which also hid this row's marks, so the
                    // tapped row ends up marked.
                    holder.imgFontSel.setVisibility(View.VISIBLE);
                    holder.ivColorBack.setVisibility(View.VISIBLE);
                    // When a getter returns null, the refresh is skipped, but the colour is
                    // already stored.
                    if (clock_num == 1) {
                        if (DigitalClocksActivity.getDigitalClocksActivity_obj() != null) {
                            DigitalClocksActivity.getDigitalClocksActivity_obj().apply_color();
                        }
                    } else if (clock_num == 2) {
                        // The flag is set before the refresh, even when the analog screen is not
                        // open.
                        Analog_Clock.isAnalogClockColor = true;
                        if (AnalogClockActivity.getAnalogClockActivity_obj() != null) {
                            AnalogClockActivity.getAnalogClockActivity_obj().apply_color();
                        }

                    } else if (clock_num == 3) {
                        if (SidebarClockActivity.getSidebarClockActivity_obj() != null) {
                            SidebarClockActivity.getSidebarClockActivity_obj().apply_style();
                        }
                    } else if (clock_num == 4) {
                        if (EmojiClockActivity.getInstance() != null) {
                            EmojiClockActivity.getInstance().updateTextColors();
                        }
                    }

                } catch (Exception e) {

                    // Any failure while storing, posting or refreshing is logged and ends the
                    // click. Steps already done stay done.
                    e.printStackTrace();
                }
            }
        });
        // This test runs on every bind, so rebuilt rows show the marks for the stored colour. For
        // example, if the stored value equals the colour at position 3, row 3 shows both marks.
        if (colorSettings_obj.set_color_list(context, position) == sharedPreference_obj.getClock_color_value()) {
            holder.imgFontSel.setVisibility(View.VISIBLE);
            holder.ivColorBack.setVisibility(View.VISIBLE);

        } else {
            holder.imgFontSel.setVisibility(View.GONE);
            holder.ivColorBack.setVisibility(View.GONE);

        }

        return rowView;
    }
}
