/*
 * Defines string constants used as keys elsewhere; the class holds no state and no methods.
 */
package com.telrano.licaiwang168.tools;

/**
 * 摘要:
 *      本类进行一些常量的定义使用
 */
public class StringTools {


    /**
     *消息到来提示 的SP key
     */
    public static final String MESSAGE_COME_NOTICE = "notice";

    /**
     *      分享 海报 分享文字
     */
    public static final String SHARE_WORDS = "share_words";
    /**
     * 联系人匹配 SP
     */
    public static final String CONTACT_MATCH = "contact_match";
    /**
     * ==================缓存的账户信息====================
     */
    public static final String USER_KYYE = "user_kyye";
    /**
     * Each cached account key is a distinct string, so values stored under them do not overwrite
     * each other.
     */
    public static final String USER_DJJE = "user_djje";
    public static final String USER_RED_BAG = "user_red_bag";

    /**
     * 利率SP key
     */
    public static final String CARE_RATE= "care_rate";


}
