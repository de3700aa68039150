/*
 * Sets up a clock layout for one chosen style. set_clocks_list hides the clock views the style
 * does not use, shows the one it does, and applies the font and color stored in SharedPreference,
 * turning the font index into a typeface through FontSettings. Digital styles also get a formatted
 * date and a refresh. Emoji and picture styles add an image above the time, and the calendar style
 * replaces the clock area with a decorated MaterialCalendarView. The last NewStyleClock and S8
 * clock found are kept in fields so callers can read them through the getters once set_clocks_list
 * has run.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;
import com.miritra.the.it.solutions.always.on.display.amoled.variable_constants;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;

public class ClocksSetting implements variable_constants {
    /**
     * Built-in emoji images in display order. Positions 27 to 36 index into this table, and its
     * length marks where downloaded emojis begin.
     */
    private static final int[] EMOJIS = {R.drawable.emoji1, R.drawable.emoji2, R.drawable.emoji3, R.drawable.emoji4,
            R.drawable.emoji5, R.drawable.emoji6, R.drawable.emoji7, R.drawable.emoji8, R.drawable.emoji9, R.drawable.emoji10};
    SharedPreference sharedPreference_obj;
    Analog_Clock analog_clock_obj;
    Luko_S8Clock s8Clock;
    FontSettings fontSettings_obj;
    SizeSettings sizeSettings_obj;
    CustomDigitalClock dg;
    /**
     * These view fields are only filled in by set_clocks_list and stay null until a position that
     * looks them up has been passed.
     */
    NewStyleClock newStyleClock;

    /**
     * position picks the style: 0 is the new style digital clock, 1 the S8 digital clock, 2 and 3
     * custom digital clocks, 4 to 7 analog faces, 20 a calendar with live time, 27 on an emoji and 99
     * the stored picture. Any other
     * position changes nothing. The view must hold every id looked up for the chosen position, or
     * the following call throws a NullPointerException.
     */
    public void set_clocks_list(int position, LinearLayout view, final Context context) {
        // New helper objects are made on every call, so the stored font and color are read fresh
        // each time.
        sharedPreference_obj = new SharedPreference(context);
        fontSettings_obj = new FontSettings();
        sizeSettings_obj = new SizeSettings();

        if (position == 0) {
            view.findViewById(R.id.clock).setVisibility(View.GONE);
            view.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            view.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            s8Clock = (Luko_S8Clock) view.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);

            newStyleClock = view.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.VISIBLE);
            // The font index is turned into a typeface by FontSettings; the battery level and
            // color are passed straight from SharedPreference.
            newStyleClock.set_newdigital_clock(fontSettings_obj.set_fonts_list(context,
                    sharedPreference_obj.getClock_font_number()), sharedPreference_obj.getBatteryLevel(), sharedPreference_obj.getClock_color_value());

            // Both strings come from separate Calendar calls. The weekday is abbreviated, and the
            // date leaves out the year and abbreviates the month. They are then joined on two
            // lines.
            String weekday = DateUtils.formatDateTime(context,
                    Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
            String dateTime = DateUtils.formatDateTime(context,
                    Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
            newStyleClock.new_digital_date(weekday + "\n" + dateTime);
            newStyleClock.new_digital_refresh();
        }
        if (position == 1) {
            view.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            view.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            view.findViewById(R.id.clock).setVisibility(View.GONE);
            view.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            s8Clock = (Luko_S8Clock) view.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.VISIBLE);
            // The second argument here is the _20sdp dimension in pixels, where position 0 passes
            // the battery level.
            s8Clock.set_newdigital_clock(fontSettings_obj.set_fonts_list(context,
                    sharedPreference_obj.getClock_font_number()), context.getResources().
                    getDimensionPixelSize(R.dimen._20sdp), sharedPreference_obj.getClock_color_value());

            String weekday = DateUtils.formatDateTime(context,
                    Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
            String dateTime = DateUtils.formatDateTime(context,
                    Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
            // The weekday and date are joined with a comma on one line instead of a line break.
            s8Clock.new_digital_date(weekday + "," + dateTime);
            s8Clock.new_digital_refresh();
        }
        if (position == 2) {
            view.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            view.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            view.findViewById(R.id.clock).setVisibility(View.GONE);

            s8Clock = (Luko_S8Clock) view.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);

            newStyleClock = view.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.GONE);

            // Positions 2 and 3 show two different CustomDigitalClock views. getDimensionPixelSize
            // already gives pixels, so COMPLEX_UNIT_PX applies the _15sdp size without scaling it
            // a second time.
            dg = (CustomDigitalClock) view.findViewById(R.id.DigitalClock01);
            dg.setVisibility(View.VISIBLE);
            dg.setTextColor(sharedPreference_obj.getClock_color_value());
            dg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
            dg.setTypeface(fontSettings_obj.set_fonts_list(context, sharedPreference_obj.getClock_font_number()));
        }
        if (position == 3) {
            view.findViewById(R.id.clock).setVisibility(View.GONE);
            view.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            s8Clock = (Luko_S8Clock) view.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newStyleClock = view.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.GONE);
            // Unlike position 2, no text color is set here, so the view keeps the color it already
            // has.
            dg = (CustomDigitalClock) view.findViewById(R.id.digitalClock_show2);
            dg.setVisibility(View.VISIBLE);
            dg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
            dg.setTypeface(fontSettings_obj.set_fonts_list(context, sharedPreference_obj.getClock_font_number()));
        }
        // Analog positions 4 to 7 differ only in the four drawable ids passed. They hide the
        // new-style and DigitalClock01 views but do not change the analog view's own visibility.
        if (position == 4) {
            view.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            view.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analog_clock_obj = (Analog_Clock) view.findViewById(R.id.clock);
            analog_clock_obj.setClock_drawables(R.drawable.flat_analog_simple_clock,
                    R.drawable.flat_analog_simple_hour,
                    R.drawable.flat_analog_simple_minute,
                    R.drawable.flat_analog_simple_sec);
        }
        if (position == 5) {
            view.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            view.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analog_clock_obj = (Analog_Clock) view.findViewById(R.id.clock);
            analog_clock_obj.setClock_drawables(R.drawable.flat_face_red,
                    R.drawable.flat_red_hour_hand,
                    R.drawable.flat_red_minute_hand,
                    R.drawable.flat_red_scnd);
        }
        if (position == 6) {
            view.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            view.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analog_clock_obj = (Analog_Clock) view.findViewById(R.id.clock);
            analog_clock_obj.setClock_drawables(R.drawable.custom_clock,
                    R.drawable.custom_hour,
                    R.drawable.custom_minute,
                    R.drawable.flat_analog_simple_sec);
        }
        if (position == 7) {
            view.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            view.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            analog_clock_obj = (Analog_Clock) view.findViewById(R.id.clock);
            analog_clock_obj.setClock_drawables(R.drawable.flat_face,
                    R.drawable.flat_hour_hand,
                    R.drawable.flat_minute_hand,
                    R.drawable.sec_needle);
        }
        // The picture style (99, PictureSetActivity) and the emoji styles (27 on, EmojiClockActivity's list: the ten
        // built-in emojis, then the downloaded ones) show their image above the time.
        if (position >= 27 && position <= 99) {
            // This range also includes 99, so the picture style shares the digital time setup with
            // the emoji styles.
            view.findViewById(R.id.clock).setVisibility(View.GONE);
            dg = (CustomDigitalClock) view.findViewById(R.id.DigitalClock01);
            dg.setVisibility(View.VISIBLE);
            dg.setTextColor(sharedPreference_obj.getClock_color_value());
            dg.setTypeface(fontSettings_obj.set_fonts_list(context, sharedPreference_obj.getClock_font_number()));
            ImageView image = view.findViewById(R.id.clock_image);
            image.setVisibility(View.VISIBLE);
            // Worked cases: 27 gives index 0 and emoji1, and 36 gives 9, the last built-in emoji.
            // 37 gives 10, which is past the table, becomes 0 and loads jzz_emo.png. 38 loads
            // jzz_emo-1.png from the app's external Downloads folder.
            int emoji = position - 27;
            if (position == 99) {
                // The stored picture is Base64 text. It is decoded to bytes, then to a Bitmap;
                // BitmapFactory returns null for bytes it cannot decode, which leaves the
                // ImageView empty.
                byte[] png = Base64.decode(new AppPreferences(context).getClockPicture(), Base64.DEFAULT);
                image.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
            } else if (emoji < EMOJIS.length) {
                image.setImageResource(EMOJIS[emoji]);
            } else {
                emoji -= EMOJIS.length;
                // Drawable.createFromPath returns null when the file is missing, which leaves the
                // ImageView without an image.
                image.setImageDrawable(Drawable.createFromPath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/jzz_emojis/jzz_emo" + (emoji == 0 ? "" : "-" + emoji) + ".png"));
            }
        }
        // 20 falls outside the 27 to 99 range, so only this block runs for the calendar style.
        if (position == 20) {
            //Calendar
            view.findViewById(R.id.clockMain).setVisibility(View.GONE);
            view.findViewById(R.id.calenderViewRel).setVisibility(View.VISIBLE);
            MaterialCalendarView calendar = view.findViewById(R.id.calendarViewCal);
            // The calendar cannot be swiped between months and shows no title bar.
            calendar.setPagingEnabled(false);
            calendar.setTopbarVisible(false);
            calendar.setSelectionColor(context.getResources().getColor(R.color.white));
            calendar.setWeekDayTextAppearance(R.style.CustomTextAppearanceCal);
            calendar.setDateTextAppearance(R.style.CustomTextAppearanceCalDay);

            //Clock
            CustomDigitalClock liveClock = view.findViewById(R.id.liveTimeCal);
            liveClock.setTypeface(fontSettings_obj.set_fonts_list(context, sharedPreference_obj.getClock_font_number()));
            liveClock.setTextColor(sharedPreference_obj.getClock_color_value());


            // Each decorator is checked once per day cell. The first gives Sundays red text and
            // the second marks today with a fixed color, so a Sunday that is today gets both
            // spans.
            calendar.addDecorator(new DayViewDecorator() {
                @Override
                public boolean shouldDecorate(CalendarDay day) {
                    return day.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
                }

                @Override
                public void decorate(DayViewFacade view) {
                    view.addSpan(new ForegroundColorSpan(Color.RED));
                }
            });
            calendar.addDecorator(new DayViewDecorator() {
                @Override
                public boolean shouldDecorate(CalendarDay day) {
                    // CalendarDay.today() is read on every check instead of being captured once,
                    // and the null test guards the comparison.
                    CalendarDay today = CalendarDay.today();
                    return (today != null && today.equals(day));
                }

                @Override
                public void decorate(DayViewFacade view) {
                    view.addSpan(new ForegroundColorSpan(Color.parseColor("#237A57")));
                }
            });
        }
    }

    /**
     * Returns the view found by the last set_clocks_list call with position 0, 2 or 3, or null
     * before any such call.
     */
    public NewStyleClock getNewStyleClock() {
        return newStyleClock;
    }

    /**
     * Returns the view found by the last set_clocks_list call with a position from 0 to 3, or null
     * before any such call.
     */
    public Luko_S8Clock getS8Clock() {
        return s8Clock;
    }
}
