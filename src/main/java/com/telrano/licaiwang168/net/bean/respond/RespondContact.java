/*
 * Extends RespondBase with a list of RespondContactList entries, which is null until filled.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondContact extends RespondBase {
    private List<RespondContactList> list;

    public List<RespondContactList> getList() {
        return list;
    }
}
