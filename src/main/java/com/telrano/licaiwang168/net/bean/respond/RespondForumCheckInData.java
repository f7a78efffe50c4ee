/*
 * Holds check-in data: twelve String fields and one boolean, checkIn, read through isCheckIn. All
 * are read-only, so an instance that was never filled reports checkIn as false and every String as
 * null.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumCheckInData {
    private String content;
    private String day;
    private String hu;
    private String ji;
    private String li;
    private String message;
    private String n;
    private String num;
    private String purl;
    private String title;
    private String url;
    private String ward;
    /**
     * checkIn is the only field that is not a String, so it is the only value here that can be
     * tested without parsing.
     */
    private boolean checkIn;

    public String getContent() {
        return content;
    }

    public String getDay() {
        return day;
    }

    public String getHu() {
        return hu;
    }

    public String getJi() {
        return ji;
    }

    public String getLi() {
        return li;
    }

    public String getMessage() {
        return message;
    }

    public String getN() {
        return n;
    }

    public String getNum() {
        return num;
    }

    public String getPurl() {
        return purl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWard() {
        return ward;
    }

    public boolean isCheckIn() {
        return checkIn;
    }
}
