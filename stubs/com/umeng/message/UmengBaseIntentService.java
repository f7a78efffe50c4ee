package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's message service base, which no registry serves. A pushed
 * message arrives as an intent whose "body" extra holds the message JSON; onMessage reads it and
 * hands it, on the main thread, to the message handler the app set on the PushAgent.
 */
public abstract class UmengBaseIntentService extends IntentService {

    private static final String TAG = "UmengBaseIntentService";

    public UmengBaseIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    protected void onMessage(final Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        if (body == null) {
            com.umeng.common.message.Log.e(TAG, "message without a body");
            return;
        }
        final UMessage msg;
        try {
            msg = new UMessage(new JSONObject(body));
        } catch (JSONException e) {
            com.umeng.common.message.Log.e(TAG, "unreadable message body: " + e.getMessage());
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PushAgent.getInstance(context).getMessageHandler().handleMessage(context, msg);
            }
        });
    }
}
