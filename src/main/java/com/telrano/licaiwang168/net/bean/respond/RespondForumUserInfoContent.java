/*
 * Holds seven read-only Strings: uid, username, reward, url and the fields curl, hurl and purl.
 * None has a setter, so each stays null until the object is filled from outside.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumUserInfoContent {
    private String curl;
    private String hurl;
    private String purl;
    private String reward;
    private String uid;
    private String url;
    private String username;

    public String getCurl() {
        return curl;
    }

    public String getHurl() {
        return hurl;
    }

    public String getPurl() {
        return purl;
    }

    public String getReward() {
        return reward;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }
}
