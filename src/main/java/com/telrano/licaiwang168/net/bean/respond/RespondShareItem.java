/*
 * Read-only share record of seven strings that implements Serializable, so the whole object can be
 * written out and read back.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.io.Serializable;

public class RespondShareItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized copies readable after compatible field
     * changes. Changing this value makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String false_url;
    private String friend;
    private String friends;
    private String img;
    private String success_url;
    private String title;
    private String url;

    public String getFalse_url() {
        return false_url;
    }

    public String getFriend() {
        return friend;
    }

    public String getFriends() {
        return friends;
    }

    public String getImg() {
        return img;
    }

    public String getSuccess_url() {
        return success_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
