/*
 * On a 503 answer, reads the message from the error body and shows it as a toast on the main
 * thread; the response passes on unchanged.
 */
package com.zennomex.baselibrary.request_monitor;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Shows the user the server's maintenance notice (an HTTP 503 answer).
 */
public class SystemMaintenanceInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 503) {
            // peekBody copies at most 64 KB and leaves the body unread for later readers; index 1
            // of the {code, message} pair is the message.
            String message = Utils.getError(response.peekBody(64 * 1024))[1];
            if (!StringUtils.isEmpty(message)) {
                // Interceptors run off the main thread, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(Hippius.getApplicationContext(), message, Toast.LENGTH_LONG).show());
            }
        }
        return response;
    }
}
