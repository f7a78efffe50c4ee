/*
 * RespondBase subclass carrying one RespondData object, which is null until assigned.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondSendCode extends RespondBase {
    private RespondData data;

    public RespondData getData() {
        return data;
    }
}
