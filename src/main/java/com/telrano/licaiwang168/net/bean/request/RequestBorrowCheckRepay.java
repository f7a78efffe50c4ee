/*
 * Adds a state note and an integer state status to the fields of RespondBase. Both are exposed
 * only through getters.
 */
package com.telrano.licaiwang168.net.bean.request;

import com.telrano.licaiwang168.net.bean.respond.RespondBase;

public class RequestBorrowCheckRepay extends RespondBase {
    private String state_note;
    private int state_status;

    public String getState_note() {
        return state_note;
    }

    public int getState_status() {
        return state_status;
    }
}
