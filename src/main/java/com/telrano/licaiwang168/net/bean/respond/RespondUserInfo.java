/*
 * RespondBase subclass holding one RespondUserInfoData under the name list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondUserInfo extends RespondBase {
    private RespondUserInfoData list;

    public RespondUserInfoData getList() {
        return list;
    }
}
