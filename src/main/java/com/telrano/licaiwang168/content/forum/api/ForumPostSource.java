/*
 * Contract for loading one page of a forum post by id.
 */
package com.telrano.licaiwang168.content.forum.api;

public interface ForumPostSource {
    rx.Subscription loadForumPost(String id ,int page);
}
