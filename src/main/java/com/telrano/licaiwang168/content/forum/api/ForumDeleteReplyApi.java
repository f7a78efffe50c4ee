/*
 * Declares deleteReply, which takes a floorsId string and returns a Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 删除回复
 */

public interface ForumDeleteReplyApi {
    public Subscription deleteReply(String floorsId);
}
