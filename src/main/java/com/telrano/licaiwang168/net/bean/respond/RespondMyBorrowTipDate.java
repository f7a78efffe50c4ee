/*
 * Holds a tip as two strings, a head and a content, with plain getters and setters; both are null
 * until set.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyBorrowTipDate {
    private String tip_head;
    private String tip_content;

    public String getTip_head() {
        return tip_head;
    }

    public void setTip_head(String tip_head) {
        this.tip_head = tip_head;
    }

    public String getTip_content() {
        return tip_content;
    }

    public void setTip_content(String tip_content) {
        this.tip_content = tip_content;
    }
}
