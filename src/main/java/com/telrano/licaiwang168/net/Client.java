/*
 * Supplies the OkHttp client the app sends its requests with, and attaches the stored session ID
 * to each request as a PHPSESSID cookie. getInstance lazily creates one shared Client, but
 * getOkHttpClient builds a new OkHttpClient on every call. That client has LoggInterceptor as an
 * application interceptor, a 15-second connect timeout, retry on connection failure, and a network
 * interceptor that adds the cookie.
 */
package com.telrano.licaiwang168.net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Client {
    private static Client client;

    private Client() {

    }

    public static Client getInstance() {
        if (client == null)
            client = new Client();
        return client;
    }

    public OkHttpClient getOkHttpClient() {
        //添加拦截器
        HttpLoggingInterceptor HttpLoggingInterceptor = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        // Added as a network interceptor, it runs once per network attempt, including retries and
        // redirects.
        Interceptor mTokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The session ID is read at request time, so one saved after this client was built
                // is still sent; with none, the request goes out unchanged.
                if (SharedPreferenceUtil.getSessionID() == null) {
                    return chain.proceed(originalRequest);
                }
                Request authorised = rebuild(originalRequest);
                return chain.proceed(authorised);
            }

            private Request rebuild(Request originalRequest) {
                // header() replaces every Cookie header already on the request rather than adding
                // one, so any other cookie a caller set is not sent.
                Request request = originalRequest.newBuilder()
                        .header("Cookie", "PHPSESSID=" + SharedPreferenceUtil.getSessionID()).build()
                        ;
                return request;
            }
        };
        //生成okhttpclient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggInterceptor())
                .retryOnConnectionFailure(true).connectTimeout(15, TimeUnit.SECONDS)//失败重连
                .addNetworkInterceptor(mTokenInterceptor)
                .build();
        return client;
    }
}
