/*
 * Called for every tap on a tagged day cell, disabled days included.
 */
package com.telrano.licaiwang168.widget.materialcalendarview;

/**
 * 点击日历上的某一天
 */
public interface OnDateChangedListener {

    void onDateChanged(MaterialCalendarView widget, CalendarDay date);
}
