/*
 * Extends RespondBase with a url and a status flag. Neither has a setter, so a fresh instance
 * returns null and false.
 */
package com.telrano.licaiwang168.net.bean.request;

import com.telrano.licaiwang168.net.bean.respond.RespondBase;

public class RequestWeiHu extends RespondBase {
    private String url;
    private boolean status;

    public String getUrl() {
        return url;
    }

    public boolean isStatus() {
        return status;
    }
}
