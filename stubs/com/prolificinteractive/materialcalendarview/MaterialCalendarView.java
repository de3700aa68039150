/*
 * Stand-in for MaterialCalendarView (com.prolificinteractive:material-calendarview), whose served build
 * needs the old android.support family: a month grid of the current month under a weekday row, with
 * an optional month title, text appearances and day decorators. It shows one month only, so paging is
 * never offered, and no day is selected, so the selection colour is only kept.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private boolean pagingEnabled = true, topbarVisible = true;
    private int selectionColor, weekDayTextAppearance, dateTextAppearance;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setTopbarVisible(boolean visible) {
        topbarVisible = visible;
        build();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
    }

    public void setWeekDayTextAppearance(int resourceId) {
        weekDayTextAppearance = resourceId;
        build();
    }

    public void setDateTextAppearance(int resourceId) {
        dateTextAppearance = resourceId;
        build();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        build();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        build();
    }

    /** Fills the grid once the view is attached, and again when a setter changes it after that. */
    private void build() {
        if (!isAttachedToWindow()) {
            return;
        }
        removeAllViews();
        // Always the current month, whereas the library can be moved to another month with
        // setCurrentDate.
        Calendar month = CalendarDay.today().getCalendar();
        month.set(Calendar.DAY_OF_MONTH, 1);
        if (topbarVisible) {
            // The title is styled with the date text appearance and stands alone, whereas the
            // library's top bar has previous and next arrows and a header text appearance of its
            // own.
            addView(cell(DateFormat.format("MMMM yyyy", month), dateTextAppearance),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        LinearLayout row = row();
        String[] weekDays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            row.addView(cell(weekDays[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1], weekDayTextAppearance));
        }
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        row = row();
        for (int i = 0; i < blanks; i++) {
            row.addView(cell("", dateTextAppearance));
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            if (row.getChildCount() == 7) {
                row = row();
            }
            row.addView(cell(decorated(new CalendarDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH), d)),
                    dateTextAppearance));
        }
        while (row.getChildCount() < 7) {
            row.addView(cell("", dateTextAppearance));
        }
    }

    private CharSequence decorated(CalendarDay day) {
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                DayViewFacade facade = new DayViewFacade();
                decorator.decorate(facade);
                for (Object span : facade.spans) {
                    text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(CharSequence text, int textAppearance) {
        TextView cell = new TextView(getContext());
        if (textAppearance != 0) {
            TextViewCompat.setTextAppearance(cell, textAppearance);
        }
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
