package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for the Umeng feedback SDK, which no registry serves: every agent hands out the one
 * feedback conversation of the process.
 */
public class FeedbackAgent {

    private static final Conversation sDefaultConversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return sDefaultConversation;
    }
}
