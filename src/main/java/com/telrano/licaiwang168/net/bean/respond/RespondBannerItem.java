/*
 * Holds one banner entry: app_active and flag are ints, BBS is a boolean read through isBBS, and
 * name, url and img are Strings. None of them has a setter.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBannerItem {
    private int app_active;
    private int flag;
    private String name;
    private String url;
    private boolean BBS;
    private String img;

    public int getApp_active() {
        return app_active;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBBS() {
        return BBS;
    }

    public String getImg() {
        return img;
    }
}
