/*
 * Holds earnings figures with its own error and info fields instead of extending RespondBase; all
 * values are plain fields with getters and setters.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondRedInfo {
    private int error;
    private String info;

    /**
     * These amounts are floats, so they carry about seven significant digits and read 0 when
     * unset, while upcoming_time is kept as text.
     */
    private float upcoming;//待收益
    private float total;//累计获得
    private String upcoming_time;//待收益时间

    /**
     * Stored as a float that reads 0.0 when unset.
     */
    private float use_money;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public float getUpcoming() {
        return upcoming;
    }

    public void setUpcoming(float upcoming) {
        this.upcoming = upcoming;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getUpcoming_time() {
        return upcoming_time;
    }

    public void setUpcoming_time(String upcoming_time) {
        this.upcoming_time = upcoming_time;
    }

    public float getUse_money() {
        return use_money;
    }

    public void setUse_money(float use_money) {
        this.use_money = use_money;
    }
}
