package com.telrano.licaiwang168.net;

import a.ab;
import a.t;
import a.w;
import a.z;

import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton; the first getInstance call creates the instance.
 */
public class Client {
    private static Client client;

    private Client() {

    }

    public static Client getInstance() {
        if (client == null)
            client = new Client();
        return client;
    }

    /**
     * Each call builds a new client with new interceptors; nothing is cached between calls.
     */
    public w getOkHttpClient() {
        //添加拦截器
        a.b.a_2 HttpLoggingInterceptor = new a.b.a_2();
        HttpLoggingInterceptor.a(a.b.a_2.a_3.BODY);
        t mTokenInterceptor = new t() {
            @Override
            public ab intercept(a_2 chain) throws IOException {
                z originalRequest = chain.a();
                // With no stored session ID, the request goes on unchanged.
                if (SharedPreferenceUtil.getSessionID() == null) {
                    return chain.a(originalRequest);
                }
                // Otherwise the request is rebuilt so that it carries the session ID as
                // "PHPSESSID=<id>" under the name "Cookie".
                z authorised = rebuild(originalRequest);
                return chain.a(authorised);
            }

            private z rebuild(z originalRequest) {
                // The session ID is read again here, separately from the null check above.
                z request = originalRequest.e()
                        .a("Cookie", "PHPSESSID=" + SharedPreferenceUtil.getSessionID()).a()
                        ;
                return request;
            }
        };
        //生成okhttpclient
        w client = new w.a_2()
                .a(new LoggInterceptor())
                .a(true).a(15, TimeUnit.SECONDS)//失败重连
                .b(mTokenInterceptor)
                .a();
        return client;
    }
}
