/*
 * Response bean that adds an ArrayList of RespondBannerItem entries; the getter hands back the
 * stored list object itself.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondBanner extends RespondBase {

    private ArrayList<RespondBannerItem> list;

    public ArrayList<RespondBannerItem> getList() {
        return list;
    }

    public void setList(ArrayList<RespondBannerItem> list) {
        this.list = list;
    }
}
