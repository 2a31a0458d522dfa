/*
 * Times each call through the rest of the chain and logs one line: method, url, answer code and
 * elapsed milliseconds.
 */
package com.zennomex.baselibrary.request_monitor;

import com.zennomex.baselibrary.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method, url, answer code and time.
 */
public class MonitorInterceptor implements Interceptor {
    private static final String TAG = "MonitorInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // If proceed throws, the exception passes on and nothing is logged.
        Response response = chain.proceed(request);
        // This is logged at error level, with a line such as GET, the url, 200 and 153ms.
        LogUtils.e(TAG, request.method() + " " + request.url() + " " + response.code() + " "
                + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
