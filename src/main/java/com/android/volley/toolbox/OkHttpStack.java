/*
 * Carries out a Volley request over OkHttp and hands back Volley's HttpResponse. Each call derives
 * a client with the request's own timeout, copies the headers and body into an OkHttp request and
 * picks the HTTP verb. It then runs the call synchronously on the calling thread and wraps the
 * status, headers and body stream. Derived clients come from one base client, so they share its
 * connection pool.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's HTTP stack backed by OkHttp.
 */
public class OkHttpStack extends BaseHttpStack {
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // The single Volley timeout is applied to connect, read and write alike; a request with a
        // 2500 ms timeout gets 2500 ms for each phase.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Copied so the request's own map is left as it is; additional headers are put last and so
        // win on a duplicate name, and header() replaces rather than appends.
        Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        // A request with no body gets a null RequestBody; the media type comes from the request's
        // body content type.
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            default:
                // OkHttp requires a body for POST, PUT and PATCH, so a zero-length body is sent
                // when the request has none.
                builder.method(methodName(request.getMethod()),
                        requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
        }

        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<Header>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // contentLength() gives -1 when the length is unknown, and that value is passed on as is.
        return new HttpResponse(response.code(), responseHeaders, (int) responseBody.contentLength(),
                responseBody.byteStream());
    }

    /**
     * Maps the remaining Volley method constants to verb names; any constant not listed gives
     * POST.
     */
    private static String methodName(int method) {
        switch (method) {
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                return "POST";
        }
    }
}
