/*
 * Static helpers for the app: ending a session (clear the access token, then route to login, or
 * carry on as a tourist and open home), starting WeChat sign-in, and turning failed network calls
 * into a {code, message} pair. The rest read strings, colours, drawables and device configuration,
 * through the application context or a given one. Session and settings values come from Hippius
 * and SPConfig. The class keeps no state of its own.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zennomex.baselibrary.communication.ITouristLoginProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class Utils {
    /**
     * Preference key for the language code chosen in settings; SettingActivity writes values such
     * as en_US under it and getLanguageForHeader reads it back.
     */
    public static final String SP_LANGUAGE = "sp_language";

    /**
     * Clears the access token and opens the login page as a new task.
     */
    public static void logout() {
        // The token is cleared before navigating. The route opens from the application context, so
        // FLAG_ACTIVITY_NEW_TASK is required, and CLEAR_TASK removes every activity already in the
        // task, so back cannot return to earlier screens.
        Hippius.clearAccessToken();
        ARouter.getInstance().build(Constants.LOGIN_ROUTE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(Hippius.getApplicationContext());
    }

    /**
     * Clears the access token, goes on as a tourist and opens home.
     */
    public static void logoutByTourist() {
        Hippius.clearAccessToken();
        // The tourist provider is looked up through ARouter by its interface. Home then opens over
        // the current activity, or from the application context when there is none.
        ARouter.getInstance().navigation(ITouristLoginProvider.class).loginTourist();
        openHomePage(Hippius.getCurrentActivity());
    }

    /**
     * Asks WeChat to sign the user in; WXEntryActivity posts its answer with the given state.
     * False when WeChat is not installed.
     */
    public static boolean askWeChat(String state) {
        IWXAPI wxapi = Hippius.getWxapi();
        if (wxapi == null || !wxapi.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for a code that also grants the user's profile; state comes back
        // unchanged with the answer so the caller can match it to this request.
        req.scope = "snsapi_userinfo";
        req.state = state;
        wxapi.sendReq(req);
        return true;
    }

    public static void openHomePage(Activity activity) {
        // A null activity falls back to the application context, which needs NEW_TASK. CLEAR_TOP
        // clears activities above an existing launcher activity instead of stacking a second one.
        Context context = activity != null ? activity : Hippius.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The app's language as the server expects it, e.g. zh_CN: the one chosen in the settings,
     * else the device's.
     */
    public static String getLanguageForHeader() {
        // A saved choice wins; null or empty falls back to the device locale, so language zh with
        // country CN gives zh_CN.
        String language = SPConfig.getString(SP_LANGUAGE, null);
        if (StringUtils.isEmpty(language)) {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage() + "_" + locale.getCountry();
        }
        return language;
    }

    /**
     * {code, message} of a failed call: the server's error body where there is one.
     */
    public static String[] getError(Throwable e) {
        // Only an HTTP error carrying a response is parsed. When the body has no code, the HTTP
        // status fills it in, so a 500 with a plain-text body of Server Error gives {500, Server
        // Error}.
        if (e instanceof HttpException && ((HttpException) e).response() != null) {
            String[] error = getError(((HttpException) e).response().errorBody());
            if (StringUtils.isEmpty(error[0])) {
                error[0] = String.valueOf(((HttpException) e).code());
            }
            return error;
        }
        // Any other throwable gives -1 and its message, or its toString when the message is null.
        return new String[]{"-1", e.getMessage() == null ? e.toString() : e.getMessage()};
    }

    public static String[] getError(ResponseBody body) {
        String code = "";
        String message = "";
        try {
            // message takes the raw text before parsing, so a body that isn't a JSON object
            // returns {"", text}. string() reads the body and closes it, so it can be read once
            // only. Any exception, including one from a null body, is swallowed and leaves what
            // was set so far.
            String text = body.string();
            message = text;
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            // Missing fields fall back to an empty code and the whole text as message:
            // {"code":1001} gives {1001, whole body}.
            code = json.has("code") ? json.get("code").getAsString() : "";
            message = json.has("message") ? json.get("message").getAsString() : text;
        } catch (Exception ignored) {
        }
        return new String[]{code, message};
    }

    public static RequestBody getRequestBody(String value) {
        // A null value becomes an empty text/plain body.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public static String getString(int resId) {
        return Hippius.getApplicationContext().getString(resId);
    }

    public static int getColor(int resId) {
        // The one-argument getColor applies no theme.
        return Hippius.getApplicationContext().getResources().getColor(resId);
    }

    /**
     * A colour of the context's theme; resolveRefs follows a reference to a colour resource.
     */
    public static int getColorAttr(Context context, int attr, boolean resolveRefs) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // With resolveRefs and a non-zero resourceId, the colour is looked up from that resource;
        // otherwise the resolved raw data is returned.
        return resolveRefs && value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
    }

    public static Drawable getDrawable(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when the app's package has no drawable of that name, and null is
        // returned then.
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    public static boolean isInteger(String s) {
        // Only one or more ASCII digits pass: "007" is true, while "", "-1" and "1.5" are false.
        // Length is unbounded, so a true result need not fit in an int.
        return s != null && s.matches("[0-9]+");
    }

    public static boolean isDarkModeStatus(Context context) {
        // Masking keeps only the night bits; UI_MODE_NIGHT_UNDEFINED counts as not dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes are ordered, so >= LARGE accepts large and xlarge screens.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean verifyPhone(String phone) {
        // matches needs the whole string to fit, so exactly 11 digits: 13812345678 passes, while
        // +8613812345678 and 12812345678 fail.
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /**
     * Masks the middle four digits: 13812345678 gives 138****5678.
     */
    public static String replacePhone(String phone) {
        // phone must not be null; a string with no run of 11 digits comes back unchanged.
        return phone.replaceAll("([0-9]{3})[0-9]{4}([0-9]{4})", "$1****$2");
    }

    public static boolean isFingerprintEnable() {
        // Read from a boolean resource, so it can differ by build or resource qualifier.
        return Hippius.getApplicationContext().getResources().getBoolean(com.zennomex.baselibrary.R.bool.fingerprint_enable);
    }
}
