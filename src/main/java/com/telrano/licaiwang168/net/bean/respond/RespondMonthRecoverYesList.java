/*
 * Holds the completed recovery list block: the items plus minid, maxid and total, as plain fields
 * with no logic.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondMonthRecoverYesList {
    private String minid;
    private String maxid;
    /**
     * total is a separate number kept as sent; nothing here ties it to the size of list, which is
     * null until set.
     */
    private int total;
    private ArrayList<RespondMonthRecoverYesListItem> list;

    public ArrayList<RespondMonthRecoverYesListItem> getList() {
        return list;
    }

    public void setList(ArrayList<RespondMonthRecoverYesListItem> list) {
        this.list = list;
    }

    public String getMinid() {
        return minid;
    }

    public void setMinid(String minid) {
        this.minid = minid;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
