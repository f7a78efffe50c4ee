/*
 * Declares uploadImages, which takes a list of strings and returns a Subscription.
 */
package com.telrano.licaiwang168.content.forum.api;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 上传
 */

public interface ForumUploadApi {
    public Subscription uploadImages(ArrayList<String> str);
}
