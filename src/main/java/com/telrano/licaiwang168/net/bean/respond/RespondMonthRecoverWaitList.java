/*
 * Pairs a list of RespondMonthRecoverWaitListItem with an int total. getList returns null, not an
 * empty list, if the list is unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondMonthRecoverWaitList {
    private ArrayList<RespondMonthRecoverWaitListItem> list;
    private int total;

    public ArrayList<RespondMonthRecoverWaitListItem> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
