/*
 * Push intent service for Umeng: for each message it runs the base handling, then parses the
 * intent's "body" extra as JSON into a UMessage. It reports a click for that message to UTrack and
 * logs the message's custom and title fields.
 */
package com.telrano.licaiwang168.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getSimpleName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        // If the body is not valid JSON, the JSONObject constructor throws; that exception, and
        // any other, is caught below and logged.
        try {

            Log.d(TAG, "=========MyPushIntentService==============");
            String body = intent
                    .getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(body));
            UTrack.getInstance(context).trackMsgClick(msg, false);
            com.umeng.common.message.Log.d(TAG, "======msg.custom========" + msg.custom);
            com.umeng.common.message.Log.d(TAG, "======msg.title========" + msg.title);

        } catch (Exception e) {
            com.umeng.common.message.Log.e(TAG, e.getMessage());
        }
    }
}
