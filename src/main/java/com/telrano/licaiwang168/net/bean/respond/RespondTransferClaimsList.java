/*
 * Carries a list of transfer-claim items together with maxid and minid. Both ids are kept as the
 * strings received, not as parsed numbers.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondTransferClaimsList {
    /**
     * Null when never set; getList returns this same ArrayList.
     */
    private ArrayList<RespondTransferClaimsListItem> list;
    private String maxid;
    private String minid;

    public ArrayList<RespondTransferClaimsListItem> getList() {
        return list;
    }

    public void setList(ArrayList<RespondTransferClaimsListItem> list) {
        this.list = list;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public String getMinid() {
        return minid;
    }

    public void setMinid(String minid) {
        this.minid = minid;
    }
}
