/*
 * Shows a web page in a WebViewFragment hosted by this activity. The static start methods pack
 * URL, header, title, message, tenant, orientation and light-app extras into an Intent, and
 * onBindView reads them back. When a menuId is present, the page is treated as a light app: the
 * activity injects IAppsProvider through ARouter, resolves the tenant's organization and loads
 * extra payload strings. It may show a once-per-user ad dialog, and it shares or forwards the
 * current message through the UMeng share board. A caller that used request code 8 receives the
 * string from setCallBackResult when the activity finishes. onActivityResult passes results to
 * fragments registered with requestResult, or else to the main fragment.
 */
package com.zennomex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.AdsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

/**
 * 一个H5显示页
 */
public class WebActivity extends BaseActivity {

    /**
     * Key of the string extra that onCallBackResult puts in the result intent.
     */
    public static final String INTENT_APPLICATION_RESULT = "intent_application_result";
    private static final String TAG = "WebActivity";

    /**
     * Extra keys written by the start methods and read in onCreate and onBindView; a key changed
     * on one side must be changed on the other.
     */
    public static final String URL = "url";
    public static final String HEADER_ENABLE = "headerEnable";
    public static final String TITLE = "title";
    private static final String RIGHT_IV_ENABLE = "rightIvEnable";
    private static final String MESSAGE = "message";
    private static final String TENANT_ID = "tenantId";
    private static final String PUSH_EXTRAS = "push_extras";
    private static final String ARGS_EXTRAS = "args_extras";
    private static final String BANNER_SPLASH_EXTRAS = "banner_splash_extras";
    private static final String ORIENTATION = "orientation";
    private static final String MENU_ID = "menuId";
    private static final String MENU_NAME = "menuName"; //轻应用名称
    private static final String START_APPLICATION_FOR_RESULT = "startApplicationForResult";

    private String skeletonScreen;  // 骨架屏类型
    private static final String SKELETON_SCREEN = "skeleton_screen";

    private WebViewFragment fragment;

    private String url;
    private Message message;
    private String mUserId;


