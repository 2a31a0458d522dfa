/*
 * Connects a LoginA0Fragment to the views of its login layout. The constructor finds each required
 * view by resource id inside the source view and stores typed references in the fragment's fields.
 * It also attaches listeners that pass text edits, clicks and check changes on to the fragment's
 * handler methods. The binding keeps its own reference to every view that got a listener, plus the
 * two text watchers, so that unbind can later detach exactly those listeners. unbind must follow
 * construction and may run only once, because a second call throws IllegalStateException.
 */
package com.zennomex.loginupdatelibrary.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginupdatelibrary.R;

public class LoginA0Fragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views and events; unbind sets it to null, and that null also
     * marks the binding as already cleared.
     */
    private LoginA0Fragment target;

    /**
     * Each edit field and its watcher are kept as a pair because removeTextChangedListener needs
     * the same watcher instance that was added; losing it would leave the watcher attached after
     * unbind.
     */
    private View etAccountView;
    private TextWatcher etAccountTextWatcher;
    private View etPasswordView;
    private TextWatcher etPasswordTextWatcher;
    /**
     * Click targets are kept only so unbind can clear their listeners; the privacy, protocol and
     * back views have no matching fragment field, so these are the binding's only references to
     * them.
     */
    private View btnLoginView;
    private View tvForgetPasswordView;
    private View tvRegistView;
    private View ivLoginQQView;
    private View ivLoginWeChatView;
    private View ivLoginWeiboView;
    private View ivAccountCancelView;
    private View tvMobileCodeView;
    private View tvRegisterPageView;
    private View tvCountryCodeView;
    private View rltMicrosoftView;
    private View ivPasswordCancelView;
    private View checkBoxHideShowView;
    private View tvPrivacyPolicyView;
    private View tvUserProtocolView;
    private View ivBackView;

    /**
     * Lookups go through Utils.findRequiredView or findRequiredViewAsType, so a layout that lacks
     * one of these ids, or holds a view of another type, throws during construction with the
     * quoted field or method text rather than leaving a null field. Steps run in order, so a
     * failure part-way leaves earlier fields already set on the fragment.
     */
    public LoginA0Fragment_ViewBinding(final LoginA0Fragment target, View source) {
        this.target = target;

        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
        // When a view both fills a field and gets a listener, the plain View is fetched first and
        // castView checks its type second; the untyped reference is the one stored and used for
        // wiring.
        View view = Utils.findRequiredView(source, R.id.et_account, "field 'edtAccount' and method 'onAccountChanged'");
        target.edtAccount = Utils.castView(view, R.id.et_account, "field 'edtAccount'", EditText.class);
        etAccountView = view;
        // Only afterTextChanged forwards anything, and it passes the live Editable. For example,
        // typing "ab" calls onAccountChanged twice, seeing "a" and then "ab"; text set from code
        // also triggers it.
        etAccountTextWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable editable) { target.onAccountChanged(editable); }
        };
        ((TextView) view).addTextChangedListener(etAccountTextWatcher);
        // Same pattern as the account field: every change to the password text reaches
        // onPasswordChanged with the current contents.
        view = Utils.findRequiredView(source, R.id.et_password, "field 'edtPassword' and method 'onPasswordChanged'");
        target.edtPassword = Utils.castView(view, R.id.et_password, "field 'edtPassword'", EditText.class);
        etPasswordView = view;
        etPasswordTextWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable editable) { target.onPasswordChanged(editable); }
        };
        ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier debounced click
        // has been re-enabled on the main thread, and that guard is shared by all views bound this
        // way, so a fast double tap calls onLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onLogin(v); }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPassword'");
        target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
        tvForgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onForgetPassword(v); }
        });
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_image_logo, "field 'ivLogo'", ImageView.class);
        target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_welcome_msg, "field 'tvWelcomeMsg'", TextView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRootView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_regist_account, "field 'tvRegist' and method 'onRegister'");
        target.tvRegist = Utils.castView(view, R.id.tv_regist_account, "field 'tvRegist'", TextView.class);
        tvRegistView = view;
        // onRegister takes no argument, so the clicked view is not passed on, whereas onLogin and
        // onForgetPassword receive it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onRegister(); }
        });
        // The three image buttons below each start a different login path; their handlers take no
        // view argument.
        view = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'ivLoginQQ' and method 'loginByQQ'");
        target.ivLoginQQ = Utils.castView(view, R.id.login_iv_qq, "field 'ivLoginQQ'", ImageView.class);
        ivLoginQQView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.loginByQQ(); }
        });
        view = Utils.findRequiredView(source, R.id.login_iv_weixin, "field 'ivLoginWeChat' and method 'loginByWeChat'");
        target.ivLoginWeChat = Utils.castView(view, R.id.login_iv_weixin, "field 'ivLoginWeChat'", ImageView.class);
        ivLoginWeChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.loginByWeChat(); }
        });
        view = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'ivLoginWeibo' and method 'loginByWeiBo'");
        target.ivLoginWeibo = Utils.castView(view, R.id.login_iv_weibo, "field 'ivLoginWeibo'", ImageView.class);
        ivLoginWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.loginByWeiBo(); }
        });
        // Views without a listener are fetched directly as their type and need no cleanup in
        // unbind beyond nulling the field.
        target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
        // The clear icon beside the account field calls onEditAccountCancel with the icon itself
        // as the argument.
        view = Utils.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'");
        target.ivAccountCancel = Utils.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'", ImageView.class);
        ivAccountCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onEditAccountCancel(v); }
        });
        view = Utils.findRequiredView(source, R.id.tv_mobile_code, "field 'tvMobileCode' and method 'onMobileCodeClick'");
        target.tvMobileCode = Utils.castView(view, R.id.tv_mobile_code, "field 'tvMobileCode'", TextView.class);
        tvMobileCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onMobileCodeClick(v); }
        });
        view = Utils.findRequiredView(source, R.id.tv_register_page, "field 'tvRegisterPage' and method 'onRegisterClick'");
        target.tvRegisterPage = Utils.castView(view, R.id.tv_register_page, "field 'tvRegisterPage'", TextView.class);
        tvRegisterPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onRegisterClick(v); }
        });
        // onCountryCodeClick takes no argument, unlike the neighbouring onMobileCodeClick and
        // onRegisterClick handlers.
        view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onCountryCodeClick'");
        target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        tvCountryCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onCountryCodeClick(); }
        });
        target.tvRegisterPre = Utils.findRequiredViewAsType(source, R.id.tv_register_pre, "field 'tvRegisterPre'", TextView.class);
        target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
        target.llBottomPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottomPrivacy'", LinearLayout.class);
        // The whole rltMicrosoft layout is the click target for onMSLogin, not the two image views
        // inside it that are bound after it.
        view = Utils.findRequiredView(source, R.id.rlt_microsoft, "field 'rltMicrosoft' and method 'onMSLogin'");
        target.rltMicrosoft = Utils.castView(view, R.id.rlt_microsoft, "field 'rltMicrosoft'", RelativeLayout.class);
        rltMicrosoftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onMSLogin(); }
        });
        target.ivMSDefault = Utils.findRequiredViewAsType(source, R.id.login_iv_microsoft_default, "field 'ivMSDefault'", ImageView.class);
        target.ivMSSelf = Utils.findRequiredViewAsType(source, R.id.login_iv_ms_self, "field 'ivMSSelf'", ImageView.class);
        target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'");
        target.ivPasswordCancel = Utils.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'", ImageView.class);
        ivPasswordCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onPasswordCancel(v); }
        });
        // The check box uses a plain OnCheckedChangeListener with no debouncing. Every toggle
        // reaches onPasswordHideShow with the new state, including changes made by setChecked from
        // code.
        view = Utils.findRequiredView(source, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'");
        target.checkBoxHideShow = Utils.castView(view, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow'", CheckBox.class);
        checkBoxHideShowView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) { target.onPasswordHideShow(isChecked); }
        });
        // The last three views are bound for their click handlers only and fill no fragment field,
        // so unbind only clears the binding's own reference to them.
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onPrivacyPolicy'");
        tvPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onPrivacyPolicy(v); }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onUserProtocol'");
        tvUserProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onUserProtocol(v); }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onBackClick(); }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the binding already reads
        // as cleared while the rest of the method still reaches the fragment's fields.
        LoginA0Fragment target = this.target;
        // A repeated unbind fails here before any field is touched, so the view references below
        // are never read after being nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to this layout's views, so the
        // fragment instance no longer holds a layout it has discarded.
        target.tvAccount = null;
        target.tvPassword = null;
        target.edtAccount = null;
        target.edtPassword = null;
        target.btnLogin = null;
        target.tvForgetPassword = null;
        target.ivLogo = null;
        target.tvWelcomeMsg = null;
        target.mRootView = null;
        target.tvRegist = null;
        target.ivLoginQQ = null;
        target.ivLoginWeChat = null;
        target.ivLoginWeibo = null;
        target.tvOtherLogin = null;
        target.ivAccountCancel = null;
        target.tvMobileCode = null;
        target.tvRegisterPage = null;
        target.tvCountryCode = null;
        target.tvRegisterPre = null;
        target.darkLayer = null;
        target.llBottomPrivacy = null;
        target.rltMicrosoft = null;
        target.ivMSDefault = null;
        target.ivMSSelf = null;
        target.llThirdPartyLogin = null;
        target.ivPasswordCancel = null;
        target.checkBoxHideShow = null;

        ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
        etAccountTextWatcher = null;
        etAccountView = null;
        ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
        etPasswordTextWatcher = null;
        etPasswordView = null;
        // Each anonymous click listener captures the fragment, so clearing it stops a later click
        // on a retained view from reaching a fragment that has been unbound.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvForgetPasswordView.setOnClickListener(null);
        tvForgetPasswordView = null;
        tvRegistView.setOnClickListener(null);
        tvRegistView = null;
        ivLoginQQView.setOnClickListener(null);
        ivLoginQQView = null;
        ivLoginWeChatView.setOnClickListener(null);
        ivLoginWeChatView = null;
        ivLoginWeiboView.setOnClickListener(null);
        ivLoginWeiboView = null;
        ivAccountCancelView.setOnClickListener(null);
        ivAccountCancelView = null;
        tvMobileCodeView.setOnClickListener(null);
        tvMobileCodeView = null;
        tvRegisterPageView.setOnClickListener(null);
        tvRegisterPageView = null;
        tvCountryCodeView.setOnClickListener(null);
        tvCountryCodeView = null;
        rltMicrosoftView.setOnClickListener(null);
        rltMicrosoftView = null;
        ivPasswordCancelView.setOnClickListener(null);
        ivPasswordCancelView = null;
        ((CompoundButton) checkBoxHideShowView).setOnCheckedChangeListener(null);
        checkBoxHideShowView = null;
        tvPrivacyPolicyView.setOnClickListener(null);
        tvPrivacyPolicyView = null;
        tvUserProtocolView.setOnClickListener(null);
        tvUserProtocolView = null;
        // Clearing the back button last completes the reverse of the constructor; after this, the
        // binding holds no views, watchers or fragment.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
