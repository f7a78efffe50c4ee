/*
 * A month grid built entirely in code: a top bar with previous, title and next cells, a weekday
 * row starting on Sunday, and 42 day cells in six rows of seven. Setters that change what is
 * shown, and arrow clicks, end by calling render. render recomputes the whole grid from year,
 * month, selectedDate, the minimum and maximum bounds and the decorators, storing each in-range
 * cell's CalendarDay as that view's tag plus a disabled flag per cell. onClick reads these back:
 * it ignores an untagged cell, selects a tagged one unless it is disabled, and tells the date
 * listener in either case.
 */
package com.telrano.licaiwang168.widget.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.widget.materialcalendarview.format.TitleFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历：顶部是标题和前后翻月的箭头，下面是星期行和六行七列的日期格。
 * 装饰器选中的日子按装饰显示；点击某天回调OnDateChangedListener，翻月回调OnMonthChangedListener。
 */
public class MaterialCalendarView extends LinearLayout implements View.OnClickListener {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int DISABLED_COLOR = Color.parseColor("#cccccc");
    private static final int SELECTED_COLOR = Color.parseColor("#2692fd");

    private LinearLayout topbar;
    private TextView titleView;
    private TextView previousView;
    private TextView nextView;
    /**
     * Cell index is row*7+column. 42 cells cover any month, since a 31-day month starting on a
     * Saturday needs 6+31=37. disabledDays runs parallel to this array: render rewrites it and
     * onClick reads it.
     */
    private TextView[] dayViews = new TextView[42];
    // 装饰器禁用的日期格
    private boolean[] disabledDays = new boolean[42];

    // 正在显示的年、月（月从0开始）
    private int year;
    /**
     * Month of the shown page, counted from 0 and paired with year.
     */
    private int month;
    /**
     * It may lie in another month; render highlights it only when its year and month match the
     * shown page.
     */
    private CalendarDay selectedDate;
    /**
     * Null means unbounded. The bounds keep the time of day of the Date given, which is why render
     * compares the minimum against startOfDay.
     */
    private Calendar minimumDate;
    private Calendar maximumDate;
    private List<DayViewDecorator> decorators = new ArrayList<DayViewDecorator>();
    private TitleFormatter titleFormatter;
    private OnDateChangedListener onDateChangedListener;
    private OnMonthChangedListener onMonthChangedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 40dp sets every row's height and the width of the arrow cells.
        int cellHeight = (int) (40 * context.getResources().getDisplayMetrics().density);

        topbar = new LinearLayout(context);
        previousView = newCell(context, "<");
        titleView = newCell(context, "");
        nextView = newCell(context, ">");
        previousView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        topbar.addView(previousView, new LayoutParams(cellHeight, cellHeight));
        // Width 0 with weight 1 gives the title all the width the arrows leave.
        topbar.addView(titleView, new LayoutParams(0, cellHeight, 1));
        topbar.addView(nextView, new LayoutParams(cellHeight, cellHeight));
        addView(topbar, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        LinearLayout weekRow = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            weekRow.addView(newCell(context, weekDay), new LayoutParams(0, cellHeight, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        for (int row = 0; row < 6; row++) {
            LinearLayout weekLine = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView dayView = newCell(context, "");
                // All day cells share this listener; onClick tells them apart by their tag and
                // their index.
                dayView.setOnClickListener(this);
                dayViews[row * 7 + column] = dayView;
                weekLine.addView(dayView, new LayoutParams(0, cellHeight, 1));
            }
            addView(weekLine, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        }

        // Starts on the current month, and render fills the grid.
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        render();
    }

    private static TextView newCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(TEXT_COLOR);
        cell.setText(text);
        return cell;
    }

    public void setSelectedDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the date part is kept, and the view jumps to that date's month.
        selectedDate = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        year = selectedDate.getYear();
        month = selectedDate.getMonth();
        render();
    }

    public void setMinimumDate(Date date) {
        minimumDate = Calendar.getInstance();
        minimumDate.setTime(date);
        // A bound changes which arrows and cells are enabled, so the grid is redrawn.
        render();
    }

    public void setMaximumDate(Date date) {
        maximumDate = Calendar.getInstance();
        maximumDate.setTime(date);
        render();
    }

    public void setTopbarVisible(boolean visible) {
        // Changes visibility only, so no render is needed.
        topbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
        render();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    public void addDecorators(DayViewDecorator... decorators) {
        // Decorators are appended, so later ones override an earlier decorator's background.
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    @Override
    public void onClick(View v) {
        if (v == previousView || v == nextView) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, 1);
            // Calendar.add handles the year change: month 0 minus one gives month 11 of the
            // previous year.
            calendar.add(Calendar.MONTH, v == previousView ? -1 : 1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            render();
            if (onMonthChangedListener != null) {
                // The listener is called after render and receives the first day of the new month.
                onMonthChangedListener.onMonthChanged(this, new CalendarDay(year, month, 1));
            }
            return;
        }
        // An untagged cell is blank or out of range. render also makes those cells unclickable,
        // and this check covers any click that still arrives.
        CalendarDay day = (CalendarDay) v.getTag();
        if (day == null) {
            return;
        }
        // The clicked view's index in dayViews locates its disabled flag.
        if (!disabledDays[Arrays.asList(dayViews).indexOf(v)]) {
            selectedDate = day;
            render();
            // render gives every cell a new CalendarDay, so the tag is read again to pass the
            // listener the current instance, including any item a decorator attached during that
            // render.
            day = (CalendarDay) v.getTag();
        }
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(this, day);
        }
    }

