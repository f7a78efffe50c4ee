/*
 * Wraps one url that only the constructor assigns; no setter exists.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumPostingImageItem {
    private String url;

    public RespondForumPostingImageItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
