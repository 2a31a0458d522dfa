/*
 * Static facade over Configurator and SPConfig for app-wide state. init must run first, with a
 * context whose application context is a BaseApplication, because the activity and WeChat methods
 * cast it. The access token is written to both the in-memory config and SPConfig. getAccessToken
 * prefers the in-memory copy and falls back to SPConfig. The tourist token is kept only in
 * SPConfig.
 */
package com.zennomex.baselibrary.config;

import android.app.Activity;
import android.content.Context;

import com.zennomex.baselibrary.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class Hippius {
    private static Context mContext;
    public static void init(Context context){
        // Keeps the application context rather than the context passed in, so a short-lived
        // activity is not held by this static field.
        mContext = context.getApplicationContext();
    }

    public static void putConfig(String key, Object value){
        Configurator.getInstance().putConfig(key, value);
    }

    public static <T> T getConfig(String key){
        return Configurator.getInstance().getConfig(key);
    }

    public static void setAccessToken(String accessToken){
        Configurator.getInstance().putConfig("access_token", accessToken);
        SPConfig.putString("access_token", accessToken);
    }

    public static void clearAccessToken(){
        // Both layers are cleared, because getAccessToken returns the in-memory value whenever it
        // is non-null.
        Configurator.getInstance().putConfig("access_token", null);
        SPConfig.putString("access_token", null);
    }

    public static void setTouristToken(String accessToken) {
        SPConfig.putString("tourist_token", accessToken);
    }

    public static String getTouristToken() {
        return SPConfig.getString("tourist_token", null);
    }

    public static String getAccessToken(){
        String token = Configurator.getInstance().getConfig("access_token");

        // Falls back to the persisted copy when the in-memory config holds no token.
        if (token == null){
            token = SPConfig.getString("access_token", null);
        }
        return  token;
    }

    public static Context getApplicationContext(){
       // Returns null until init has been called.
       if (mContext !=null)
           return mContext;
       return null;
    }

    //获取顶层activity
    public static Activity getCurrentActivity(){
        // Before init, mContext is null and this call throws.
        return ((BaseApplication)mContext).getCurrentActivity();
    }

    public static void initWx() {
        ((BaseApplication)mContext).initWx();
    }

    public static IWXAPI getWxapi() {
        return ((BaseApplication)mContext).getWxapi();
    }
}
