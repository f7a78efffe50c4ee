/*
 * Holds one post summary of nine Strings and five boolean flags (huo, jing, qiang, suo, tou), all
 * read-only. replies and views are Strings, so these counts need parsing before they are compared
 * or summed.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumPostsItem {
    private String author;
    private String date;
    private String message;
    private String purl;
    private String replies;
    private String src;
    private String subject;
    private String url;
    private String views;
    /**
     * The five flags default to false, so a flag missing from the filled data reads as false
     * rather than failing. Each flag is independent of the others.
     */
    private boolean huo;
    private boolean jing;
    private boolean qiang;
    private boolean suo;
    private boolean tou;

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getPurl() {
        return purl;
    }

    public String getReplies() {
        return replies;
    }

    public String getSrc() {
        return src;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public String getViews() {
        return views;
    }

    public boolean isHuo() {
        return huo;
    }

    public boolean isJing() {
        return jing;
    }

    public boolean isQiang() {
        return qiang;
    }

    public boolean isSuo() {
        return suo;
    }

    public boolean isTou() {
        return tou;
    }
}
