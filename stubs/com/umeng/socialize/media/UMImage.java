package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's image, which no registry serves: an image given by url or
 * by drawable resource, with an optional thumbnail.
 */
public class UMImage {

    private final String mUrl;
    private final int mResId;
    private UMImage mThumb;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
