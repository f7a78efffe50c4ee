/*
 * Declares checkIn, which takes a source string and returns a Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 签到
 */

public interface ForumCheckInApi {
    public Subscription checkIn(String source);
}
