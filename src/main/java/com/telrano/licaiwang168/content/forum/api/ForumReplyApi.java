/*
 * Declares replyPost, which takes the post id, user id, text and reply id.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 回复楼层
 */

public interface ForumReplyApi {
    public Subscription replyPost(String postid, String userId, String context, String replyId);
}
