/*
 * Response bean that adds one RespondBorrowWaitList, held in the field named list, to what
 * RespondBase carries.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBorrowWait extends RespondBase {

    private RespondBorrowWaitList list;

    public RespondBorrowWaitList getList() {
        return list;
    }

    public void setList(RespondBorrowWaitList list) {
        this.list = list;
    }
}
