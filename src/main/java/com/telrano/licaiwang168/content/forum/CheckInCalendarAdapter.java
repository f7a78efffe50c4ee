package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到日历：当月每天一格，前面按月初星期几留空。
 * Checked-in days show in blue and today in red. The grid must have seven columns, Sunday first.
 */
public class CheckInCalendarAdapter extends BaseAdapter {
    private Context context;
    private Resources res;
    private int day;
    /**
     * Blank cells before day 1: 0 when the month starts on a Sunday.
     */
    private int firstWeekday;
    private int daysInMonth;
    /**
     * checked[d] is true when day d of the month has a check-in.
     */
    private boolean[] checked;

    /**
     * month is 1-based. days holds the check-in times as Unix seconds; times outside this month are
     * ignored.
     */
    public CheckInCalendarAdapter(Context context, Resources res, int year, int month, int day, ArrayList<Long> days) {
        this.context = context;
        this.res = res;
        this.day = day;
        MonthCalendar monthCalendar = new MonthCalendar();
        daysInMonth = monthCalendar.getDaysInMonth(monthCalendar.isLeapYear(year), month);
        firstWeekday = monthCalendar.getFirstWeekday(year, month);
        checked = new boolean[daysInMonth + 1];
        if (days != null) {
            Calendar c = Calendar.getInstance();
            for (Long time : days) {
                if (time == null) {
                    continue;
                }
                c.setTimeInMillis(time * 1000);
                if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                    checked[c.get(Calendar.DAY_OF_MONTH)] = true;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return firstWeekday + daysInMonth;
    }

    /**
     * The day of the month, or 0 for a blank cell.
     */
    @Override
    public Integer getItem(int position) {
        return position < firstWeekday ? 0 : position - firstWeekday + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
        }
        int date = getItem(position);
        if (date == 0) {
            cell.setText("");
            return cell;
        }
        cell.setText(String.valueOf(date));
        if (checked[date]) {
            cell.setTextColor(res.getColor(R.color.txt_blue));
        } else if (date == day) {
            cell.setTextColor(res.getColor(R.color.txt_red));
        } else {
            cell.setTextColor(res.getColor(R.color.common_color_333333));
        }
        return cell;
    }
}
