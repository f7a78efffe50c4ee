/*
 * Holds a block of RespondRedbagList entries with epage, page, error and total counters, carrying
 * its own error code rather than extending RespondBase.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondRedbagDetails {
    private int epage;
    private int page;
    private int error;
    private int total;
    /**
     * Declared as the List interface and null until set; total is a separate number not checked
     * against its size.
     */
    private List<RespondRedbagList> data;

    public int getEpage() {
        return epage;
    }

    public void setEpage(int epage) {
        this.epage = epage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RespondRedbagList> getData() {
        return data;
    }

    public void setData(List<RespondRedbagList> data) {
        this.data = data;
    }
}
