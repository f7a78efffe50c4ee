/*
 * RespondBase subclass whose data is a single int, which reads 0 when never set.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondUnreadMessage extends RespondBase {
    private int data;

    public int getData() {
        return data;
    }
}
