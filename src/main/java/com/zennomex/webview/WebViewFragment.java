/*
 * Hosts a web page and routes its script calls to native plugins. newInstance packs the page
 * settings into arguments. The menu and loading setters fill fields that onBindView reads once, so
 * they only take effect when called before the view is bound. onBindView wires the header, shows
 * the loaders, registers a Bridge and loads the URL; the loaders hide when a page finishes. Each
 * exec call is posted to the main thread and handled by run, which creates plugins on demand into
 * the plugins map; permission results, activity results and view destruction are then forwarded to
 * every plugin in that map.
 */
package com.zennomex.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.plugin.ADLocationBridge;
import com.zennomex.plugin.UnifyPayBridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page in a WebView under an optional header (back, title, share). The page calls native plugins
 * by name through window.HippiusNative.exec(plugin, action, argsJson, callbackId).
 */
public class WebViewFragment extends BaseFragment<BasePresenter<Object>, Object> {
    /**
     * Page scripts reach the bridge under this name; renaming it leaves calls to
     * window.HippiusNative with nothing to call.
     */
    public static final String JS_INTERFACE = "HippiusNative";
    /**
     * Static registry shared by every instance, mapping the plugin string a page passes to exec
     * onto the class to create; run answers a name missing here with an error.
     */
    private static final Map<String, Class<? extends HippiusPlugin>> PLUGINS = new HashMap<>();
    private static final String URL = "url";
    private static final String HEADER_ENABLE = "headerEnable";
    private static final String TITLE = "title";
    private static final String RIGHT_IV_ENABLE = "rightIvEnable";
    private static final String PREVIEW_TEXT = "previewText";

    static {
        PLUGINS.put("ADLocationBridge", ADLocationBridge.class);
        PLUGINS.put("UnifyPayBridge", UnifyPayBridge.class);
    }

    /**
     * Per-fragment instances, filled by run. The LinkedHashMap keeps first-call order, so the
     * lifecycle forwarding below reaches plugins in the order the page first used them.
     */
    private final Map<String, HippiusPlugin> plugins = new LinkedHashMap<>();
    private WebView webView;
    private ImageView ivLoading;
    private View skeletonView;
    private View rltSmallAds;
    private String menuId;
    private String menuName;
    /**
     * Like menuName, these two flags are read only in onBindView; changing them afterwards does
     * not show or hide the loaders.
     */
    private boolean showGifLoading;
    private boolean showSkeletonLoading;

    /**
     * The page settings go into the arguments Bundle, which the framework keeps when it recreates
     * the fragment; the values set through the setters below are plain fields and are not kept
     * that way.
     */
    public static WebViewFragment newInstance(String url, boolean headerEnable, String title, boolean rightIvEnable, String previewText) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putBoolean(HEADER_ENABLE, headerEnable);
        args.putString(TITLE, title);
        args.putBoolean(RIGHT_IV_ENABLE, rightIvEnable);
        args.putString(PREVIEW_TEXT, previewText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * menuName becomes the title only when the title argument is empty.
     */
    public void setMenuInfo(String menuId, String menuName) {
        this.menuId = menuId;
        this.menuName = menuName;
    }

    public void setShowGifLoading(boolean showGifLoading) {
        this.showGifLoading = showGifLoading;
    }

    /**
     * skeletonScreen names the page's skeleton; this app has one plain skeleton for all.
     */
    public void setShowSkeletonLoading(boolean showSkeletonLoading, String skeletonScreen) {
        this.showSkeletonLoading = showSkeletonLoading;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_fragment_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        View root = getView();
        webView = root.findViewById(R.id.web_view);
        ivLoading = root.findViewById(R.id.iv_loading);
        skeletonView = root.findViewById(R.id.view_skeleton);
        rltSmallAds = root.findViewById(R.id.rlt_small_ads);
        // getBoolean yields false for a missing key, so the header and the share icon stay hidden
        // unless their flags were passed as true.
        root.findViewById(R.id.rlt_header).setVisibility(args.getBoolean(HEADER_ENABLE) ? View.VISIBLE : View.GONE);
        ((TextView) root.findViewById(R.id.tv_title)).setText(StringUtils.isEmpty(args.getString(TITLE)) ? menuName : args.getString(TITLE));
        // Back first walks the WebView's own history; only on the first page does it fall through
        // to the activity's back handling.
        root.findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        });
        View ivShare = root.findViewById(R.id.iv_share);
        ivShare.setVisibility(args.getBoolean(RIGHT_IV_ENABLE) ? View.VISIBLE : View.GONE);
        // The host activity is cast to WebActivity here, so the share button requires that host.
        ivShare.setOnClickListener(v -> ((WebActivity) getActivity()).share());
        TextView tvPreview = root.findViewById(R.id.tv_preview);
        tvPreview.setText(args.getString(PREVIEW_TEXT));
        // A null or empty preview text hides the preview view.
        tvPreview.setVisibility(StringUtils.isEmpty(args.getString(PREVIEW_TEXT)) ? View.GONE : View.VISIBLE);
        ivLoading.setVisibility(showGifLoading ? View.VISIBLE : View.GONE);
        skeletonView.setVisibility(showSkeletonLoading ? View.VISIBLE : View.GONE);
        // Page scripts and their DOM storage need these settings on; without JavaScript the bridge
        // below could not be called.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Registered before loadUrl because an added interface only becomes visible to a page
        // loaded after the call.
        webView.addJavascriptInterface(new Bridge(), JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This fires again for each page the WebView finishes, and hiding views that are
                // already gone does no harm.
                ivLoading.setVisibility(View.GONE);
                skeletonView.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(args.getString(URL));
    }

