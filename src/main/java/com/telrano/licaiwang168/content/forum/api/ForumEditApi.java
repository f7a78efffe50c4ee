/*
 * Declares editPost, which takes the post id, user id, title and text.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 编辑帖子
 */

public interface ForumEditApi {
    public Subscription editPost(String postid, String userId, String title, String context);
}
