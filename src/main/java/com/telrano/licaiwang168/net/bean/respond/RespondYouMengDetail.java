/*
 * Read-only detail record of five strings. id is a String here, unlike the int id in
 * RespondMessageDetail, so ids cannot be compared across the two classes without conversion.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondYouMengDetail {
    private String addtime;
    private String contents;
    private String id;
    private String title;
    private String url;

    public String getAddtime() {
        return addtime;
    }

    public String getContents() {
        return contents;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
