/*
 * Read-only recharge limit row: an int id, a pic string, and both limits stored as Strings that
 * must be parsed before any numeric comparison.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondRechargeLimitItem {
    private String everyday_limit;
    private int id;
    private String pic;
    private String single_limit;

    public String getEveryday_limit() {
        return everyday_limit;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getSingle_limit() {
        return single_limit;
    }
}
