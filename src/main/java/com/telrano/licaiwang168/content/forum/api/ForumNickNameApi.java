/*
 * Declares setNickName, which takes a source string and a userid string.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 论坛相关API接口
 */

public interface ForumNickNameApi {
    public Subscription setNickName(String source, String userid);
}
