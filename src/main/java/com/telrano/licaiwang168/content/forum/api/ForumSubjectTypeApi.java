/*
 * Declares loadSubjectTypes, which takes a source string and returns a Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

/**
 * 获取论坛专题分类
 */

public interface ForumSubjectTypeApi {
    public Subscription loadSubjectTypes(String source);
}
