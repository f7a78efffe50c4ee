/*
 * RespondBase subclass holding one RespondAccount under the name list, plus a source string.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyAccount extends RespondBase {
    private RespondAccount list;
    private String source;

    public RespondAccount getList() {
        return list;
    }

    public String getSource() {
        return source;
    }
}
