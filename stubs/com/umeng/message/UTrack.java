package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's message tracker, which no registry serves: there is no push
 * server to report to, so clicks are recorded nowhere and the calls return at once.
 */
public class UTrack {

    private static UTrack sInstance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgClick(UMessage msg, boolean flag) {
    }
}
