/*
 * Holds one response record of seven read-only fields, two booleans and five strings, on top of
 * what RespondBase provides. Nothing in this class assigns them, so each getter returns false or
 * null until the fields are filled from outside.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHomeAdvPop_ups extends RespondBase {
    private boolean app_active;
    private String flag;
    private String name;
    private String queren;
    private String quxiao;
    private boolean status;
    private String url;

    public boolean getApp_active() {
        return app_active;
    }

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getQueren() {
        return queren;
    }

    public String getQuxiao() {
        return quxiao;
    }

    public boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
