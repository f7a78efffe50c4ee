/*
 * RespondBase subclass holding a single List of RespondRecoverInfo, which is null until assigned.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondRecover extends RespondBase {
    private List<RespondRecoverInfo> list;

    public List<RespondRecoverInfo> getList() {
        return list;
    }
}
