/*
 * Holds one forum post: author and ids as Strings, a preformatted datelineStr, lists of message
 * parts and replies, a RespondForumPoint, a RespondForumPostDataVote and two boolean flags. Every
 * field is read-only, so an unfilled list is null rather than empty, and callers should check
 * before iterating. The message entries are Parcelable and can be written into a Parcel. Each
 * reply in replay formats its own timestamp through its getDateline.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondForumPostData {
    private String author;
    private String authorid;
    private String datelineStr;
    private String fid;
    private String pid;
    private ArrayList<RespondForumPostDataMessage> message;
    private RespondForumPoint point;
    private ArrayList<RespondForumContentFloorDataReply> replay;
    private String src;
    private String subject;
    private String tid;
    private String type;
    private RespondForumPostDataVote vote;
    private boolean landlord;
    private boolean manager;

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getDatelineStr() {
        return datelineStr;
    }

    public String getFid() {
        return fid;
    }

    public String getPid() {
        return pid;
    }

    public ArrayList<RespondForumPostDataMessage> getMessage() {
        return message;
    }

    public RespondForumPoint getPoint() {
        return point;
    }

    public ArrayList<RespondForumContentFloorDataReply> getReplay() {
        return replay;
    }

    public String getSrc() {
        return src;
    }

    public String getSubject() {
        return subject;
    }

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    public RespondForumPostDataVote getVote() {
        return vote;
    }

    public boolean isLandlord() {
        return landlord;
    }

    public boolean isManager() {
        return manager;
    }
}
