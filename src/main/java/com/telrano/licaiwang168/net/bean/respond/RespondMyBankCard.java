/*
 * Holds a List of RespondMyBankCardItem and an int total. total is stored separately from the
 * list's own size.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondMyBankCard {
    private List<RespondMyBankCardItem> list;
    private int total;

    public List<RespondMyBankCardItem> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
