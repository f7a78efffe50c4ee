/*
 * Holds one calendar entry: a time, counts and amounts for waiting and completed items, and a wait
 * flag.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondRecoverCalendarListItem {
    private long time;
    private int waitNum;
    /**
     * Counts are ints and amounts are strings, so amounts need parsing before any arithmetic.
     */
    private String waitCount;

    private int yesNum;
    private String yesCount;
    /**
     * Stored as an int but exposed only as a boolean: isWait returns true for any non-zero value,
     * so 1 or 2 give true and only 0 gives false.
     */
    private int wait;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public String getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(String waitCount) {
        this.waitCount = waitCount;
    }

    public int getYesNum() {
        return yesNum;
    }

    public void setYesNum(int yesNum) {
        this.yesNum = yesNum;
    }

    public String getYesCount() {
        return yesCount;
    }

    public void setYesCount(String yesCount) {
        this.yesCount = yesCount;
    }

    public boolean isWait() {
        return wait != 0;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }
}
