/*
 * Declares submitVote, which takes a post id and an option id.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 提交 投票
 */

public interface ForumVoteApi {
    public Subscription submitVote(String postId, String optionId);
}
