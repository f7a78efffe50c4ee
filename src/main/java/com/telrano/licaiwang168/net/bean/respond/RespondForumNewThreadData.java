/*
 * Holds a single read-only tid string, which is null until filled.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumNewThreadData {
    private String tid;

    public String getTid() {
        return tid;
    }
}
