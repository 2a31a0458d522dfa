/*
 * Drives a phone-and-password login screen on top of the login base fragment. onBindView restores
 * the cached account and country code, picks light or dark styling, and shows only the third-party
 * and privacy sections that are enabled. Text watchers keep the field labels, clear icons and
 * login button in step with the two inputs. onLogin joins the country code and number and hands
 * them to startLogin, whose outcome comes back through onLoginComplete. The country code chosen in
 * a separate activity returns through onActivityResult, and both places that set the code also
 * reset the account length limit.
 */
package com.zennomex.loginupdatelibrary.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginbaselibrary.IMicroLoginCallback;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import java.util.Iterator;
import java.util.Objects;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

public class LoginA0Fragment extends BaseLoginFragment implements IBaseLoginFragment, IMicroLoginCallback {
    private static final String TAG = "LoginA0Fragment";
    @BindView(R2.id.rl_container)
    RelativeLayout mRootView;
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;
    @BindView(R2.id.tv_register_pre)
    TextView tvRegisterPre;
    @BindView(R2.id.iv_image_logo)
    ImageView ivLogo;
    @BindView(R2.id.tv_welcome_msg)
    TextView tvWelcomeMsg;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.et_account)
    EditText edtAccount;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.tv_password)
    TextView tvPassword;
    @BindView(R2.id.et_password)
    EditText edtPassword;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.cb_pwd_hide_show)
    CheckBox checkBoxHideShow;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R2.id.tv_mobile_code)
    TextView tvMobileCode;
    @BindView(R2.id.tv_register_page)
    TextView tvRegisterPage;
    @BindView(R2.id.ll_third_party_login)
    LinearLayout llThirdPartyLogin;
    @BindView(R2.id.login_iv_qq)
    ImageView ivLoginQQ;
    @BindView(R2.id.login_iv_weixin)
    ImageView ivLoginWeChat;
    @BindView(R2.id.login_iv_weibo)
    ImageView ivLoginWeibo;
    @BindView(R2.id.tv_other_login)
    TextView tvOtherLogin;
    @BindView(R2.id.ll_bottom)
    LinearLayout llBottomPrivacy;
    @BindView(R2.id.tv_regist_account)
    TextView tvRegist;
    @BindView(R2.id.rlt_microsoft)
    RelativeLayout rltMicrosoft;
    @BindView(R2.id.login_iv_microsoft_default)
    ImageView ivMSDefault;
    @BindView(R2.id.login_iv_ms_self)
    ImageView ivMSSelf;
    /**
     * Passed to startActivityForResult in onCountryCodeClick and matched in onActivityResult, so
     * those two uses must stay equal.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;

    public static LoginA0Fragment newInstance() {
        return new LoginA0Fragment();
    }

    @Override
    public String getLoginAccount() {
        return edtAccount.getText().toString();
    }

    @Override
    protected void onLoginComplete(final boolean isLoginSuccess, final String loginErrorInfo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isLoginSuccess) {
                    btnLogin.setEnabled(true);
                    edtPassword.setText("");
                    edtPassword.setHint("密码错误,请重新输入");
                    edtPassword.setHintTextColor(Utils.getColor(R.color.red_ed2d32));
                } else {
                    btnLogin.setEnabled(true);
                    // Account, password and the current country code are cached only after a
                    // successful login.
                    cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
                    cacheInterTelCode(tvCountryCode.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // A dark background switches text and icons to white variants. Otherwise the dark layer is
        // shown only when the system is in dark mode.
        boolean isDark = isDarkBackground();
        if (isDark) {
            setDarkIcon();
        } else {
            boolean isDarkMode = Utils.isDarkModeStatus(getContext());
            if (isDarkMode){
                darkLayer.setVisibility(View.VISIBLE);
            }
        }

        edtAccount.requestFocus();
        edtAccount.setSelection(edtAccount.getText().length());
        tvForgetPassword.setVisibility(isForgetPasswordEnable() ? View.VISIBLE : View.GONE);

        // The cached account replaces whatever the field holds, and the cursor is moved to its
        // end.
        String cacheAccount = getCacheAccount();
        if (cacheAccount != null) {
            edtAccount.setText(cacheAccount);
            edtAccount.setSelection(cacheAccount.length());
        }

        // The cached code must be applied before the length check below, since the filter is
        // chosen from the text of tvCountryCode.
        String codeInter = getCacheInterTelCode();
        if (!StringUtils.isEmpty(codeInter)){
            tvCountryCode.setText(codeInter);
        }

        // setFilters replaces the current filter list. For "+86" the account is capped at 11
        // characters, and for any other code at 100. onActivityResult repeats this rule and must
        // stay in line with it.
        if ("+86".equals(tvCountryCode.getText().toString())){
            edtAccount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        }else {
            edtAccount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        }

        initThirdPartyLogin();
        // The fragment registers as the Microsoft callback only when that login is enabled, so
        // onMicroLoginSuccess and onMicroLoginError fire only in that case.
        if (isMicrosoftLoginEnable()) {
            setMicrosoftCallback(this);
        }

        String title = getThirdPartTitle();
        if (!StringUtils.isEmpty(title)) {
            tvOtherLogin.setText(title);
        }

        // INVISIBLE rather than GONE keeps the space of the privacy row in the layout.
        llBottomPrivacy.setVisibility(isPrivacyEnable() ? View.VISIBLE : View.INVISIBLE);
    }

    private String getThirdPartTitle() {
        // The title comes from a JSON map keyed by locale, which here holds only zh_CN. For an
        // English header the key is en_US; optString returns null for it, so the first key in the
        // map (zh_CN) is used instead. Any exception makes the method return null, and the caller
        // then keeps the text from the layout.
        String language = Utils.getLanguageForHeader();
        String key = null;
        try {
            JSONObject jsonObject = new JSONObject("{\"zh_CN\":\"其他登录方式\"}");
            if (language.contains("en")) {
                key = "en_US";
            } else if (language.contains("zh")) {
                key = "zh_CN";
            }
            String title = jsonObject.optString(key, null);
            if (title == null) {
                Iterator<String> iterator = jsonObject.keys();
                if (iterator.hasNext()) {
                    key = iterator.next();
                    title = jsonObject.getString(key);
                }
            }
            return title;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks up a drawable by resource name and returns null when the fragment has no context.
     */
    private Drawable getUserMSIcon() {
        String name = "logineipa_login_microsoft_user";
        if (getContext() != null) {
            return Utils.getDrawable(name, getContext());
        } else {
            return null;
        }
    }

    @Override
    protected void clearAccount() {
        edtAccount.setText("");
    }

    private void initThirdPartyLogin() {
        // The container and each provider icon are toggled by their own flags.
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
        rltMicrosoft.setVisibility(isMicrosoftLoginEnable() ? View.VISIBLE : View.GONE);
        Drawable drawable = getUserMSIcon();
        // A custom Microsoft icon, when found, hides the default image and takes its place.
        // Without one, only the custom view is hidden and the default view keeps its layout
        // visibility.
        if (drawable != null) {
            ivMSDefault.setVisibility(View.GONE);
            ivMSSelf.setVisibility(View.VISIBLE);
            ivMSSelf.setImageDrawable(drawable);
        } else {
            ivMSSelf.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeviceStatus(boolean isAvailable) {
        // Besides the base handling, this clears the stored "sp_login_account" value and both
        // input fields, whatever isAvailable is.
        super.onDeviceStatus(isAvailable);
        SPConfig.putString("sp_login_account","");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置账号请输入框手动点击焦点
        edtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtAccount.setFocusableInTouchMode(true);
                return false;
            }
        });

        //设置密码输入框手动点击焦点
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"UseCompatLoadingForDrawables", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the field shows the error hint from onLoginComplete, a tap clears the text
                // and resets the hint colour to grey.
                if (edtPassword.getHint().equals("密码错误,请重新输入")) {
                    edtPassword.setText("");
                    edtPassword.setHintTextColor(Utils.getColor(R.color.text_dark_gray));
                }
                edtPassword.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Focus goes to the account field when it is empty and to the password field otherwise.
        // The other field is made non-focusable until it is tapped.
        if (StringUtils.isEmpty(edtAccount.getText().toString())){
            edtAccount.setFocusable(true);
            edtPassword.setFocusable(false);
            edtAccount.setFocusableInTouchMode(true);
            edtAccount.requestFocus();
        }else {
            edtAccount.setFocusable(false);
            edtPassword.setFocusable(true);
            edtPassword.setFocusableInTouchMode(true);
            edtPassword.requestFocus();
        }
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar text is used only on a light background, which is the opposite choice
        // from setDarkIcon.
        ImmersionBar.with(this)
                .statusBarDarkFont(!isDarkBackground())
                .init();
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_a0;
    }

    @OnClick(R2.id.tv_regist_account)
    public void onRegister() {
       startRegisterPage();
    }

    @OnClick(R2.id.tv_forget_password)
    void onForgetPassword(View view) {
        startForgetPage();
    }

    @OnClick(R2.id.tv_mobile_code)
    void onMobileCodeClick(View view) {
        start(LoginAMCodeFragment.newInstance());
    }

    @OnClick(R2.id.tv_register_page)
    void onRegisterClick(View view) {
        startRegisterPage();
    }

    @OnClick(R2.id.tv_privacy_policy)
    void onPrivacyPolicy(View view) {
        startPrivacy();
    }

    @OnClick(R2.id.tv_user_protocol)
    void onUserProtocol(View view) {
        startUserProtocol();
    }

    @OnClick(R2.id.tv_country_code)
    void onCountryCodeClick() {
        // The chosen code comes back in onActivityResult under REQUEST_CODE_FOR_COUNTRY_CODE.
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @OnClick(R2.id.iv_back)
    void onBackClick() {
        // After opening the home page, onBackPressedSupport finishes the hosting activity.
        Utils.openHomePage(getActivity());
        onBackPressedSupport();
    }

    /**
     * Text colour of the login button when the white-on-dark styling in setDarkIcon is applied.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";

    @SuppressLint("ResourceType")
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    private void startAnimate() {
        // Animates the root view to full opacity and no vertical offset over 300 ms, starting from
        // whatever alpha and offset it currently has. onCreateFragmentAnimator sets the enter and
        // exit animations to 0, so this is the only entry effect.
        mRootView.animate().alpha(1).translationY(0)
                .setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
    }

    @OnClick(R2.id.login_iv_weibo)
    void loginByWeiBo() {
        startLoginByWeiBo();
    }

    @OnClick(R2.id.login_iv_weixin)
    void loginByWeChat() {
        startLoginByWeChat();
    }

    @OnClick(R2.id.login_iv_qq)
    void loginByQQ() {
        startLoginByQQ();
    }

    @OnClick(R2.id.btn_login)
    void onLogin(View view) {
        // The button is disabled only after the number passes Utils.isInteger. A non-numeric
        // account shows a toast and leaves the button enabled.
        String codeCountry = tvCountryCode.getText().toString();
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        if (!Utils.isInteger(account)){
            Toast(Utils.getString(R.string.base_check_phone_tip));
            return;
        }

        btnLogin.setEnabled(false);
        // The sent account is code, dash, then number. For example, "+86" and "123" become
        // "+86-123".
        account = codeCountry+"-"+account;
        startLogin(account, password);
    }
    @OnClick(R2.id.rlt_microsoft)
    void onMSLogin() {
        // The loading dialog is dismissed here only if starting Microsoft login throws. Otherwise
        // onMicroLoginError dismisses it.
        showLoading();
        try {
            startLoginByMicrosoft();
        } catch (Exception e) {
            dismissLoading();
        }
    }

    @OnTextChanged(value = R2.id.et_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable editable) {
        // The label and clear icon appear only while the account has text. The label uses
        // INVISIBLE so the layout does not shift.
        if (editable.toString().length() > 0) {
            tvAccount.setVisibility(View.VISIBLE);
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setVisibility(View.INVISIBLE);
            ivAccountCancel.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @OnClick(R2.id.iv_account_cancel)
    void onEditAccountCancel(View view) {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View view) {
        edtPassword.setText("");
    }

    @OnTextChanged(value = R2.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        // The label, the clear icon and the show/hide checkbox appear only while the password has
        // text.
        if (editable.toString().length() > 0) {
            tvPassword.setVisibility(View.VISIBLE);
            ivPasswordCancel.setVisibility(View.VISIBLE);
            checkBoxHideShow.setVisibility(View.VISIBLE);
        } else {
            tvPassword.setVisibility(View.INVISIBLE);
            ivPasswordCancel.setVisibility(View.GONE);
            checkBoxHideShow.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this fragment's own request updates the code and re-applies
        // the same 11-or-100 length rule used in onBindView.
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String code = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
                tvCountryCode.setText(code);
                if ("+86".equals(code)){
                    edtAccount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                }else {
                    edtAccount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
                }
            }
        }
    }

    @OnCheckedChanged(R2.id.cb_pwd_hide_show)
    void onPasswordHideShow(boolean isChecked) {
        // A checked box shows the password as visible text. Resetting the input type moves the
        // cursor, so it is put back at the end.
        edtPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPassword.setSelection(edtPassword.length());
    }

    private void changeLoginBtnStatus() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // The login button is enabled only when both fields are non-empty. Both text watchers call
        // this method.
        if (account.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator animator = super.onCreateFragmentAnimator();
        animator.setEnter(0);
        animator.setExit(0);
        return animator;
    }

    private void setDarkIcon() {
        tvRegist.setTextColor(Color.WHITE);
        tvAccount.setTextColor(Color.WHITE);
        edtAccount.setTextColor(Color.WHITE);
        tvPassword.setTextColor(Color.WHITE);
        edtPassword.setTextColor(Color.WHITE);
        tvWelcomeMsg.setTextColor(Color.WHITE);
        tvRegisterPre.setTextColor(Color.WHITE);
        tvCountryCode.setTextColor(Color.WHITE);
        // 0x80FFFFFF is white at about half opacity (alpha 128 of 255) for the hint text.
        edtAccount.setHintTextColor(0x80FFFFFF);
        edtPassword.setHintTextColor(0x80FFFFFF);
        ivAccountCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        ivPasswordCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        checkBoxHideShow.setBackgroundResource(R.drawable.logineipa_checkbox_visible_invisible_white);
        btnLogin.setBackgroundResource(R.drawable.loginupdate_login_button_background_color_selecter_blue);
        btnLogin.setTextColor(Color.parseColor(COLOR_BLUE));

        tvForgetPassword.setTextColor(Color.WHITE);
        ivLoginQQ.setImageResource(R.drawable.loginupdate_login_iv_qq_white);
        ivLoginWeChat.setImageResource(R.drawable.loginupdate_login_iv_weixin_white);
        ivLoginWeibo.setImageResource(R.drawable.loginupdate_login_iv_weibo_white);
        tvOtherLogin.setTextColor(Color.WHITE);
    }

    @Override
    public void onMicroLoginSuccess(String accessToken, String userName) {
        startMicrosoftLogin(accessToken, userName);
    }

    @Override
    public void onMicroLoginError(int errorCode, String message) {
        dismissLoading();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }


    @Override
    public boolean onBackPressedSupport() {
        // Finishes the hosting activity instead of popping the fragment. Returning true marks the
        // back event as handled.
        Objects.requireNonNull(getActivity()).finish();
        return true;
    }
}
