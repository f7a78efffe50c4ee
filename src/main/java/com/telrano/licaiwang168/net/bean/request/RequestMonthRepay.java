/*
 * Holds a year and a month as strings plus an integer page number, each with a getter and setter.
 * The year and month are text, so callers supply them already formatted.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestMonthRepay {
    private String month;
    private int page;
    private String year;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
