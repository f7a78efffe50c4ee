package com.android.volley.toolbox;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * A form POST: the params are sent as the url-encoded body, and the JSON answer is parsed like a
 * {@link GsonRequest}.
 */
public class NormalPostRequest<T> extends GsonRequest<T> {
    private final HashMap<String, String> mParams;

    public NormalPostRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                             Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(Method.POST, url, clazz, listener, errorListener);
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }
}
