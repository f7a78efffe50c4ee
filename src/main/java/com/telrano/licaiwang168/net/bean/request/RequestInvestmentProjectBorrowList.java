/*
 * Holds three string fields for a request: logtype, page and type. The page number is kept as a
 * string, so callers convert it themselves before setting it.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestInvestmentProjectBorrowList {
    private String logtype;
    private String page;
    private String type;

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
