package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's sign-in entry, which no registry serves. The platforms'
 * sign-in services are not rebuilt: a sign-in answers, later on the main thread, onStart and then
 * onCancel, unless a test's own call to setAccount gave the account data the platform returns,
 * which then comes back through onComplete.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Map<SHARE_MEDIA, Map<String, String>> mAccounts = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Sets the account data a sign-in on this platform returns; null makes it answer cancelled.
     */
    public void setAccount(SHARE_MEDIA platform, Map<String, String> account) {
        mAccounts.put(platform, account);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, ACTION_GET_PROFILE, listener);
    }

    private void signIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> account = mAccounts.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account != null) {
                    listener.onComplete(platform, action, account);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }

    /**
     * The platform apps answer through here on a phone; none is started here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Holds no activity, so there is nothing to let go.
     */
    public void release() {
    }
}
