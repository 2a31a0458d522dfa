/*
 * Sets up the app process. onCreate initialises Hippius, tracks the current activity through
 * lifecycle callbacks, seeds ARouter's route cache, then initialises ARouter and WeChat, in that
 * order. cacheRoutes runs before ARouter.init, so the cache it writes is in place when ARouter
 * starts. currentActivity follows the latest created or resumed activity. initWx builds and
 * registers the WeChat API object that getWxapi returns.
 */
package com.zennomex.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennomex.baselibrary.config.Hippius;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class BaseApplication extends Application {
    private static final String ROUTES = "com.alibaba.android.arouter.routes";
    /**
     * Held strongly, and cleared only when the very activity it points at is destroyed.
     */
    private Activity currentActivity;
    private IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        Hippius.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Also set on create, so an activity counts as current before it first resumes.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared by identity, so destroying some other, background activity leaves the
                // current one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        cacheRoutes();
        ARouter.init(this);
        Hippius.initWx();
    }

    /**
     * ARouter finds its route classes by scanning dex files. Where the classes are plain class
     * files (a JVM host), their names are handed to ARouter through its own route cache.
     */
    private void cacheRoutes() {
        Set<String> routes = new HashSet<>();
        try {
            // Looks for the routes package as a resource directory on the class path.
            Enumeration<URL> urls = getClassLoader().getResources(ROUTES.replace('.', '/'));
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Only file URLs are listed as a directory; any other protocol gives no names.
                String[] names = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null;
                for (String name : names == null ? new String[0] : names) {
                    // Anonymous classes such as Foo$1.class are skipped, while other nested
                    // classes such as Foo$Bar.class are kept.
                    if (name.endsWith(".class") && !name.matches(".*\\$\\d+\\.class")) {
                        // Drops the six characters of ".class", so Foo.class becomes ROUTES +
                        // ".Foo".
                        routes.add(ROUTES + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
            // Nothing is written when no class files were found, which leaves ARouter to its own
            // scan.
            if (!routes.isEmpty()) {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The version name and code are stored with the set, and commit writes
                // synchronously, so the cache is on disk before ARouter.init runs.
                getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                        .putStringSet("ROUTER_MAP", routes)
                        .putString("LAST_VERSION_NAME", info.versionName)
                        .putInt("LAST_VERSION_CODE", info.versionCode)
                        .commit();
            }
        } catch (Exception e) {
            // Any failure is only printed, and ARouter then starts without the seeded cache.
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void initWx() {
        String appId = getString(R.string.wx_app_id);
        // The app id comes from the wx_app_id string resource, and true asks the SDK to check the
        // app signature.
        wxapi = WXAPIFactory.createWXAPI(this, appId, true);
        wxapi.registerApp(appId);
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }
}
