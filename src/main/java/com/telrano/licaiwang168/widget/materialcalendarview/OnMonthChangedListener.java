/*
 * Called after the previous or next arrow changes the shown month.
 */
package com.telrano.licaiwang168.widget.materialcalendarview;

/**
 * 日历翻到另一个月，date是那个月的1号
 */
public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
