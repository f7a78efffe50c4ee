/*
 * Serves as the base for the reply types that extend it. code and msg are protected, so subclasses
 * can read them directly.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBase {
    protected int code;
    protected String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
