package com.telrano.licaiwang168.net;

import com.telrano.licaiwang168.util.Logg;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each Retrofit request's method and address, and the status code of its response.
 */
public class LoggInterceptor implements Interceptor {
    private static final String TAG = "LoggInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logg.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Logg.d(TAG, response.code() + " " + request.url());
        return response;
    }
}
