/*
 * Extends RespondBase with one RespondForumUserInfoContent object, held in a field named list
 * although it is not a collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 社区个人料
 */
public class RespondForumUserInfo extends RespondBase {

    private RespondForumUserInfoContent list;

    public RespondForumUserInfoContent getList() {
        return list;
    }

    public void setList(RespondForumUserInfoContent list) {
        this.list = list;
    }
}
