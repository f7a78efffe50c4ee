/*
 * Holds flag, name and url strings, all read-only. It is Serializable so it can sit inside
 * RespondAccount when that class is serialized.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.io.Serializable;

public class RespondAppActive implements Serializable {
    private static final long serialVersionUID = 1L;
    private String flag;
    private String name;
    private String url;

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
