/*
 * Stand-in for MaterialCalendarView's DayViewDecorator (see CalendarDay): picks days and decorates them.
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
