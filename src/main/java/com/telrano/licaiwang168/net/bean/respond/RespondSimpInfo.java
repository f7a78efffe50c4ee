/*
 * Response object for the simple user info request: a numeric code plus a single detail object.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 摘要:
 *      用户简单信息请求的返回的对象
 */
public class RespondSimpInfo {
    private int code;
    /**
     * Despite the name, this holds one detail object, not a collection.
     */
    private RespondSimpInfoDetaile list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RespondSimpInfoDetaile getList() {
        return list;
    }

    public void setList(RespondSimpInfoDetaile list) {
        this.list = list;
    }
}
