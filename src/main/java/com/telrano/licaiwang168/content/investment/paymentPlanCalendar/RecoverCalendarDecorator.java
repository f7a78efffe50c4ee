/*
 * Marks calendar days that have a repayment entry, attaching the entry to the day and giving it a
 * highlight drawable while disabling it. The calendar calls shouldDecorate for each day, and
 * decorate applies the look to the days that returned true.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondRecoverCalendarListItem;
import com.telrano.licaiwang168.widget.materialcalendarview.CalendarDay;
import com.telrano.licaiwang168.widget.materialcalendarview.DayViewDecorator;
import com.telrano.licaiwang168.widget.materialcalendarview.DayViewFacade;

import java.util.HashMap;

/**
 * Highlights the days that have a recover item and disables them
 */
public class RecoverCalendarDecorator implements DayViewDecorator {

    /**
     * Loaded once in the constructor and handed to every decorated day.
     */
    private final Drawable highlightDrawable;
    private HashMap<String,  RespondRecoverCalendarListItem> recoverItems;

    public RecoverCalendarDecorator(Context context, HashMap<String, RespondRecoverCalendarListItem> recoverItems) {
        highlightDrawable = context.getResources().getDrawable(R.drawable.my_selector);
        this.recoverItems = recoverItems;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        boolean result = false;
        // The key is only the day number as a string, for example day 5 looks up "5". The map
        // therefore describes a single month.
        RespondRecoverCalendarListItem item = recoverItems.get(String.valueOf(day.getDay()));
        if (item != null) {
            // The matching entry is stored on the day, and a miss clears it to null, so a reused
            // CalendarDay keeps no stale entry.
            day.setItem(item);
            result =  true;
        } else {
            day.setItem(null);
        }
        return result;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Applied only to days where shouldDecorate returned true.
        view.setSelectionDrawable(highlightDrawable);
        view.setDaysDisabled(true);
    }
}
