/*
 * Builds the user's own profile page: an avatar card placed left or right, a menu shown as a list
 * or as cards, a business-card background and a banner counting updatable apps. MineFragmentConfig
 * is read again at each step to pick which of each pair of views gets updated. onBindView lays out
 * the views, subscribes to sticky RxBus events for theme, unread counts and version data, and asks
 * the presenter for the stored background. Each time the page becomes visible it switches between
 * the business card and the login card, refreshes the app list and fetches the business card,
 * falling back to a local drawable. The RxBus subscriptions and the card request share
 * compositeDisposable, which is cleared in onDestroyView.
 */
package com.zennomex.contacts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.AppUnReadUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.AboutActivity;
import com.zennomex.contacts.activity.BackGroundImageSetActivity;
import com.zennomex.contacts.activity.MineActivity;
import com.zennomex.contacts.activity.MyQRCodeActivity;
import com.zennomex.contacts.activity.PrivacySettingActivity;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.contacts.net.ApiService;
import com.zennomex.contacts.presenter.MineFragmentPresenter;
import com.zennomex.contacts.widget.AvatarLeftView;
import com.zennomex.contacts.widget.AvatarRightView;
import com.zennomex.contacts.widget.IMineAvatarCardEventListener;
import com.zennomex.contacts.widget.IMineStyleEventListener;
import com.zennomex.contacts.widget.MineCardStyleView;
import com.zennomex.contacts.widget.MineFragmentConfig;
import com.zennomex.contacts.widget.MineListStyleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Acts as its own presenter view and as the listener for both the avatar card and the menu style
 * views; only the visible ones are wired to it in init.
 */
