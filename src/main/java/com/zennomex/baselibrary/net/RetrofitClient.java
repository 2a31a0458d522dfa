/*
 * Builds one shared Retrofit instance over an OkHttp client and hands out API service proxies from
 * it. The constructor first lets ARouter inject touristLoginProvider, then sets timeouts and adds
 * headerInterceptor before the maintenance and monitor interceptors, so those two see the request
 * with headers and token already added. headerInterceptor reads tokens and the current activity
 * from Hippius, records the server time, and on a 401 either retries once with the tourist token
 * or, outside a login page, schedules a logout. logOut, the main-looper handler and the
 * isLoginStatus flag together turn a burst of 401s into one logout.
 */
package com.zennomex.baselibrary.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.ILoginActivity;
import com.zennomex.baselibrary.communication.ITouristLoginProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.request_monitor.MonitorInterceptor;
import com.zennomex.baselibrary.request_monitor.SystemMaintenanceInterceptor;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description:
 * 构建retrofit实例
 */
public class RetrofitClient {
    private static final String TAG = "RetrofitClient";
    private final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Created lazily by the first logOut call and bound to the main looper.
     */
    private Handler handler;
    /**
     * Posted by logOut; the same instance is removed before each post, so at most one logout is
     * queued.
     */
    private Runnable runnable = Utils::logout;
    /**
     * Set by logOut and cleared one second later on the main thread; while it is set, further
     * logOut calls return at once.
     */
    private boolean isLoginStatus = false;
    private OkHttpClient.Builder builder;

    /**
     * Set by the generated injector in the constructor; the 401 path checks it for null before
     * use.
     */
    ITouristLoginProvider touristLoginProvider;

    private Retrofit mRetrofit;

    /**
     * 单例对象
     */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; class initialization makes that creation run once
         * even across threads.
         */
        private static final RetrofitClient instance = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.instance;
    }

    private RetrofitClient() {
        // Runs the generated injector, which fills touristLoginProvider before any request can
        // reach the 401 handling.
        ARouter.getInstance().inject(this);
        // RetrofitUrlManager wraps the builder so request URLs can be redirected at runtime;
        // Constants.TIME_OUT is read as seconds for all three timeouts.
        builder = RetrofitUrlManager.getInstance()
                .with(new OkHttpClient.Builder())
                // 设置超时时间
                .connectTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(this::headerInterceptor)
                .addInterceptor(new SystemMaintenanceInterceptor());
        builder.addInterceptor(new MonitorInterceptor());
        // builder.build() fixes the client settings here; mRetrofit keeps that one client for
        // every service it creates.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 动态修改请求超时时间
     * @param time 超时时间（秒）
     */
    public void setConnectTimeOut(int time){
        // Reaches the OkHttpClient behind Retrofit's callFactory field by reflection and
        // overwrites its connect, read and write timeouts with time * 1000 milliseconds, e.g. 30
        // gives 30000; every later call on the shared client uses the new values.
        try {
            Field field = mRetrofit.getClass().getDeclaredField("callFactory");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(mRetrofit);
            Field connectTimeout = client.getClass().getDeclaredField("connectTimeout");
            connectTimeout.setAccessible(true);
            connectTimeout.setInt(client, time * 1000);

            Field readTimeout = client.getClass().getDeclaredField("readTimeout");
            readTimeout.setAccessible(true);
            readTimeout.setInt(client, time * 1000);

            Field writeTimeout = client.getClass().getDeclaredField("writeTimeout");
            writeTimeout.setAccessible(true);
            writeTimeout.setInt(client, time * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取ApiService
     *
     * @param service
     * @param <T>
     * @return
     */
    public <T> T getService(Class<T> service) {
        // Each call builds a new proxy, but all proxies share the one client and its interceptors.
        return mRetrofit.create(service);
    }

    /**
     * True when the request already carries a non-empty Authorization header, so the interceptor
     * keeps that header instead of adding a second one.
     */
    private boolean isAccessTokenAlreadyAdd(Request request) {
        String authorization = request.header("Authorization");
        return !StringUtils.isEmpty(authorization);
    }

    private Response headerInterceptor(Interceptor.Chain chain) throws IOException {
        String url = chain.request().url().uri().toString();
        Request.Builder builder = chain.request().newBuilder();
        // The JSON content type and language header are added only to requests aimed at
        // Constants.BASE_URL; other hosts can still get the Authorization header.
        if (url.startsWith(Constants.BASE_URL)) {
            builder = builder.addHeader("Content-Type","application/json")
                    .addHeader("Accept-hips-Language", Utils.getLanguageForHeader());
        }
        // Falls back to the tourist token when the access token is empty; the chosen value is kept
        // to compare with the stored tourist token on a 401.
        String accessToken = Hippius.getAccessToken();
        if(StringUtils.isEmpty(accessToken))
        {
            accessToken = Hippius.getTouristToken();
        }
        //如果路径中包含/public/、oauth/open-bind则不设置Authorization请求头
        if (!url.contains("/public/") && !url.contains("oauth/open-bind")) {
            if (!isAccessTokenAlreadyAdd(chain.request())) {
                //加Authorization请求头
                builder = builder.addHeader("Authorization", "bearer " + accessToken);
            }
        }
        // The request is sent with the added headers; everything below works on the server's
        // answer.
        Response response = chain.proceed(builder.build());
        int code = response.code();
        try {
            // A missing or unparsable Date header throws inside this try and is ignored, leaving
            // the stored server_time unchanged; a parsed one is saved as epoch milliseconds.
            String date = response.header("Date");
            DateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            Date d = sdf.parse(date);
            Hippius.putConfig("server_time", d.getTime());
        } catch (Exception e) {
        }
        if (code == 401) {
            // Locking on the class makes concurrent 401s run this block one at a time, so only one
            // of them syncs the tourist token.
            synchronized (RetrofitClient.class) {
                // The tourist retry applies only when a tourist token is stored and no user access
                // token is.
                if(!StringUtils.isEmpty(Hippius.getTouristToken()) && StringUtils.isEmpty(Hippius.getAccessToken()))
                {
                    //为了不死循环
                    if(touristLoginProvider != null)
                    {
                        // Syncs only when this request was sent with the stored tourist token; if
                        // another thread already changed it, no sync is done and the retry uses
                        // the newer token.
                        if(Hippius.getTouristToken().equals(accessToken))
                        {
                            touristLoginProvider.syncTouristToken();
                        }
                    }
                    //表示当前是游客token 则重新请求一次，带着第一次的请求头
                    Request.Builder retry = builder.build().newBuilder();
                    // header() replaces the earlier Authorization value, so the retry carries
                    // exactly one, read after any sync.
                    retry.header("Authorization", "bearer " + Hippius.getTouristToken());
                    // The retry's response is returned as is, so a second 401 is not handled again
                    // here and cannot loop. The first response is closed before the retry.
                    response.close();
                    return chain.proceed(retry.build());
                }
                // A 401 while a login page is shown is passed back unchanged instead of triggering
                // a logout.
                if (Hippius.getCurrentActivity() != null &&
                        Hippius.getCurrentActivity() instanceof ILoginActivity) {
                    if (((ILoginActivity) Hippius.getCurrentActivity()).isLoginPage()) {
                        return response;
                    }
                }
                logOut();
            }
        }
        return response;
    }

    /**
     * The first call sets isLoginStatus, posts Utils::logout to the main thread and clears the
     * flag one second later; calls made within that second do nothing.
     */
    private void logOut() {
        if (isLoginStatus) {
            return;
        }
        isLoginStatus = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        handler.postDelayed(() -> isLoginStatus = false, 1000);
    }
}
