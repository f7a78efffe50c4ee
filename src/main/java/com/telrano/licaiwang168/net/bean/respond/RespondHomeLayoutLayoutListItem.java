/*
 * Read-only list entry of three strings, img, name and note, none of which this class ever
 * assigns.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHomeLayoutLayoutListItem {
    private String img;
    private String name;
    private String note;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }
}
