/*
 * Pages a view pager through monthly repayment plans, one content fragment per month, from January
 * of last year to December of next year (36 pages). The constructor builds the month list once.
 * getPageTitle and getItem both read that list by position, so each page's title and its fragment
 * always show the same month.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class MyBorrowingRepaymentPlanAdapter extends FragmentStatePagerAdapter {
    /**
     * One Calendar per month, in chronological order; the list index is the pager position.
     */
    private ArrayList<Calendar> calendars = new ArrayList<>();

    public MyBorrowingRepaymentPlanAdapter(FragmentManager fm) {
        super(fm);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        for (int year = currentYear - 1; year <= currentYear + 1; year++) {
            for (int month = 1; month <= 12; month++) {
                Calendar calendar1 = Calendar.getInstance();
                // Day 0 of the 0-based month `month` rolls back to the last day of the previous
                // month, which is the 1-based month `month`. For example, month 1 gives January
                // 31, and month 12 (month index 12) rolls into December 31 of the same year.
                calendar1.set(year, month, 0);
                calendars.add(calendar1);
            }
        }
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Calendar calendar = calendars.get(position % calendars.size());
        // Calendar.MONTH is 0-based, so 1 is added to show the 1-based month.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    @Override
    public Fragment getItem(int position) {
        MyBorrowingRepaymentPlanContentFragment fragment = new MyBorrowingRepaymentPlanContentFragment();
        Bundle args = new Bundle();
        Calendar calendar = calendars.get(position % calendars.size());
        // Year and month are passed as strings with a 1-based month; the content fragment reads
        // them back with the same keys in initData.
        args.putString("year", String.valueOf(calendar.get(Calendar.YEAR)));
        args.putString("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
        fragment.setArguments(args);
        return fragment;
    }
}
