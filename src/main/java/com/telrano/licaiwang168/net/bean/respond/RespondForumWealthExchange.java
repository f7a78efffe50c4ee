/*
 * Extends RespondBase with a read-only title string beside code and msg.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumWealthExchange extends RespondBase {
    private String title;

    public String getTitle() {
        return title;
    }
}
