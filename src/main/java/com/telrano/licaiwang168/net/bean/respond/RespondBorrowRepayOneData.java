/*
 * Holds an account string, a name and a list of RespondBorrowRepayOneDataList rows, all read-only
 * and null until filled.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondBorrowRepayOneData {
    private String account;
    private ArrayList<RespondBorrowRepayOneDataList> list;
    private String name;

    public String getAccount() {
        return account;
    }

    public ArrayList<RespondBorrowRepayOneDataList> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