public class MineFragment extends BaseAppFragment<MineFragmentPresenter, IMineFragment> implements
        IMineFragment, IMineAvatarCardEventListener, IMineStyleEventListener {
    /**
     * Page names passed to SettingActivity to open a specific settings page.
     */
    private static final String PAGE_NAME_SAFE = "safe";
    private static final String PAGE_NAME_LANGUAGE = "language";
    private static final String TAG = "MineFragment";
    /**
     * Native menu ids; onItemClick matches them against a menu item's id when its menu type is
     * native.
     */
    public static final String NATIVE_ID_ABOUT = "native_id_about";
    private static final String NATIVE_ID_SETTING = "native_id_setting";
    private static final String NATIVE_ID_COLLECT = "native_id_collect";
    private static final String NATIVE_ID_APP_MANAGE = "native_id_app_manage";
    private static final String NATIVE_ID_LOGOUT = "native_id_logout";
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.rlt_new_versions)
    RelativeLayout rltNewVersions;
    @BindView(R.id.tv_new_versions)
    TextView tvNewVersions;
    @BindView(R.id.view_pont)
    PointView pointView;
    @BindView(R.id.rv_mine_bg)
    RelativeLayout rlMineBg;
    @BindView(R.id.avatar_right_view)
    AvatarRightView avatarRightView;
    @BindView(R.id.avatar_left_view)
    AvatarLeftView avatarLeftView;
    @BindView(R.id.list_style_view)
    MineListStyleView listStyleView;
    @BindView(R.id.card_style_view)
    MineCardStyleView cardStyleView;
    @BindView(R.id.card_business_view)
    CardView cardBusinessView;
    @BindView(R.id.card_business_login_view)
    CardView cardBusinessLoginView;
    @BindView(R.id.iv_businesscard_bg)
    ImageView ivBusinesscardBg;

    /**
     * Filled by ARouter.inject in onBindView; every use checks for null so the page still works
     * without an apps provider.
     */
    @Autowired
    IAppsProvider iAppsProvider;
    /**
     * Latest version data from the sticky bus event; null until one arrives, and it is handed to
     * the style views on the next refreshApplications.
     */
    private AppVersionResponse appVersionResponse;
    /**
     * Stored user id read once in init, empty string when none is stored; used as the suffix of
     * the avatar URL key.
     */
    private String mOwnerId;

    private UserInfo userInfo;

    /**
     * Chosen by getMasterTenantUserInfo; both QR click handlers do nothing while it is null.
     */
    private TenantUserInfo masterTenantUserInfo;//主租户信息

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_mine;
    }

    /**
     * Holds the bus subscriptions and every business card request; clear() rather than dispose()
     * keeps it usable if the view is created again for the same fragment.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection comes first because the event handlers registered below read iAppsProvider.
        ARouter.getInstance().inject(this);
        // init must run before the subscriptions, since the handlers update whichever views init
        // made visible.
        init();
        compositeDisposable.add(
                RxBus
                        .get()
                        .registerSticky(AppTheme.class, AndroidSchedulers.mainThread(), this::onAppTheme));


        compositeDisposable.add(
                RxBus
                        .get()
                        .registerSticky(AppUnReadUpdateEvent.class, AndroidSchedulers.mainThread(), this::onAppUnReadUpdate));

        compositeDisposable.add(RxBus
                        .get()
                        .registerSticky(
                        AppVersionResponse.class,
                                AndroidSchedulers.mainThread(),
                                this::onAppVersionResponse));

        getPresenter().getBgResult();
    }

    /**
     * Only stores the value; views see it when refreshApplications next runs.
     */
    private void onAppVersionResponse(AppVersionResponse appVersionResponse) {
        this.appVersionResponse = appVersionResponse;
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    /**
     * A successful theme shows the background image, loaded as a GIF when the path ends in "gif"
     * in any case (for example "a.GIF"); a null image leaves the view visible with nothing loaded.
     * Only the visible avatar view gets the new border. A failed theme hides the image.
     */
    private void onAppTheme(AppTheme theme) {
        if (theme.isSuccess()) {
            ivBusinesscardBg.setVisibility(View.VISIBLE);
            if(theme.getMyImage() != null && (theme.getMyImage().toLowerCase().endsWith("gif"))) {
                ImageLoadUtils.loadGif(ivBusinesscardBg, theme.getMyImage(), 0);
            }else if(theme.getMyImage() != null) {
                ImageLoadUtils.loadImage(ivBusinesscardBg, theme.getMyImage(), 0);
            }
            if (MineFragmentConfig.isAvatarRight()) {
                avatarRightView.onAppThemeRefreshIvAvatarBorder(theme);
            } else {
                avatarLeftView.onAppThemeRefreshIvAvatarBorder(theme);
            }
        } else {
            ivBusinesscardBg.setVisibility(View.GONE);
        }
    }

    /**
     * The app list is refreshed even when the event carries no unread info; badges go only to the
     * visible style view.
     */
    private void onAppUnReadUpdate(AppUnReadUpdateEvent event) {
        refreshApplications();
        if (event.menuUnReadInfos != null) {
            if (MineFragmentConfig.isMinePageStyleList()) {
                listStyleView.doAppUnReadUpdate(event.menuUnReadInfos);
            } else {
                cardStyleView.doAppUnReadUpdate(event.menuUnReadInfos);
            }
        }
    }

    @Override
    protected void refreshUnReadNum() {
        super.refreshUnReadNum();
        // The provider is optional, so only the base refresh runs when injection found none.
        if(iAppsProvider != null) {
            iAppsProvider.refreshUnReadNum();
        }
    }

    @OnClick(R.id.rlt_new_versions)
    public void onDownloadClick() {
        // Same route and extras as the app management menu item in onItemClick.
        ARouter.getInstance().build("/apps/downloadactivity")
                .withInt("PAGE_COLOR", R.color.global_system_color)
                .withString("PAGE_CODE", "me")
                .navigation();
    }
    /**
     * 设置我的页面可更新软件数量
     */
    private void setUpdateAbleNum() {
        ArrayList<Application> mApps = iAppsProvider == null || iAppsProvider.getMineApplications() == null ? null
                : iAppsProvider.getMineApplications();
        int updateAbleNum = mApps == null ? 0 : getUpdateAbleNum(mApps, null);
        // With no access token (null or empty) the banner stays hidden whatever the count. With a
        // token, a count of 3 shows it with the formatted text, while 0 hides it, though the text
        // is still set.
        if (Hippius.getAccessToken() == null || Hippius.getAccessToken().isEmpty()) {
            rltNewVersions.setVisibility(View.GONE);
        } else {
            rltNewVersions.setVisibility(updateAbleNum > 0 ? View.VISIBLE : View.GONE);
            tvNewVersions.setText(String.format(Utils.getString(R.string.base_num_update_app), updateAbleNum));
        }

    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        // The download event goes only to the visible style view.
        if (MineFragmentConfig.isMinePageStyleList()) {
            listStyleView.doDownloadUpdate(event);
        } else {
            cardStyleView.doDownloadUpdate(event);
        }
        // The count is recomputed only when a download ends, either completed or failed;
        // pointView.start() runs for every event.
        if(event.getStatus() == AppDownloadEvent.STATUS_COMPLETED || event.getStatus() == AppDownloadEvent.STATUS_ERROR) {
            setUpdateAbleNum();
        }
        pointView.start();
    }

    private void init() {
        // Only the visible avatar view gets this fragment as its listener, so card events come
        // from that view alone.
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setVisibility(View.VISIBLE);
            avatarRightView.setEventListener(this);
            avatarLeftView.setVisibility(View.GONE);
        } else {
            avatarRightView.setVisibility(View.GONE);
            avatarLeftView.setVisibility(View.VISIBLE);
            avatarLeftView.setEventListener(this);
        }

        mOwnerId = SPConfig.getString("sp_userid", "");

        // The list style uses the second background colour for the page and status bar, and the
        // card style uses the global background colour.
        if (MineFragmentConfig.isMinePageStyleList()) {
            rlMineBg.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
            statusBarView.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
            listStyleView.setVisibility(View.VISIBLE);
            listStyleView.setEventListener(this);
            cardStyleView.setVisibility(View.GONE);
        } else {
            rlMineBg.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.global_background_color, false));
            statusBarView.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.global_background_color, false));
            listStyleView.setVisibility(View.GONE);
            cardStyleView.setVisibility(View.VISIBLE);
            cardStyleView.setEventListener(this);
        }
    }

    @Override
    public void onItemClick(Application application) {
        // The menu type is compared in lower case, so "NATIVE" also counts; a native id matching
        // no constant does nothing, and any other menu type goes to openApplication.
        if ("native".equals(application.getMenuType().toLowerCase())) {
            if (NATIVE_ID_SETTING.equals(application.getMenuId())) {
                // Passes the cached user info, which stays null until onUserInfo or an activity
                // result sets it.
                SettingActivity.startActivity(this, userInfo);
            } else if (NATIVE_ID_ABOUT.equals(application.getMenuId())) {
                AboutActivity.startActivity(getActivity());
            } else if (NATIVE_ID_COLLECT.equals(application.getMenuId())) {
                ARouter.getInstance().build("/msg/collection").navigation();
            } else if (NATIVE_ID_APP_MANAGE.equals(application.getMenuId())) {
                ARouter.getInstance().build("/apps/downloadactivity")
                        .withInt("PAGE_COLOR", R.color.global_system_color)
                        .withString("PAGE_CODE", "me")
                        .navigation();
            } else if (NATIVE_ID_LOGOUT.equals(application.getMenuId())) {
                showLogoutTip();
            }
        } else {
            openApplication(application);
        }
    }

    private void showLogoutTip() {
        // Only the OK button logs out, through Utils.logoutByTourist, before the dialog is
        // dismissed; cancel just dismisses.
        new TipDialog.Builder()
                .setTitle(Utils.getString(com.zennomex.baselibrary.R.string.base_tip))
                .setContent("退出后将不能查看订单，\n确定退出么？")
                .setCancelText(Utils.getString(com.zennomex.baselibrary.R.string.base_cancel))
                .setOkText(Utils.getString(com.zennomex.baselibrary.R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.logoutByTourist();
                        dialog.dismiss();
                    }
                })
                .build(getActivity())
                .show();
    }

    @Override
    public void requestFloatPermission() {
    }

    @Override
    public void startSafeFragment() {
        // Opens the settings screen at its safe page by name.
        SettingActivity.startActivity(MineFragment.this, PAGE_NAME_SAFE);
    }

    @Override
    public void onInformationClick() {
        // Builds an intent for the system app details screen of this package.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        // resolveActivity checks that some activity can take the intent before starting it, so a
        // device without that screen gets the second tip instead of a failed start.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            Toast(Utils.getString(R.string.base_notice_open_tip));
            startActivity(intent);
        } else {
            Toast(Utils.getString(R.string.base_notice_open_tip2));
        }
    }

    @Override
    public void onPrivacyClick() {
        PrivacySettingActivity.startActivity(getContext());
    }

    @Override
    public void onLanguageChange() {
        SettingActivity.startActivity(this, PAGE_NAME_LANGUAGE);
    }

    @Override
    public void onAboutClick() {
        AboutActivity.startActivity(getActivity());
    }


    @Override
    protected MineFragmentPresenter createPresenter() {
        // The presenter gets the application context rather than the activity; getActivity() must
        // be non-null when this is called.
        return new MineFragmentPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected IMineFragment createView() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The access token decides which card shows: the business card when logged in, the login
        // card otherwise.
        if (!StringUtils.isEmpty(Hippius.getAccessToken())) {
            cardBusinessView.setVisibility(View.VISIBLE);
            cardBusinessLoginView.setVisibility(View.GONE);
        } else {
            cardBusinessView.setVisibility(View.GONE);
            cardBusinessLoginView.setVisibility(View.VISIBLE);
        }
        // App list and background are reloaded on every visibility change, not only on first bind.
        refreshApplications();
        onRefreshBackground();
    }

    /**
     * Shows the provider's applications and how many of them can be updated.
     */
    private void refreshApplications() {
        // A missing provider or a null list both give null, which is passed to the style views as
        // is; setUpdateAbleNum then reads the provider again for its count.
        ArrayList<Application> mApps = iAppsProvider == null || iAppsProvider.getMineApplications() == null ? null
                : iAppsProvider.getMineApplications();
        if (MineFragmentConfig.isMinePageStyleList()) {
            listStyleView.refreshApplicationData(mApps, appVersionResponse);
        } else {
            cardStyleView.refreshApplicationData(mApps, appVersionResponse);
        }
        setUpdateAbleNum();
    }

    @Override
    public void onPhoneStateListenerOn() {

    }

    @Override
    public void onPhoneStateListenerOFF() {
    }

    @OnClick(R.id.card_business_view)
    public void onCardBusinessClick() {
        // Does nothing until the presenter holds both the user and the tenant list.
        if(getPresenter().getUser() != null && getPresenter().getTenantUserInfos() != null) {
            MineActivity.startActivity(MineFragment.this, getPresenter().getUser(), getPresenter().getTenantUserInfos());
        }
    }

    @OnClick(R.id.card_business_login_view)
    public void onCardBusinessLoginClick() {
        if (Hippius.getCurrentActivity() != null) {
            // The current activity is read from Hippius; when it is null, the login screen opens
            // without finishing anything.
            Hippius.getCurrentActivity().finishAffinity();//关闭当前任务栈中的界面
        }
        ARouter.getInstance().build("/login/loginactivity").navigation();
    }


    @OnClick(R.id.iv_qrcode)
    void onQRCodeClick(View view) {
        if(masterTenantUserInfo != null) {
            MyQRCodeActivity.startActivity(getActivity(), masterTenantUserInfo.getTenantId());
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> list) {
        // Each argument is applied on its own, so a null one keeps the previous value.
        if (userInfo != null) {
            setUserInfo(userInfo);
        }
        if (list != null) {
            setMasterTenantInfo(list);
        }
    }
    /**
     * Receives the saved business card on the main thread; adding its Disposable to
     * compositeDisposable lets onDestroyView cancel a request still in flight.
     */
    private class BusinessCardObserver implements Observer<BusinessCards> {
        /**
         * Image URL of the last card received.
         */
        private String mUrl;
        @Override
        public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
        }

        @Override
        public void onNext(BusinessCards businessCards) {
            // A missing card or an empty image URL falls back to the local background.
            if (businessCards == null || StringUtils.isEmpty(businessCards.getCardImage())) {
                showLocalDrawableRes();
                return;
            }

            mUrl = businessCards.getCardImage();
            // The URL is saved through the presenter before the views are updated.
            getPresenter().saveBgResultUrl(mUrl);

            // Only the card background needs an attached activity; the text colour below is
            // updated either way.
            if (getActivity() != null) {
                if (MineFragmentConfig.isAvatarRight()) {
                    avatarRightView.onRefreshCardBgByUrl(mUrl);
                } else {
                    avatarLeftView.onRefreshCardBgByUrl(mUrl);
                }

            }
            // White text only when the colour is exactly "white" (case-sensitive); any other value
            // gives dark text.
            boolean isWhite = "white".equals(businessCards.getTextColor());
            if (MineFragmentConfig.isAvatarRight()) {
                avatarRightView.onRefreshTextColor(isWhite);
            } else {
                avatarLeftView.onRefreshTextColor(isWhite);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed request shows the same local background as an empty card.
            showLocalDrawableRes();
        }

        @Override
        public void onComplete() {

        }
    }

    @Override
    public void onRefreshBackground() {
        // Each call runs a new request on the io scheduler with a new observer and delivers the
        // result on the main thread.
        RetrofitClient.getInstance().getService(ApiService.class)
                .getSaveCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessCardObserver());
    }

    @Override
    public void onExternalSysConfig(boolean success, ExternalSysConfig config, String errMsg) {
        // Only the card style consumes the external config; the list style ignores it.
        if (!MineFragmentConfig.isMinePageStyleList()) {
            cardStyleView.onExternalSysConfig(success, config, errMsg);
        }
    }

    private void showLocalDrawableRes() {
        // A presenter value of -1 means no stored background and is replaced by the default card
        // drawable.
        int result = getPresenter().getBgResult();

        if (result == -1) {
            result = R.drawable.contact_business_card_bg;
        }

        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.onRefreshCardBg(result);
            // The local background always uses dark text, like a card without "white".
            avatarRightView.onRefreshTextColor(false);
        } else {
            avatarLeftView.onRefreshCardBg(result);
            avatarLeftView.onRefreshTextColor(false);
        }
        saveBgResultDrawable(result);
    }

    private void saveBgResultDrawable(int result) {
        // Preferences are kept per user in a file named after the user id plus "bg_resource", for
        // example "42bg_resource" for id "42". Writing an empty URL next to the drawable id marks
        // the drawable as the current background; apply() writes asynchronously.
        SharedPreferences sharedPreferences = Hippius.getApplicationContext().getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bg_drawable", result);
        editor.putString("bg_url", "");
        editor.apply();
    }

    private String getUserId() {
        // Read afresh on each call, unlike mOwnerId.
        return SPConfig.getString("sp_userid", "");
    }

    private void setUserInfo(UserInfo userInfo) {
        // Cached for SettingActivity and onEditAvatarBgClick, then shown on the visible avatar
        // view.
        this.userInfo = userInfo;

        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setUserInfo(userInfo);
        } else {
            avatarLeftView.setUserInfo(userInfo);
        }

        // The avatar URL is also stored under a key ending in the owner id.
        SPConfig.putString("sp_contact_user_head" + mOwnerId, userInfo.getImageUrl());
    }

    private void setMasterTenantInfo(ArrayList<TenantUserInfo> list) {
        // Can be null when no tenant is the master, and that null is passed to the avatar view.
        masterTenantUserInfo = getMasterTenantUserInfo(list);
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setMasterTenantInfo(masterTenantUserInfo);
        } else {
            avatarLeftView.setMasterTenantInfo(masterTenantUserInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 may return a tenant list, a user, or both; each is stored in the
        // presenter and shown. The tenant list is also put into the global config under
        // "tenant_user_info".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<TenantUserInfo> tenantUserInfos = data.getParcelableArrayListExtra("tenant_user_infos");
            UserInfo userInfo = data.getParcelableExtra("userInfo");
            if (tenantUserInfos != null) {
                getPresenter().setTenantUserInfos(tenantUserInfos);
                Hippius.putConfig("tenant_user_info", tenantUserInfos);
                setMasterTenantInfo(tenantUserInfos);
            }
            if (userInfo != null) {
                getPresenter().setUserInfo(userInfo);
                setUserInfo(userInfo);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            UserInfo userInfo = data.getParcelableExtra("userInfo");
            if (userInfo != null) {
                getPresenter().setUserInfo(userInfo);
                setUserInfo(userInfo);
            }
        }
    }

    private TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> list) {
        // Returns the first tenant whose masterOrganization equals 1: for values [0, 1, 1] it
        // returns the second entry. An empty list or one with no match gives null.
        for (TenantUserInfo tenant : list) {
            if (tenant.getMasterOrganization() == 1) {
                return tenant;
            }
        }
        return null;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // No provider means no maintenance info.
        return iAppsProvider != null ? iAppsProvider.getMaintenanceInfoByMenuId(menuId) : null;
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before the base class tears the view down.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onQRCodeClick() {
        // Listener version of the QR click, with the same guard as the view click above.
        if(masterTenantUserInfo != null) {
            MyQRCodeActivity.startActivity(getActivity(), masterTenantUserInfo.getTenantId());
        }
    }

    @Override
    public void onEditAvatarBgClick() {
        // Blank defaults let the activity open even before user or tenant data has loaded.
        String companyName = "";
        String jobPosition = "";
        String username = "";
        String userPhotoImgUrl = "";
        if (masterTenantUserInfo != null) {
            companyName = masterTenantUserInfo.getTenantName();
            jobPosition = masterTenantUserInfo.getMasterPosition();
        }

        if(userInfo != null) {
            username = userInfo.getNickName();
            userPhotoImgUrl = userInfo.getImageUrl();
        }

        Intent intent = new Intent(getActivity(), BackGroundImageSetActivity.class);
        intent.putExtra("name", username);
        intent.putExtra("userPhotoImgUrl", userPhotoImgUrl);
        intent.putExtra("company", companyName);
        intent.putExtra("position", jobPosition);
        // Started with plain startActivity, so nothing returns through onActivityResult from this
        // screen.
        startActivity(intent);
    }
}
