/*
 * Wraps a single RespondExpsList in a public field on top of RespondBase, so code can read or
 * replace it without the getter and setter.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 *@description 数据详细列表接口返回数据
 */
public class RespondExp extends RespondBase {

    public RespondExpsList list;

    public RespondExpsList getList() {
        return list;
    }

    public void setList(RespondExpsList list) {
        this.list = list;
    }
}
