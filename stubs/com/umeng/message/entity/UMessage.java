package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message, which no registry serves. It reads a pushed message
 * in Umeng's wire form: {"display_type": "notification" or "custom", "body": {"title", "text",
 * "ticker", "custom", "builder_id", "after_open", "url", "activity"}, "extra": {key: value}}.
 * display_type, after_open, url and activity are kept so the handlers can dispatch as on a phone.
 */
public class UMessage {

    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
    public String after_open;
    public String url;
    public String activity;
    /** Null when the message carries no "extra" object. */
    public Map<String, String> extra;

    /**
     * Throws when the message has no "body" object.
     */
    public UMessage(JSONObject json) throws JSONException {
        display_type = json.optString("display_type", null);
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        custom = body.optString("custom", null);
        builder_id = body.optInt("builder_id", 0);
        after_open = body.optString("after_open", null);
        url = body.optString("url", null);
        activity = body.optString("activity", null);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }
}
