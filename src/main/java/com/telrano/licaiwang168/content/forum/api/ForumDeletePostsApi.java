/*
 * Declares deletePosts, which takes the post ids as one string.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 删除帖子
 */

public interface ForumDeletePostsApi {
    public Subscription deletePosts(String postIds);
}
