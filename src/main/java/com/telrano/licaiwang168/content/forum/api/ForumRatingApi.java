/*
 * Declares rate, which takes post and floor ids, a score string and an int grade.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 评分提交
 */

public interface ForumRatingApi {
    public Subscription rate(String postid, String floorid, String score, int grade);
}
