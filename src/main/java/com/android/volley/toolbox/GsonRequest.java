/*
 * Turns an HTTP response body into an object of the class given at construction. The body bytes
 * are decoded with the charset from the response headers, Gson maps the text onto the class, and
 * the result carries cache entries built from the response's cache headers. Volley then delivers
 * the object to the listener, while decoding or JSON syntax errors become a ParseError for the
 * error listener.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * A request whose JSON response body Gson turns into an object of the given class.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Shared by every GsonRequest; Gson is thread-safe, so parsing on Volley's worker threads can
     * reuse it.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is used when the Content-Type header names no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(GSON.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
