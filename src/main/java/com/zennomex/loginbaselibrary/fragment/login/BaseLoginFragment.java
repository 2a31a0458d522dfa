/*
 * Base for login pages. Subclasses gather input and call startLogin, a third-party entry point
 * that ends in loginOpen, or login with their own grant fields. Each path posts to the token
 * endpoint and ends in onToken or the error branch, and both report through onLoginComplete. A
 * successful token is stored as the access token along with the user ID, then home opens and the
 * activity finishes. WeChat answers arrive over RxBus, subscribed in onBindView and disposed in
 * onDestroyView. Login options are boolean resources, and the cached account and dialling code
 * live in SPConfig.
 */
package com.zennomex.loginbaselibrary.fragment.login;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.IMicroLoginCallback;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.signin.SignInService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The login page's work: logging in against the server, the cached account, the app's login
 * settings and the links to the other pages.
 */
public abstract class BaseLoginFragment extends BaseFragment<BasePresenter<IBaseLoginFragment>, IBaseLoginFragment>
        implements IBaseLoginFragment {
    /**
     * SPConfig keys for the last account and its international dialling code, shared by every
     * login page that extends this class.
     */
    private static final String SP_LOGIN_ACCOUNT = "sp_login_account";
    private static final String SP_LOGIN_INTER_TEL_CODE = "sp_login_inter_tel_code";
    /**
     * Set by setMicrosoftCallback. startLoginByMicrosoft forwards the sign-in answer to it, so it
     * must be set before that call.
     */
    private IMicroLoginCallback microLoginCallback;
    /**
     * Subscription to WeChat auth answers, kept so that onDestroyView can dispose it.
     */
    private Disposable weChatAnswers;

    protected abstract void onLoginComplete(boolean isLoginSuccess, String loginErrorInfo);

    protected abstract void clearAccount();

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Registered for each view, so an answer is handled only while this page's view exists.
        // RxBus delivers it on the main thread.
        weChatAnswers = RxBus.get().register(SendAuth.Resp.class, AndroidSchedulers.mainThread(), resp -> {
            // Only answers whose state is "login" are taken, matching the state that
            // startLoginByWeChat passes to Utils.askWeChat. Answers with any other state are
            // ignored.
            if ("login".equals(resp.state)) {
                loginOpen("wechat", resp.code);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view goes, so a late WeChat answer cannot reach a page without
        // views. onBindView registers anew.
        weChatAnswers.dispose();
        super.onDestroyView();
    }

    @Override
    protected BasePresenter<IBaseLoginFragment> createPresenter() {
        return null;
    }

    @Override
    protected IBaseLoginFragment createView() {
        return this;
    }

    @Override
    public void onDeviceStatus(boolean isAvailable) {
    }

    /**
     * Logs in with account ("+86-13800000000") and password.
     */
    protected void startLogin(String account, String password) {
        // Fields for the password grant. For example, account "+86-13800000000" goes as username
        // next to grant_type "password".
        Map<String, String> fields = new HashMap<>();
        fields.put("grant_type", "password");
        fields.put("username", account);
        fields.put("password", password);
        login(fields);
    }

    /**
     * Exchanges a token from the server's grant (password, sms, open) for the user's session;
     * on success home opens.
     */
    protected void login(Map<String, String> fields) {
        // The request runs on the IO scheduler and both outcomes return on the main thread, where
        // the loading dialog is dismissed and the page is updated.
        RetrofitClient.getInstance().getService(ApiService.class).login(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onToken, e -> {
                    dismissLoading();
                    // Index 1 of Utils.getError's result holds the message. BaseRegisterFragment
                    // reads index 0 as the error code.
                    onLoginComplete(false, Utils.getError(e)[1]);
                });
    }

    private void onToken(AccessToken2 token) {
        dismissLoading();
        // A response can arrive without an HTTP error and still report failure in its success
        // flag. Its message then goes to onLoginComplete.
        if (!token.getSuccess()) {
            onLoginComplete(false, token.getMessage());
            return;
        }
        // The session is stored before home opens. Finishing the activity afterwards takes the
        // login flow off the activity stack.
        Hippius.setAccessToken(token.getAccess_token());
        SPConfig.putString("sp_userid", token.getUserId());
        onLoginComplete(true, null);
        Utils.openHomePage(getActivity());
        getActivity().finish();
    }

    protected String getCacheAccount() {
        // Null when no account has been cached.
        return SPConfig.getString(SP_LOGIN_ACCOUNT, null);
    }

    /**
     * Keeps the account for the next visit; the password is never stored.
     */
    protected void cacheLoginInfo(String account, String password) {
        SPConfig.putString(SP_LOGIN_ACCOUNT, account);
    }

    protected String getCacheInterTelCode() {
        return SPConfig.getString(SP_LOGIN_INTER_TEL_CODE, null);
    }

    protected void cacheInterTelCode(String code) {
        SPConfig.putString(SP_LOGIN_INTER_TEL_CODE, code);
    }

    protected boolean isDarkBackground() {
        return setting(R.bool.login_dark_background);
    }

    protected boolean isForgetPasswordEnable() {
        return setting(R.bool.login_forget_password_enable);
    }

    protected boolean isPrivacyEnable() {
        return setting(R.bool.login_privacy_enable);
    }

    protected boolean isThirdPartLoginEnable() {
        return setting(R.bool.login_third_part_enable);
    }

    protected boolean isQQLoginEnable() {
        return setting(R.bool.login_qq_enable);
    }

    protected boolean isWeChatLoginEnable() {
        return setting(R.bool.login_wechat_enable);
    }

    protected boolean isWeiboLoginEnable() {
        return setting(R.bool.login_weibo_enable);
    }

    protected boolean isMicrosoftLoginEnable() {
        return setting(R.bool.login_microsoft_enable);
    }

    /**
     * Each login option is a boolean resource, so an app switches options by overriding the
     * resource values.
     */
    private boolean setting(int id) {
        return getResources().getBoolean(id);
    }

    protected void startRegisterPage() {
        // Pushed onto this page's fragment stack, so going back returns to the login page.
        start(FragmentProvider.getInstance().getRegisterFragment());
    }

    protected void startForgetPage() {
        start(FragmentProvider.getInstance().getForgetPasswordFragment());
    }

    protected void startPrivacy() {
        ProtocolActivity.startActivity(getActivity(), ProtocolActivity.TYPE_PRIVACY);
    }

    protected void startUserProtocol() {
        ProtocolActivity.startActivity(getActivity(), ProtocolActivity.TYPE_USER_AGREEMENT);
    }

    protected void startLoginByQQ() {
        signIn("qq");
    }

    protected void startLoginByWeiBo() {
        signIn("weibo");
    }

    /**
     * WeChat signs in through its app, whose answer logs in as QQ's does; without it the user is
     * told so.
     */
    protected void startLoginByWeChat() {
        // A false result shows the not-installed message. Otherwise the answer arrives later
        // through the RxBus subscription from onBindView, with state "login".
        if (!Utils.askWeChat("login")) {
            Toast(Utils.getString(R.string.base_wechat_not_installed));
        }
    }

    protected void setMicrosoftCallback(IMicroLoginCallback callback) {
        this.microLoginCallback = callback;
    }

    protected void startLoginByMicrosoft() {
        // The Microsoft answer is not logged in here. It is handed to microLoginCallback, and a
        // page can then pass the token to startMicrosoftLogin.
        SignInService.signIn("microsoft", new SignInService.Callback() {
            @Override
            public void onSuccess(String openCode, String userName) {
                microLoginCallback.onMicroLoginSuccess(openCode, userName);
            }

            @Override
            public void onError(int errorCode, String message) {
                microLoginCallback.onMicroLoginError(errorCode, message);
            }
        });
    }

    protected void startMicrosoftLogin(String token, String userName) {
        // Logs in with the open grant on platform "microsoft", using the token as the open code.
        loginOpen("microsoft", token);
    }

    private void signIn(String platform) {
        // QQ and Weibo answers log straight in with the open grant. Their errors are only shown as
        // a toast.
        SignInService.signIn(platform, new SignInService.Callback() {
            @Override
            public void onSuccess(String openCode, String userName) {
                loginOpen(platform, openCode);
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast(message);
            }
        });
    }

    private void loginOpen(String platform, String openCode) {
        // Fields for the open grant, for example platform "wechat" with the code from the WeChat
        // answer.
        Map<String, String> fields = new HashMap<>();
        fields.put("grant_type", "open");
        fields.put("platform", platform);
        fields.put("open_code", openCode);
        login(fields);
    }
}
