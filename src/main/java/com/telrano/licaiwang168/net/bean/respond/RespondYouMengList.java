/*
 * Carries a list of RespondYouMengDetail records with minid and maxid strings. It has the same
 * shape as RespondTransferClaimsList, but the list is typed as List rather than ArrayList.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondYouMengList {

    private List<RespondYouMengDetail> list;
    private String minid;
    private String maxid;

    public List<RespondYouMengDetail> getList() {
        return list;
    }

    public void setList(List<RespondYouMengDetail> list) {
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
}
