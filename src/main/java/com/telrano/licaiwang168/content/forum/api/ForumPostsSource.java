/*
 * Contract for loading one page of posts for a given fid.
 */
package com.telrano.licaiwang168.content.forum.api;

public interface ForumPostsSource {
    rx.Subscription loadForumPosts(String fid ,int page);
}
