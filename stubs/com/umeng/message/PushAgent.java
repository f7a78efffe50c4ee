package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's agent, which no registry serves. No push server exists here,
 * so it registers no device by itself: register keeps the callback and answers nothing, as no
 * device token exists. It keeps the message and click handlers the app sets; a test's own call
 * can hand a message to them through the getters, so the app's handlers run as on a phone.
 */
public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler mNotificationClickHandler =
            new UmengNotificationClickHandler();
    private IUmengRegisterCallback mRegisterCallback;
    private boolean mDebugMode;
    private int mNotificationPlaySound;
    private boolean mPushCheck;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first call fixes the agent's context and hands it to the network layer's context
     * holder; later calls return the same agent whatever context they pass.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
            anetwork.channel.e.b_2.b = sInstance.mContext;
        }
        return sInstance;
    }

    /**
     * Reports an app start to the push server; there is none here.
     */
    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        mRegisterCallback = callback;
    }

    public IUmengRegisterCallback getRegisterCallback() {
        return mRegisterCallback;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setNotificationPlaySound(int playSound) {
        mNotificationPlaySound = playSound;
    }

    public void setPushCheck(boolean pushCheck) {
        mPushCheck = pushCheck;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }
}
