/*
 * Response that adds four RespondShareItem values, one per share target, and can be written with
 * Java serialization.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.io.Serializable;

public class RespondShare extends RespondBase implements Serializable {
    /**
     * Fixed version number for Java serialization; each non-null RespondShareItem field must
     * itself be Serializable, or writing the object throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;
    private RespondShareItem weixin;
    private RespondShareItem weibo;
    private RespondShareItem qqzone;
    private RespondShareItem qq;

    public RespondShareItem getWeixin() {
        return weixin;
    }

    public void setWeixin(RespondShareItem weixin) {
        this.weixin = weixin;
    }

    public RespondShareItem getWeibo() {
        return weibo;
    }

    public void setWeibo(RespondShareItem weibo) {
        this.weibo = weibo;
    }

    public RespondShareItem getQqzone() {
        return qqzone;
    }

    public void setQqzone(RespondShareItem qqzone) {
        this.qqzone = qqzone;
    }

    public RespondShareItem getQq() {
        return qq;
    }

    public void setQq(RespondShareItem qq) {
        this.qq = qq;
    }

    @Override
    public String toString() {
        // Builds a one-line summary that also prints the inherited msg and code; each item appears
        // through its own toString, and a null item prints as null.
        return "RespondShare [weixin=" + weixin + ", weibo=" + weibo + ", qqzone=" + qqzone + ", qq=" + qq + ", msg=" + msg + ", code=" + code + "]";
    }

}
