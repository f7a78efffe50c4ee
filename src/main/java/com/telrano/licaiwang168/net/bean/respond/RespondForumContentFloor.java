/*
 * Extends RespondBase with a page of RespondForumContentFloorData items and an int total_page,
 * which is 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondForumContentFloor extends RespondBase {
    private List<RespondForumContentFloorData> data;
    private int total_page;

    public List<RespondForumContentFloorData> getData() {
        return data;
    }

    public int getTotal_page() {
        return total_page;
    }
}
