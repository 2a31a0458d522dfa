/*
 * Once a view attaches with an access token, fetches the user and the user's tenants together and
 * the external system config separately. The user and tenants are cached for getUser and
 * getTenantUserInfos. Results reach the view on the main thread, and only while a view is still
 * attached. The chosen card background lives in a SharedPreferences file per user id.
 */
package com.zennomex.contacts.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contacts.fragment.IMineFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Loads the logged-in user, the user's tenants and the external system config for the "me" page,
 * and keeps the card background the user chose.
 */
public class MineFragmentPresenter extends BasePresenter<IMineFragment> {
    private final Context context;
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private UserInfo user;
    private ArrayList<TenantUserInfo> tenantUserInfos;

    public MineFragmentPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(IMineFragment view) {
        super.attachView(view);
        // Without an access token nothing is requested, and the cached user stays as it was.
        if (StringUtils.isEmpty(Hippius.getAccessToken())) {
            return;
        }
        // zip waits for both responses and fails if either one does; the error is then only
        // printed and onUserInfo is not called.
        Observable.zip(apiService.getUserInfo(), apiService.getTenantUserInfos(), (u, t) -> {
            // The fields are set on the io thread, before the main-thread callback reads them.
            user = u;
            tenantUserInfos = t;
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    if (getView() != null) {
                        getView().onUserInfo(user, tenantUserInfos);
                    }
                }, Throwable::printStackTrace);
        apiService.getExternalSysConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    if (getView() != null) {
                        getView().onExternalSysConfig(true, config, null);
                    }
                }, e -> {
                    if (getView() != null) {
                        // The second element of getError's result becomes the message shown.
                        getView().onExternalSysConfig(false, null, getError(e)[1]);
                    }
                });
    }

    public UserInfo getUser() {
        return user;
    }

    public ArrayList<TenantUserInfo> getTenantUserInfos() {
        return tenantUserInfos;
    }

    /**
     * Overwrites the cache, and a later attachView response overwrites it again.
     */
    public void setUserInfo(UserInfo user) {
        this.user = user;
    }

    public void setTenantUserInfos(ArrayList<TenantUserInfo> tenantUserInfos) {
        this.tenantUserInfos = tenantUserInfos;
    }

    /**
     * The background drawable the user picked (kept per user), -1 for none.
     */
    public int getBgResult() {
        return backgrounds(context).getInt("bg_drawable", -1);
    }

    public void saveBgResultUrl(String url) {
        backgrounds(context).edit().putString("bg_url", url).apply();
    }

    /**
     * Where the logged-in user's card background is kept.
     */
    public static SharedPreferences backgrounds(Context context) {
        // The file name is the stored user id plus "bg_resource", e.g. id 42 gives
        // "42bg_resource", so each user on the device keeps a separate background.
        return context.getSharedPreferences(SPConfig.getString("sp_userid", "") + "bg_resource", Context.MODE_PRIVATE);
    }
}
