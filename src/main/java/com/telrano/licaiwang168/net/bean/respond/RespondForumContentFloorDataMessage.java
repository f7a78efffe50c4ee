/*
 * Holds one message part: src and type Strings plus int width and height, which read 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumContentFloorDataMessage {
    private int height;
    private String src;
    private String type;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }
}
