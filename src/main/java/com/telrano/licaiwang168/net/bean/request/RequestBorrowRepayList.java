/*
 * Holds a choice string and an integer page number as fields of a request, each with a getter and
 * a setter.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestBorrowRepayList {
    private String choice;
    private int page;

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
