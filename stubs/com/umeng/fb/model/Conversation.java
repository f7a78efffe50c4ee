package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK's conversation, which no registry serves. User replies are
 * queued; sync sends the queued ones (into the conversation's sent list, as no feedback server
 * exists here) and tells the listener, later on the main thread, which replies went out.
 */
public class Conversation {

    public interface SyncListener {

        void onSendUserReply(List<String> replies);
    }

    private final List<String> mQueued = new ArrayList<>();
    private final List<String> mSent = new ArrayList<>();

    public void addUserReply(String reply) {
        mQueued.add(reply);
    }

    public void sync(final SyncListener listener) {
        final List<String> sending = new ArrayList<>(mQueued);
        mQueued.clear();
        mSent.addAll(sending);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sending);
            }
        });
    }
}