    /**
     * The small ad under the page, with a close button and its redirect.
     */
    public void showSmallAdsInfo(AppAdsInfo2 appAdsInfo) {
        // Before onBindView the view has not been found, so the ad is dropped rather than stored
        // for later.
        if (rltSmallAds == null) {
            return;
        }
        rltSmallAds.setVisibility(View.VISIBLE);
        ImageView ivSmallAds = rltSmallAds.findViewById(R.id.iv_small_ads);
        ImageLoadUtils.loadImage(ivSmallAds, appAdsInfo.getImageUrl(), 0);
        ivSmallAds.setOnClickListener(v -> {
            // An ad without a redirect URL is shown but does nothing on click.
            if (!StringUtils.isEmpty(appAdsInfo.getRedirectUrl())) {
                WebActivity.startActivity(getActivity(), appAdsInfo.getRedirectUrl(), true, appAdsInfo.getTitle(), null, null);
            }
        });
        // Closing only hides the container; a later call shows it again with the new ad.
        rltSmallAds.findViewById(R.id.iv_small_ads_close).setOnClickListener(v -> rltSmallAds.setVisibility(View.GONE));
    }

    /**
     * What the page may call. Plugins are made on their first call and live as long as the page.
     */
    public class Bridge {
        @JavascriptInterface
        public void exec(String plugin, String action, String args, String callbackId) {
            // Methods called from page scripts run on a WebView thread, not the main one. The work
            // is therefore posted to the main looper, where views, the WebView and plugins may be
            // touched; the page gets its answer later through callbackId.
            new Handler(Looper.getMainLooper()).post(() -> run(plugin, action, args, callbackId));
        }
    }

    private void run(String name, String action, String args, String callbackId) {
        // Every outcome below, success or error, answers through this context under the page's
        // callbackId.
        CallbackContext callbackContext = new CallbackContext(webView, callbackId);
        try {
            // Null or empty args become an empty object; text that is not valid JSON throws and is
            // reported through the catch below.
            JSONObject json = new JSONObject(StringUtils.isEmpty(args) ? "{}" : args);
            // This one call is handled directly, before any plugin lookup: the result string goes
            // to the host WebActivity and the page gets an empty success.
            if ("WebActivity".equals(name) && "setCallBackResult".equals(action)) {
                ((WebActivity) getActivity()).setCallBackResult(json.optString("result"));
                callbackContext.onSuccess(null);
                return;
            }
            // For example, the first exec naming UnifyPayBridge finds no instance, looks up its
            // class in PLUGINS and stores the new one under that name; later calls with the same
            // name skip straight to execute.
            HippiusPlugin plugin = plugins.get(name);
            if (plugin == null) {
                Class<? extends HippiusPlugin> type = PLUGINS.get(name);
                if (type == null) {
                    callbackContext.onError("no plugin " + name);
                    return;
                }
                // newInstance needs an accessible no-argument constructor; reflection errors land
                // in the catch and come back to the page as an error.
                plugin = type.newInstance();
                // The plugin is attached before it is stored and run, so it already has the
                // fragment on its first execute; if attach throws, nothing is stored and the next
                // call tries again.
                plugin.attach(this);
                plugins.put(name, plugin);
            }
            plugin.execute(action, json, callbackContext);
        } catch (Exception e) {
            // Any failure, including one thrown by the plugin itself, becomes an error callback
            // carrying the exception message.
            callbackContext.onError(e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every plugin created so far receives the result, with the request code unchanged.
        for (HippiusPlugin plugin : plugins.values()) {
            HippiusPlugin.Dispatcher.permissionsResult(plugin, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (HippiusPlugin plugin : plugins.values()) {
            HippiusPlugin.Dispatcher.activityResult(plugin, requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // Plugins are told first, while the WebView still exists; the WebView is then destroyed
        // before the base class tears down the view.
        for (HippiusPlugin plugin : plugins.values()) {
            HippiusPlugin.Dispatcher.destroyView(plugin);
        }
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    protected BasePresenter<Object> createPresenter() {
        // No presenter is used; createView hands the fragment itself to the base class.
        return null;
    }

    @Override
    protected Object createView() {
        return this;
    }
}
