/*
 * Contract for starting the forum navigation request and handing back its Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

public interface ForumNavSource {
    rx.Subscription loadForumNav();
}
