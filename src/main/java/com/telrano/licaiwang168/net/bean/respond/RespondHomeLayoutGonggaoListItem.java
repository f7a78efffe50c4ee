/*
 * Read-only list entry with a hot flag, a name and a url; there are no setters, so unset fields
 * stay false or null.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHomeLayoutGonggaoListItem {
    private boolean isHot;
    private String name;
    private String url;

    public boolean getIsHot() {
        return isHot;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
