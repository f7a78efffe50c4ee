/*
 * Checks and masks user-entered strings: emptiness, mainland mobile numbers, all-Chinese text and
 * 18-digit ID numbers, plus character replacement for display. The patterns and ID tables are
 * compiled once as static fields and shared by every call. The pattern checks return false on
 * null, strBankCard returns "" on null, and strReplace needs a non-null str.
 */
package com.telrano.licaiwang168.util;

import java.util.regex.Pattern;

/**
 * 字符串校验与格式化
 */
public class StringUtil {
    /**
     * 中国大陆手机号：1开头，第二位3-9，共11位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 汉字（基本区）
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    /**
     * 18位身份证号：17位数字加1位校验码（数字或X）
     */
    private static final Pattern PERSON_ID = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * 身份证前17位的加权因子
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和模11后对应的校验码
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * null or "" counts as empty; the caller trims first when blanks should count too.
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * 是否全部为汉字
     */
    public static boolean isChineseCharacter(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * 18位身份证号校验：格式与最后一位校验码（GB 11643, ISO 7064 MOD 11-2）
     */
    public static boolean personIdValidation(String idNumber) {
        // The format check runs first, so the loop below only sees seventeen digits and the charAt
        // calls stay in range.
        if (idNumber == null || !PERSON_ID.matcher(idNumber).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has proven chars 0 to 16 are digits, so c - '0' is their value; e.g.
            // seventeen 1s sum to the weights' total, 100.
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Continuing that example, 100 % 11 = 1 and ID_CHECK_CODES.charAt(1) is '0', so the 18th
        // char must be 0; toUpperCase lets a lowercase x match X.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    /**
     * Replaces each character from index start to index end, both included, with replace; e.g.
     * ("张小明", 1, 2, "*") gives "张**".
     */
    public static String strReplace(String str, int start, int end, String replace) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Indices past the string are never reached, so an end beyond the last index masks to
            // the end and start > end masks nothing; each hit appends the whole replace string, so
            // a longer replace grows the result.
            if (i >= start && i <= end) {
                builder.append(replace);
            } else {
                builder.append(str.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * 银行卡号只显示后几位：maskCount个replace加上最后showCount位，例如
     * ("6222021234567890123", 4, 8, "*") gives "********0123".
     */
    public static String strBankCard(String cardNo, int showCount, int maskCount, String replace) {
        if (cardNo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < maskCount; i++) {
            builder.append(replace);
        }
        // When the number is no longer than showCount it follows the mask whole, e.g. ("1234", 4,
        // 2, "*") gives "**1234".
        builder.append(cardNo.length() > showCount ? cardNo.substring(cardNo.length() - showCount) : cardNo);
        return builder.toString();
    }
}
