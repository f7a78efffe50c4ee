/*
 * RespondBase subclass pairing a list of RespondRecoverCalendarListItem with a month String, an
 * int total, and waitRecover and yesRecover as Strings. total is stored apart from the list, so it
 * need not match the list size, and it reads 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondRecoverCalendar extends RespondBase {
    private ArrayList<RespondRecoverCalendarListItem> list;
    private String month;
    private int total;
    private String waitRecover;
    private String yesRecover;

    public ArrayList<RespondRecoverCalendarListItem> getList() {
        return list;
    }

    public String getMonth() {
        return month;
    }

    public int getTotal() {
        return total;
    }

    public String getWaitRecover() {
        return waitRecover;
    }

    public String getYesRecover() {
        return yesRecover;
    }
}
