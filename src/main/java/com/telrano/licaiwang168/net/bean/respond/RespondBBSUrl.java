/*
 * Response bean whose field named list holds a single RespondBBSUrlObject rather than a
 * collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBBSUrl extends RespondBase {

    private RespondBBSUrlObject list;

    public RespondBBSUrlObject getList() {
        return list;
    }

    public void setList(RespondBBSUrlObject list) {
        this.list = list;
    }
}
