/*
 * shouldDecorate picks days; decorate then fills a fresh facade for each one.
 */
package com.telrano.licaiwang168.widget.materialcalendarview;

/**
 * 决定哪些日子要装饰、怎样装饰
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
