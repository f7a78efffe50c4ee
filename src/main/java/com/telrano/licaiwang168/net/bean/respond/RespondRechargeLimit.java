/*
 * Response that adds an ArrayList of RespondRechargeLimitItem under data, kept and returned as the
 * same reference.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondRechargeLimit extends RespondBase {
    private ArrayList<RespondRechargeLimitItem> data;

    public ArrayList<RespondRechargeLimitItem> getData() {
        return data;
    }

    public void setData(ArrayList<RespondRechargeLimitItem> data) {
        this.data = data;
    }
}
