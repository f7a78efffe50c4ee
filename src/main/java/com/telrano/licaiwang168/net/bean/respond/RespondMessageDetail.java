/*
 * Read-only message detail: id is an int, while contents, name and time are Strings, unlike the
 * long addtime in RespondMessage.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMessageDetail {
    private String contents;
    private int id;
    private String name;
    private String time;

    public String getContents() {
        return contents;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
