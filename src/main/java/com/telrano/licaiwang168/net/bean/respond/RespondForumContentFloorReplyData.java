/*
 * Holds one reply with the same five fields as RespondForumContentFloorDataReply, but read-only,
 * and returns dateline as the raw long with no scaling or formatting.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumContentFloorReplyData {
    private String author;
    private String authorid;
    private String comment;
    private long dateline;
    private String id;

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getComment() {
        return comment;
    }

    public long getDateline() {
        return dateline;
    }

    public String getId() {
        return id;
    }
}
