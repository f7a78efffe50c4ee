/*
 * Extends RespondBase with a list of RespondActivityDetail entries, which is null until filled.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondActivity extends RespondBase {
    private List<RespondActivityDetail> list;

    public List<RespondActivityDetail> getList() {
        return list;
    }
}
