/*
 * Holds one poll option. percent is an int while votes stays a String. selected is the only
 * mutable field: it starts false and changes through setSelected, so a caller can track a choice
 * locally.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumPostDataVotePolloption {
    private String color;
    private int percent;
    private String polloption;
    private String polloptionid;
    private String votes;
    private boolean selected;

    public String getColor() {
        return color;
    }

    public int getPercent() {
        return percent;
    }

    public String getPolloption() {
        return polloption;
    }

    public String getPolloptionid() {
        return polloptionid;
    }

    public String getVotes() {
        return votes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
