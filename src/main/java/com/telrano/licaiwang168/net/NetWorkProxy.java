/*
 * Wraps one Volley request queue, backed by an OkHttp stack, and sends GET and form POST requests
 * whose JSON replies are parsed into a class the caller names. For GET, ReflectionObjectToString
 * turns a parameter object into a query string that is appended to the path; POST takes a ready
 * map of parameters. Each request gets a PHPSESSID cookie from SharedPreferenceUtil, a 30-second
 * timeout with no retries, and an optional tag. onCancelTag uses that tag to drop all pending
 * requests that share it.
 */
package com.telrano.licaiwang168.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.NormalPostRequest;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.Volley;
import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class NetWorkProxy {

    /** 请求超时时间 */
    private static final int MY_SOCKET_TIMEOUT_MS = 1000 * 30;

    private static final String TAG = "NetWorkProxy";
    private static NetWorkProxy mNetWorkProxy = null;

    /**
     * Set in the constructor. getRequestQueue rebuilds it from the application instance if it is
     * null, but the request methods read the field directly and skip that check.
     */
    private RequestQueue mQueue = null;

    private NetWorkProxy(Context context) {
        mQueue = Volley.newRequestQueue(context, new OkHttpStack());
    }

    /**
     * Creates the shared instance under the class lock, so two first calls at once still build
     * only one queue. Only the first caller's context is used.
     */
    public static synchronized NetWorkProxy getInstance(Context context) {
        if (mNetWorkProxy == null) {
            mNetWorkProxy = new NetWorkProxy(context);
        }
        return mNetWorkProxy;
    }

    public RequestQueue getRequestQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(MyApplication.getInstance(), new OkHttpStack());
        }
        return mQueue;
    }

    public <T> void RequestGet(String path, Object object, Class<T> clazz, Response.Listener<T> response, Response.ErrorListener error) {
        // An empty tag means the request is queued without a tag, so onCancelTag cannot reach it.
        RequestGet("", path, object, clazz, response, error);
    }

    /**
     * get网络请求
     * @param tag 请求标签
     * @param path 接口请求地址(无参数)
     * @param object 接口参数封装类
     * @param clazz 响应类
     * @param response OK请求结果
     * @param error 失败请求结果
     */
    public <T> void RequestGet(String tag, String path, Object object, Class<T> clazz, Response.Listener<T> response, Response.ErrorListener error) {
        StringBuffer url = new StringBuffer(path);
        // A null parameter object sends the path unchanged. Otherwise the query text starts with
        // '?': path "/borrow/list" with fields page=2 and size=10 becomes
        // "/borrow/list?page=2&size=10", with the fields in the order getDeclaredFields returns
        // them.
        if (object != null) {
            try {
                String str = ReflectionObjectToString.getInstance().getProperty(object);
                url.append(str);
            } catch (Exception e) {
                e.printStackTrace();
                // If reflection fails, the error listener gets the wrapped exception and nothing
                // is queued. With no listener, the failure is only printed.
                if (error != null) {
                    error.onErrorResponse(new VolleyError(e));
                }
                return;
            }
        }
        Logg.d(TAG, "RequestGet,url:" + url);
        GsonRequest<T> request = new GsonRequest<T>(Request.Method.GET, url.toString(), clazz, response, error) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley asks for headers when it sends the request, so the session ID used is the
                // one stored at send time, not at queue time.
                headers.put("Cookie", "PHPSESSID=" + SharedPreferenceUtil.getSessionID());
                return headers;
            }
        };

        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        // Sets a 30000 ms timeout, zero retries and a backoff multiplier of 1.0, so a timed-out
        // request fails at once through the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));
        mQueue.add(request);
    }

    public <T> void RequestPost(String path, HashMap<String, String> params, Class<T> clazz, Response.Listener<T> response, Response.ErrorListener error) {
        RequestPost("", path, params, clazz, response, error);
    }

    /**
     * post网络请求
     */
    public <T> void RequestPost(String tag, String path, HashMap<String, String> params, Class<T> clazz, Response.Listener<T> response, Response.ErrorListener error) {
        Logg.d(TAG, tag + ",url:" + path);
        // NormalPostRequest builds the body from params. The cookie header below is added the same
        // way as for GET.
        Request<T> request = new NormalPostRequest<T>(path, clazz, response, error, params) {

            @Override
            public Map<String, String> getHeaders() {
                Logg.e(TAG, "RequestPost,getHeaders");
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", "PHPSESSID=" + SharedPreferenceUtil.getSessionID());
                return headers;
            }
        };
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));
        mQueue.add(request);
    }

    /**
     * post网络请求
     * @param tag 请求标签
     * @param path 接口请求地址
     * @param params 请求参数
     * @param clazz 响应类
     * @param response OK请求结果
     * @param error 失败请求结果
     */
    public <T> void RequestPost(String tag, String path, HashMap<String, String> params, long sign, String pf, Class<T> clazz, Response.Listener<T> response, Response.ErrorListener error) {
        Logg.d(TAG, tag + ",url:" + path);
        Request<T> request = new NormalPostRequest<T>(path, clazz, response, error, params) {

            @Override
            public Map<String, String> getHeaders() {
                Logg.e(TAG, "RequestPost,getHeaders");
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", "PHPSESSID=" + SharedPreferenceUtil.getSessionID());
                return headers;
            }
        };
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));
        mQueue.add(request);
    }

    /**
     * Cancels every queued or in-flight request with this tag. Volley delivers no response to a
     * cancelled request's listeners.
     */
    public void onCancelTag(Object tag) {
        if (mQueue != null)
            mQueue.cancelAll(tag);
    }
}
