/*
 * Read-only tender list row of three strings and two booleans, auto_status and source. Here source
 * is a boolean flag rather than text, and unset booleans read false.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentProjectInformationProjectTenderListItem {
    private String account;
    private String addtime;
    private boolean auto_status;
    private boolean source;
    private String username;

    public String getAccount() {
        return account;
    }

    public String getAddtime() {
        return addtime;
    }

    public boolean getAuto_status() {
        return auto_status;
    }

    public boolean getSource() {
        return source;
    }

    public String getUsername() {
        return username;
    }
}
