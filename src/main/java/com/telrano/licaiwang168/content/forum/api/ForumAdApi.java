/*
 * Declares loadAd, which starts fetching the forum ad and returns its Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import rx.Subscription;

public interface ForumAdApi {
    public Subscription loadAd();
}
