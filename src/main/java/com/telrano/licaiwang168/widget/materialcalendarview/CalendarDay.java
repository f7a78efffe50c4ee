/*
 * A value for one date, with months counted from 0 as in java.util.Calendar. It also carries two
 * mutable attachments: a data item and the day's cell view, whose setter is package-private so
 * that only the calendar widget sets it.
 */
package com.telrano.licaiwang168.widget.materialcalendarview;

import android.view.View;

import com.telrano.licaiwang168.net.bean.respond.RespondRecoverCalendarListItem;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历上的一天。月份从0开始（一月为0）。
 * 显示在日历上时，getView是这一天的格子，装饰器可以用setItem给这一天挂上数据。
 */
public class CalendarDay {

    private final int year;
    private final int month;
    private final int day;
    /**
     * Null until a decorator attaches data with setItem.
     */
    private RespondRecoverCalendarListItem item;
    private View view;

    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear resets the time fields, so getDate returns midnight in the default time zone.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public RespondRecoverCalendarListItem getItem() {
        return item;
    }

    public void setItem(RespondRecoverCalendarListItem item) {
        this.item = item;
    }

    public View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }
}
