/*
 * Despite its name, this is a single read-only row. cashback, reg_time and username are Strings,
 * while phone_status and realname_status are ints that read 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvitedFriendsList {
    private String cashback;
    private int phone_status;
    private int realname_status;
    private String reg_time;
    private String username;

    public String getCashback() {
        return cashback;
    }

    public int getPhone_status() {
        return phone_status;
    }

    public int getRealname_status() {
        return realname_status;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getUsername() {
        return username;
    }
}
