/*
 * Holds one ad entry of three read-only Strings: thumbpath, title and url, each null until filled.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumAdItem {
    private String thumbpath;
    private String title;
    private String url;

    public String getThumbpath() {
        return thumbpath;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
