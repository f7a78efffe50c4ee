/*
 * Contract for submitting a new thread with its text fields and image paths.
 */
package com.telrano.licaiwang168.content.forum.api;

import java.util.List;

public interface ForumNewThreadSource {
    rx.Subscription postNewThread(String title, String forumId, String selectedPrefixOption, String message, List<String> imgArr);
}
