/*
 * Keeps the page number as text; setPage converts an int, so 3 becomes "3".
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestBorrowFeeList {
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = String.valueOf(page);
    }
}
