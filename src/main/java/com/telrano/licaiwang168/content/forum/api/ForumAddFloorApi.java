/*
 * Declares addFloor, which takes post, user, text and reply values plus image URLs and returns a
 * Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 添加楼层
 */

public interface ForumAddFloorApi {
    public Subscription addFloor(String postid, String userId, String context, String replyId, ArrayList<String> imgUrls);
}
