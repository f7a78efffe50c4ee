/*
 * Supplies the title text; render calls it on each redraw when set.
 */
package com.telrano.licaiwang168.widget.materialcalendarview.format;

import com.telrano.licaiwang168.widget.materialcalendarview.CalendarDay;

/**
 * 日历顶部标题的文字，day是所显示月份的1号
 */
public interface TitleFormatter {

    CharSequence format(CalendarDay day);
}
