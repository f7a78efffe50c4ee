/*
 * Computes whether a year is a leap year, how many days a month has, and which weekday its first
 * day falls on. The two getters also keep their last result in fields.
 */
package com.telrano.licaiwang168.content.forum;

import java.util.Calendar;

/**
 * 获取日历某月几天以及某天对应星期的工具类
 */
public class MonthCalendar {
	private int daysInMonth = 0;// 某月天数
	private int firstWeekday = 0;// 某天对应星期

	/**
	 * 是否为闰年
	 * 
	 * @param year
	 *            年份
	 * @return true:闰年false:不是闰年
	 */
	public boolean isLeapYear(int year) {
		if ((year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0))
			return true;
		return false;
	}

	/**
	 * 获取某月的总天数
	 */
	public int getDaysInMonth(boolean isLeapYear, int month) {
		// A month outside 1 to 12 matches no case, so the method returns the field's previous
		// value, which is 0 on a new instance.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			if (isLeapYear) {
				daysInMonth = 29;
			} else {
				daysInMonth = 28;
			}
			break;
		}
		return daysInMonth;
	}

	/**
	 * 获取月份第一天对应的是星期几？
	 * 
	 * @return 0、1、2、3、4、5、6 -> 星期日、星期一、星期二……
	 */
	public int getFirstWeekday(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, and DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
		// subtracting 1 gives 0 to 6.
		c.set(year, month - 1, 1);
		firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}
}
