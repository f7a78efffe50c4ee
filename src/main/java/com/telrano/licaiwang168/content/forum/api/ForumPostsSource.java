package com.telrano.licaiwang168.content.forum.api;

/**
 * Loads page number page of the post list for forum fid.
 */
public interface ForumPostsSource {
    rx.j loadForumPosts(String fid ,int page);
}
