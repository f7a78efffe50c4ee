/*
 * Read-only row with day, grab_num and num as ints, and addtime, money and real_name as Strings.
 * Unlike RespondRedList, it has no residue_money field but adds the two counts.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondRedbagList {
    private String addtime;
    private int day;
    private int grab_num;
    private String money;
    private int num;
    private String real_name;

    public String getAddtime() {
        return addtime;
    }

    public int getDay() {
        return day;
    }

    public int getGrab_num() {
        return grab_num;
    }

    public String getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public String getReal_name() {
        return real_name;
    }
}