    /**
     * 按当前年月、选中日期、日期范围和装饰器重画标题和日期格
     */
    private void render() {
        CalendarDay first = new CalendarDay(year, month, 1);
        // Without a formatter the title shows month+1, so month 0 appears as 1月.
        titleView.setText(titleFormatter != null ? titleFormatter.format(first) : year + "年" + (month + 1) + "月");
        // 到了最小、最大日期所在的月份就不能再往前、往后翻
        previousView.setEnabled(minimumDate == null || compareMonth(minimumDate) > 0);
        // An arrow stays enabled while the shown month is strictly before or after the bound's
        // month; it is disabled once the shown month equals that month.
        nextView.setEnabled(maximumDate == null || compareMonth(maximumDate) < 0);
        previousView.setTextColor(previousView.isEnabled() ? TEXT_COLOR : DISABLED_COLOR);
        nextView.setTextColor(nextView.isEnabled() ? TEXT_COLOR : DISABLED_COLOR);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // Blank cells before the 1st: Sunday gives 0, and Wednesday (DAY_OF_WEEK 4 minus SUNDAY 1)
        // gives 3.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            TextView dayView = dayViews[i];
            // For example, with offset 3, cell 3 holds day 1 and cell 0 works out to -2, which
            // stays blank.
            int dayOfMonth = i - offset + 1;
            // Cells are reused between renders, so the old selection, background and disabled flag
            // are cleared before each cell is decided.
            dayView.setSelected(false);
            dayView.setBackgroundDrawable(null);
            disabledDays[i] = false;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                dayView.setText("");
                dayView.setTag(null);
                dayView.setClickable(false);
                continue;
            }
            CalendarDay day = new CalendarDay(year, month, dayOfMonth);
            day.setView(dayView);
            dayView.setText(String.valueOf(dayOfMonth));
            // The shared calendar still has no time fields, so it now holds midnight of this day
            // for the range checks.
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Midnight of the maximum's day is never after the maximum itself, so that day stays
            // in range; the minimum is compared at its start of day for the same reason.
            boolean inRange = (minimumDate == null || !calendar.before(startOfDay(minimumDate)))
                    && (maximumDate == null || !calendar.after(maximumDate));
            boolean disabled = false;
            Drawable background = null;
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    DayViewFacade facade = new DayViewFacade();
                    decorator.decorate(facade);
                    // The last decorator that supplies a drawable wins, and a day is disabled if
                    // any decorator disables it.
                    if (facade.getSelectionDrawable() != null) {
                        background = facade.getSelectionDrawable();
                    }
                    disabled |= facade.isDaysDisabled();
                }
            }
            boolean selected = selectedDate != null && selectedDate.getYear() == year
                    && selectedDate.getMonth() == month && selectedDate.getDay() == dayOfMonth;
            // The default blue circle is used only for a selected day that no decorator gave a
            // background.
            if (selected && background == null) {
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                circle.getPaint().setColor(SELECTED_COLOR);
                background = circle;
            }
            if (background != null) {
                // Each cell gets its own mutated copy from the drawable's constant state, so one
                // drawable from a decorator is not shared between cells. Without a constant state,
                // the instance itself is used.
                dayView.setBackgroundDrawable(background.getConstantState() != null
                        ? background.getConstantState().newDrawable().mutate() : background);
            }
            dayView.setSelected(selected);
            // Out-of-range days are grey, a selected day that is not disabled is white on its
            // background, and all others use the normal colour.
            dayView.setTextColor(!inRange ? DISABLED_COLOR : selected && !disabled ? Color.WHITE : TEXT_COLOR);
            // Out-of-range days get no tag and no clicks. Disabled days stay tagged and clickable,
            // so the listener still hears about them.
            dayView.setTag(inRange ? day : null);
            disabledDays[i] = disabled;
            dayView.setClickable(inRange);
        }
    }

    private static Calendar startOfDay(Calendar date) {
        // A fresh calendar with only the date set, which gives midnight at the start of that day.
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return start;
    }

    /**
     * 正在显示的月份在date所在月份之前为负，之后为正
     */
    private int compareMonth(Calendar date) {
        // Months counted as year*12+month. For example, month 0 shown against month 11 of the year
        // before gives 12y - (12(y-1)+11) = 1.
        return (year * 12 + month) - (date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH));
    }
}
