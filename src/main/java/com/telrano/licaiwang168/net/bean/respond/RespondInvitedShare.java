/*
 * Groups share settings for four channels, each in its own static nested class: Weixin, Weibo, QQ
 * and phone. Every channel has the same six string fields: url, success_url, false_url, img, title
 * and friend. The Weixin class also adds friends. The outer class only holds one instance per
 * channel and does not fill, check or link them, so any channel that is not set stays null.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvitedShare extends RespondBase {

    /**
     * Any of these four may be null when not set; reading one channel does not depend on the
     * others.
     */
    private WeixinEntity weixin;
    private WeiboEntity weibo;
    private QqEntity qq;
    private PhoneEntity phone;

    public void setWeixin(WeixinEntity weixin) {
        this.weixin = weixin;
    }

    public void setWeibo(WeiboEntity weibo) {
        this.weibo = weibo;
    }

    public void setQq(QqEntity qq) {
        this.qq = qq;
    }

    public void setPhone(PhoneEntity phone) {
        this.phone = phone;
    }

    /**
     * The getters return the stored nested object itself, so changes made through its setters show
     * up in this response.
     */
    public WeixinEntity getWeixin() {
        return weixin;
    }

    public WeiboEntity getWeibo() {
        return weibo;
    }

    public QqEntity getQq() {
        return qq;
    }

    public PhoneEntity getPhone() {
        return phone;
    }

    /**
     * Weixin settings. This is the only channel with the extra friends field next to friend, and
     * the two are separate strings with no link between them.
     */
    public static class WeixinEntity {
        private String url;
        private String success_url;
        private String false_url;
        /**
         * img and title are plain strings here; this class applies no image loading and no length
         * rule.
         */
        private String img;
        private String title;
        private String friend;
        /**
         * Set and read only through its own accessors; the Weibo, QQ and phone classes have no
         * counterpart.
         */
        private String friends;

        /**
         * The setters store the value as given, with no trimming or format check on URLs.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public void setSuccess_url(String success_url) {
            this.success_url = success_url;
        }

        public void setFalse_url(String false_url) {
            this.false_url = false_url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFriend(String friend) {
            this.friend = friend;
        }

        public void setFriends(String friends) {
            this.friends = friends;
        }

        public String getUrl() {
            return url;
        }

        public String getSuccess_url() {
            return success_url;
        }

        public String getFalse_url() {
            return false_url;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getFriend() {
            return friend;
        }

        public String getFriends() {
            return friends;
        }
    }

    /**
     * Weibo settings with the six shared fields. The class is static, so it can be created without
     * an outer RespondInvitedShare instance.
     */
    public static class WeiboEntity {
        private String url;
        private String success_url;
        private String false_url;
        private String img;
        private String title;
        private String friend;

        /**
         * All six setters store their argument unchanged, including null.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public void setSuccess_url(String success_url) {
            this.success_url = success_url;
        }

        public void setFalse_url(String false_url) {
            this.false_url = false_url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFriend(String friend) {
            this.friend = friend;
        }

        public String getUrl() {
            return url;
        }

        public String getSuccess_url() {
            return success_url;
        }

        public String getFalse_url() {
            return false_url;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getFriend() {
            return friend;
        }
    }

    /**
     * QQ settings, field for field the same as WeiboEntity. The classes share no supertype, so
     * code that handles several channels must treat each type separately.
     */
    public static class QqEntity {
        private String url;
        private String success_url;
        private String false_url;
        private String img;
        private String title;
        private String friend;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSuccess_url(String success_url) {
            this.success_url = success_url;
        }

        public void setFalse_url(String false_url) {
            this.false_url = false_url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFriend(String friend) {
            this.friend = friend;
        }

        public String getUrl() {
            return url;
        }

        public String getSuccess_url() {
            return success_url;
        }

        public String getFalse_url() {
            return false_url;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getFriend() {
            return friend;
        }
    }

    /**
     * Phone channel settings with the same six string fields as the Weibo and QQ classes, each a
     * plain value with a setter and a getter.
     */
    public static class PhoneEntity {
        private String url;
        private String success_url;
        private String false_url;
        private String img;
        private String title;
        private String friend;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSuccess_url(String success_url) {
            this.success_url = success_url;
        }

        public void setFalse_url(String false_url) {
            this.false_url = false_url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFriend(String friend) {
            this.friend = friend;
        }

        public String getUrl() {
            return url;
        }

        public String getSuccess_url() {
            return success_url;
        }

        public String getFalse_url() {
            return false_url;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getFriend() {
            return friend;
        }
    }
}
