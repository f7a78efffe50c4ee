/*
 * Despite its name, this is one read-only row, not a list. It holds four strings and an int day;
 * money and residue_money are text, so any arithmetic on them needs parsing first.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondRedList {
    private String addtime;
    private int day;
    private String money;
    private String real_name;
    private String residue_money;

    public String getAddtime() {
        return addtime;
    }

    public int getDay() {
        return day;
    }

    public String getMoney() {
        return money;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getResidue_money() {
        return residue_money;
    }
}
