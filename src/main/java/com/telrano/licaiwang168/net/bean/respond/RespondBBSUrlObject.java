/*
 * Holds one bbsUrl string, which is read and written without any checks.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBBSUrlObject {

    private String bbsUrl;

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }
}
