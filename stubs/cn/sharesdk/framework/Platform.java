/*
 * Sends nothing to any platform, unlike ShareSDK: share always answers onComplete on the main
 * thread with an empty result, and the ShareParams it takes are only stored, never read. Authorize
 * always answers onCancel instead of signing in.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform, which no registry serves. A share answers the listener,
 * later on the main thread, with onComplete, as when the platform app accepts it. Sign-in is not
 * rebuilt: authorize answers onCancel.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 2;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        final PlatformActionListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(Platform.this, ACTION_AUTHORIZING);
            }
        });
    }

    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /**
     * What one share carries.
     */
    public static class ShareParams {

        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mImageUrl;
        private String mUrl;
        private String mSite;
        private String mSiteUrl;
        private int mShareType;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setSite(String site) {
            mSite = site;
        }

        public void setSiteUrl(String siteUrl) {
            mSiteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }
    }
}
