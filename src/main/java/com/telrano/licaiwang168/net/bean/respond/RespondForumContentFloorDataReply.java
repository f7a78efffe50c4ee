/*
 * Holds one reply. Unlike RespondForumContentFloorReplyData, it is writable through setters and
 * turns its stored timestamp into text when read. getDateline formats the long instead of
 * returning it, and is_manager reduces the int flag to a boolean, so no getter exposes either raw
 * value.
 */
package com.telrano.licaiwang168.net.bean.respond;

import com.telrano.licaiwang168.util.TimeUtil;

public class RespondForumContentFloorDataReply {
    private String author;
    private String authorid;
    private String comment;
    private long dateline;//时间戳
    private String id;
    private int is_manager;//是否为管理员

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Formatted the same way as RespondForumContentFloorData.getDateline.
     */
    public String getDateline() {
        // The stored value is scaled by 1000 before formatting, so a stored 90 reaches
        // TimeUtil.getDate as 90000.
        return TimeUtil.getDate((dateline * 1000L), "yyyy-MM-dd HH:mm:ss");
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Only 1 counts as a manager; every other value gives false.
     */
    public boolean is_manager() {
        return is_manager == 1;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }
}
