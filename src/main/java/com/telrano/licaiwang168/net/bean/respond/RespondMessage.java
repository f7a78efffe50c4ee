/*
 * Message record whose six fields all have getters and setters, so unlike the read-only beans
 * beside it, callers can change it in place. addtime is a long, and id and status are ints; all
 * three read 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMessage {
    private long addtime;
    private String contents;
    private int id;
    private String name;
    private int status;
    private String url;

    public long getAddtime() {
        return addtime;
    }

    /**
     * Any long is accepted, with no check on range or sign.
     */
    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