    /**
     * Only logs each share stage; no share outcome changes the page.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onStart");

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onResult");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.e(TAG, share_media.getName() + "----:onError---" + throwable.getLocalizedMessage() + "---" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onCancel");
        }
    };

    public static void startActivity(Activity activity, String url) {
        // Defaults: header hidden, empty title, no message, no tenant and no skeleton screen.
        startActivity(activity, url, false, "", null, null);
    }

    public static void startActivity(Activity activity, String url, boolean headerEnable) {
        startActivity(activity, url, headerEnable, "", null, null);
    }

    public static void startActivityForResult(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        // This start method always shows the header.
        intent.putExtra(HEADER_ENABLE, true);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startActivity(Activity activity, String url, Application application, int type) {
        // Launches for a result with request code 1, so the START_APPLICATION_FOR_RESULT flag is
        // not set and the caller gets RESULT_OK with no string.
        startActivityForResult(activity, url, application, type, 1);
    }

    /**
     * 适配打开 Application
     */
    public static void startActivityForResult(Object object, String url, Application application, int type, int requestCode) {
        // For any object that is neither an Activity nor a Fragment, nothing is launched.
        if ((object instanceof Activity) || (object instanceof Fragment)) {
            Context context = object instanceof Activity ? ((Activity) object) : ((Fragment) object).getContext();
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(URL, url);
            // The header is hidden only when the flag is exactly "1"; null or any other value
            // shows it.
            intent.putExtra(HEADER_ENABLE, !"1".equals(application.getCoverNavBarFlag()));
            intent.putExtra(TITLE, application.getMenuName());
            intent.putExtra(PUSH_EXTRAS, application.getPushExtra());
            intent.putExtra(ARGS_EXTRAS, application.getArgsExtra());
            intent.putExtra(BANNER_SPLASH_EXTRAS, application.getBannerSplashExtra());
            intent.putExtra(MENU_ID, application.getMenuId());
            intent.putExtra(ORIENTATION, application.getDisplayDirection());
            intent.putExtra(MENU_NAME, application.getMenuName());
            intent.putExtra(SKELETON_SCREEN, application.getSkeletonScreen());
            // Only code 8 makes the activity return callBackResult. For example, code 1 gives a
            // plain RESULT_OK.
            if (requestCode == 8) {
                intent.putExtra(START_APPLICATION_FOR_RESULT, true);
            }
            if (object instanceof Activity) {
                ((Activity) object).startActivityForResult(intent, requestCode);
            } else {
                ((Fragment) object).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void startActivity(Activity activity, String url, boolean headerEnable, String title, Message message, String tenantId) {
        startActivity(activity, url, headerEnable, title, message, tenantId, null);
    }

    public static void startActivity(Activity activity, String url, boolean headerEnable, String title,
                                     Message message, String tenantId, String skeletonScreen) {
        // No MENU_ID is set here, so onBindView treats this page as an ordinary page, not a light
        // app.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(HEADER_ENABLE, headerEnable);
        intent.putExtra(TITLE, title);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(TENANT_ID, tenantId);
        intent.putExtra(SKELETON_SCREEN, skeletonScreen);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an orientation extra, phones are locked to portrait and tablets are left
        // unchanged. "vertical" gives portrait, "horizontal" gives landscape, and any other value
        // is left unchanged. This runs before super.onCreate.
        String orientation = getIntent().getStringExtra(ORIENTATION);
        if (orientation == null && !Utils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        } else {
            if (orientation != null && orientation.equals("vertical")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            } else if (orientation != null && orientation.equals("horizontal")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * "hipsmsg" for ordinary pages and "hippius-submenu" for light apps; set in onBindView and
     * exposed through getBucketName.
     */
    private String bucketName;

    public String getBucketName() {
        return bucketName;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The user id becomes the suffix of the key that records whether an ad was dismissed for
        // good.
        mUserId = SPConfig.getString("sp_userid", "");
        bucketName = "hipsmsg";
        url = getIntent().getStringExtra(URL);
        menuId = getIntent().getStringExtra(MENU_ID);
        tenantId = getIntent().getStringExtra(TENANT_ID);
        skeletonScreen = getIntent().getStringExtra(SKELETON_SCREEN);

        // 如果传了 menuId，则为轻应用，获取 organization
        if (menuId != null) {
            // inject fills the @Autowired iAppsProvider field; the null checks below cover the
            // case where it was not filled.
            bucketName = "hippius-submenu";
            ARouter.getInstance().inject(this);
            menuName = getIntent().getStringExtra(MENU_NAME);
            if (iAppsProvider != null) {
                organization = iAppsProvider.getTenantInfoByMenuId(menuId);
                // For a light app the tenant id from the intent is replaced by the organization's
                // id, or by null when no organization is found.
                tenantId = (organization == null) ? null : organization.getOrganizationId();
            }
            pushExtras = getIntent().getStringExtra(PUSH_EXTRAS);
            argsExtras = getIntent().getStringExtra(ARGS_EXTRAS);
            bannerSplashExtras = getIntent().getStringExtra(BANNER_SPLASH_EXTRAS);
            // True only when the page was started with request code 8.
            startApplicationForResult = getIntent().getBooleanExtra(START_APPLICATION_FOR_RESULT, false);
        }

        boolean headerEnable = getIntent().getBooleanExtra(HEADER_ENABLE, false);
        String title = getIntent().getStringExtra(TITLE);
        message = getIntent().getParcelableExtra(MESSAGE);
        //消息详情显示右侧分享按钮
        boolean rightIvEnable = (message != null && "ALL".equals(message.getShareTo()));

        // Only preview messages get a caption, formatted with the message's expiry; all others get
        // an empty string.
        String previewText = (message != null && message.isPreview())
                ? String.format(Utils.getString(R.string.base_preview_time), message.getExpire())
                : "";
        fragment = WebViewFragment.newInstance(url, headerEnable, title, rightIvEnable, previewText);
        // 如果是轻应用则显示 gif 加载动画
        if (menuId != null) {
            fragment.setMenuInfo(menuId, menuName);
            fragment.setShowGifLoading(true);
        }

        // 是否显示骨架屏加载
        if (skeletonScreen != null) {
            fragment.setShowSkeletonLoading(true, skeletonScreen);
        }

        loadRootFragment(R.id.flt_container, fragment);
        if (iAppsProvider != null) {
            // The lookup runs even for ordinary pages, whose menuId is null.
            AppAdsInfo2 appAdsInfo = iAppsProvider.getAppAdsInfo2(menuId);
            // The key is the ad uuid followed by the user id, for example "a1" and "u9" give
            // "a1u9". The dialog shows unless that key is stored as true.
            if (appAdsInfo != null && !SPConfig.getBoolean(appAdsInfo.getAdUuid() + mUserId, false)) {
                showAdsDialog(appAdsInfo);
            }
        }
    }

    private void showAdsDialog(AppAdsInfo2 appAdsInfo) {
        // Both buttons store the dialog's no-show-again choice under the same key. When it is
        // unchecked, the smaller ad is shown inside the fragment afterwards. The detail button
        // also opens the ad's redirect page, if there is one.
        new AdsDialog.Builder()
                .setAppAdsInfo(appAdsInfo)
                .setOnDetailListener((dialog, which) -> {
                    boolean result = ((AdsDialog) dialog).noShowAgain();
                    SPConfig.putBoolean(appAdsInfo.getAdUuid() + mUserId, result);
                    if (!StringUtils.isEmpty(appAdsInfo.getRedirectUrl())) {
                        startActivity(WebActivity.this, appAdsInfo.getRedirectUrl(), true, appAdsInfo.getTitle(), null, null);
                    }
                    dialog.dismiss();
                    if (!result) {
                        // On the detail path the small ad is shown 200 ms later, after the dialog
                        // is dismissed and the redirect page has been started.
                        new Handler().postDelayed(() -> {
                            fragment.showSmallAdsInfo(appAdsInfo);
                        }, 200);
                    }
                })
                .setOnCancelListener((dialog, which) -> {
                    boolean result = ((AdsDialog) dialog).noShowAgain();
                    SPConfig.putBoolean(appAdsInfo.getAdUuid() + mUserId, result);
                    if (!result) {
                        fragment.showSmallAdsInfo(appAdsInfo);
                    }
                    dialog.dismiss();
                })
                .build(this)
                .show();
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Organization getOrganization() {
        return organization;
    }

    public String getPushExtras() {
        return pushExtras;
    }

    public String getArgsExtras() {
        return argsExtras;
    }

    public String getBannerSplashExtras() {
        return bannerSplashExtras;
    }

    private String menuId;
    private String tenantId;
    private Organization organization;
    private String pushExtras;
    private String argsExtras;
    private String bannerSplashExtras;
    private String menuName;  //轻应用名称

    private boolean isWeixinShareEnable() {
        return !StringUtils.isEmpty("null") && !StringUtils.isEmpty("null");
    }

    private boolean isQQShareEnable() {
        return !StringUtils.isEmpty("null") && !StringUtils.isEmpty("null");
    }

    public void share() {
        SHARE_MEDIA[] displayList = {SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};

        // The board offers SMS, email and a custom send-to-friend button. A null share_media,
        // which the code takes to be that button, forwards the message in the app; any other
        // choice shares the web item from getUMWeb.
        new ShareAction(this).setDisplayList(displayList)
                .addButton(Utils.getString(R.string.base_send_to_friend), "hippius", "base_send_friend", "base_send_friend")
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    if (share_media == null) {
                        onMessageForward(message);
                    } else {
                        new ShareAction(WebActivity.this).setPlatform(share_media).setCallback(umShareListener)
                                .withMedia(getUMWeb())
                                .share();
                    }
                }).open();
    }

    private void onMessageForward(Message message) {
        // Called here only to fill shareData; when the message has no entries, shareData keeps its
        // earlier value, and if that is null nothing is forwarded.
        getUMWeb();
        if (shareData == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", shareData.get("coverUrl"));
        bundle.putString("msgUrl", shareData.get("msgUrl"));
        bundle.putString("title", shareData.get("title"));
        bundle.putString("summary", shareData.get("summary"));
        bundle.putString("tenantId", tenantId);
        bundle.putString("forward", message.getForward());
        // Forwards marked "CURRENT_ENTERPRISE" go to the contact resend route; all others go to
        // the general resend route.
        if ("CURRENT_ENTERPRISE".equals(message.getForward())) {
            ARouter.getInstance().build("/him/msgresendcontactact").with(bundle).navigation();
        } else {
            ARouter.getInstance().build("/him/msgresend").with(bundle).navigation();
        }
    }

    /**
     * The fields of the entry last prepared by getUMWeb, which onMessageForward copies into its
     * bundle.
     */
    private androidx.collection.ArrayMap<String, String> shareData;

    private UMWeb getUMWeb() {
        UMWeb umWeb = null;
        // UI type 3 uses the rich-text entries and type 4 the URL entries. Other types, or empty
        // lists, return null and leave shareData unchanged.
        if (message.getUIType() == 3) {
            if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                shareData = new androidx.collection.ArrayMap<String, String>();
                int position = getPosition();
                // getPosition gives -1 when no entry matches the page URL, and this clamps it to
                // 0. For example, a page URL that matches none of three entries shares the first
                // entry.
                if (position <= 0) {
                    position = 0;
                }
                Message.RichTextMsg richTextMsg = message.getRtMsgs().get(position);
                UMImage thumb = new UMImage(this, richTextMsg.getCoverUrl());
                umWeb = new UMWeb(richTextMsg.getRtMsgUrl(), richTextMsg.getTitle(), richTextMsg.getSummary(), thumb);
                shareData.put("coverUrl", richTextMsg.getCoverUrl());
                shareData.put("msgUrl", richTextMsg.getRtMsgUrl());
                shareData.put("title", richTextMsg.getTitle());
                shareData.put("summary", richTextMsg.getSummary());
            }
        } else if (message.getUIType() == 4) {
            if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
                shareData = new androidx.collection.ArrayMap<String, String>();
                int position = getPosition();
                if (position <= 0) {
                    position = 0;
                }
                Message.UrlMsg urlMsg = message.getUrlMsgs().get(position);
                UMImage thumb = new UMImage(this, urlMsg.getCoverUrl());
                umWeb = new UMWeb(urlMsg.getRedirectUrl(), urlMsg.getTitle(), urlMsg.getSummary(), thumb);
                shareData.put("coverUrl", urlMsg.getCoverUrl());
                shareData.put("msgUrl", urlMsg.getRedirectUrl());
                shareData.put("title", urlMsg.getTitle());
                shareData.put("summary", urlMsg.getSummary());
            }
        }
        return umWeb;
    }

    /**
     * Returns the index of the entry whose URL equals the page URL, or -1. Type 3 compares
     * getRtMsgUrl and type 4 compares getRedirectUrl.
     */
    private int getPosition() {
        int position = -1;
        if (message.getUIType() == 3) {
            ArrayList<Message.RichTextMsg> richTextMsgs = message.getRtMsgs();
            for (int i = 0; i < richTextMsgs.size(); i++) {
                Message.RichTextMsg richTextMsg = richTextMsgs.get(i);
                if (url != null && url.equals(richTextMsg.getRtMsgUrl())) {
                    return i;
                }
            }
        }
        if (message.getUIType() == 4) {
            ArrayList<Message.UrlMsg> urlMsgs = message.getUrlMsgs();
            for (int i = 0; i < urlMsgs.size(); i++) {
                Message.UrlMsg urlMsg = urlMsgs.get(i);
                if (url != null && url.equals(urlMsg.getRedirectUrl())) {
                    return i;
                }
            }
        }
        return position;
    }

    private String callBackResult;
    private boolean startApplicationForResult;

    /**
     * Stores the string handed back to a caller that started the page with request code 8; null is
     * sent as "".
     */
    public void setCallBackResult(String callBackResult) {
        this.callBackResult = callBackResult;
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that it is delivered with the finish.
        onCallBackResult();
        super.finish();
    }

    private void onCallBackResult() {
        // The result code is always RESULT_OK; only the flag decides whether the string extra is
        // attached.
        if (startApplicationForResult) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_APPLICATION_RESULT, callBackResult == null ? "" : callBackResult);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The back path sets the same result, so leaving by back also delivers callBackResult.
        onCallBackResult();
        super.onBackPressedSupport();
    }

    /**
     * Maps a request code to the fragment waiting for it; each entry is removed after one
     * delivery.
     */
    private ArrayMap<Integer, Fragment> requestFragmentMap = new ArrayMap<>();

    public void requestResult(int code, Fragment fragment) {
        // Must be called before the matching request is launched; a later registration under the
        // same code replaces the fragment.
        requestFragmentMap.put(code, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("IMGROUP", "22222222");
        Fragment target = requestFragmentMap.get(requestCode);
        if (target == null) {
            // Results for codes that no fragment registered go to the main WebViewFragment.
            target = fragment;
        }
        if (target != null) {
            requestFragmentMap.remove(requestCode);
            target.onActivityResult(requestCode, resultCode, data);
        }
        // Every result is also passed to the UMeng share API, which needs it to complete share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API held for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    /**
     * Filled by the ARouter inject call, which happens only on the light-app path of onBindView;
     * it stays null otherwise unless filled elsewhere.
     */
    @Autowired(name = IAppsProvider.PROVIDER)
    IAppsProvider iAppsProvider;

}
