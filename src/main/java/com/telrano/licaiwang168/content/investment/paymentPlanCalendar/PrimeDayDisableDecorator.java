/*
 * Marks calendar days by looking up their day-of-month number in a shared map; decorate then
 * applies one preloaded drawable and disables the matching days.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.widget.materialcalendarview.CalendarDay;
import com.telrano.licaiwang168.widget.materialcalendarview.DayViewDecorator;
import com.telrano.licaiwang168.widget.materialcalendarview.DayViewFacade;

import java.util.HashMap;

/**
 * Gives the days listed in the map a selection drawable and disables them
 */
public class PrimeDayDisableDecorator implements DayViewDecorator {

    private final Drawable drawable;
    /**
     * Held by reference, so later edits by the owner affect the next decoration pass.
     */
    private HashMap<String, Boolean> map;

    public PrimeDayDisableDecorator(Context context, HashMap<String, Boolean> _map) {
    	// Loaded once and shared by every decorated day.
    	drawable = context.getResources().getDrawable(R.drawable.my_selector);
		map = _map;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
    	// Only the day of the month forms the key, so "5" matches the 5th of any month; a key
    	// mapped to false still matches, because only a null lookup is rejected.
    	return map.get(String.valueOf(day.getDay())) != null;
	}

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
        view.setDaysDisabled(true);
    }
}
