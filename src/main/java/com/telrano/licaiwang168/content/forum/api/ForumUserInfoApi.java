/*
 * Declares loadUserInfo, which takes no arguments and returns a Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

public interface ForumUserInfoApi {
    public Subscription loadUserInfo();
}
