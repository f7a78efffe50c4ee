/*
 * Extends RespondBase with a list of RespondForumPostsItem entries and an int num, which is 0 when
 * unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondForumPosts extends RespondBase {
    private List<RespondForumPostsItem> list;
    private int num;

    public List<RespondForumPostsItem> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }
}
