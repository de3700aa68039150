/*
 * Stand-in for MaterialCalendarView's DayViewFacade (see CalendarDay): collects the spans that a
 * decorator puts on a day's text.
 */
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();

    public void addSpan(Object span) {
        spans.add(span);
    }
}
