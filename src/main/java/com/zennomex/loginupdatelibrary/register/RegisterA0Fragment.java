/*
 * Runs the first registration screen, where the user enters a phone number with a country code,
 * requests an SMS code and must accept the terms before going on. Tapping the request button first
 * passes through an image or slider check when the settings read in init ask for one. doGetCaptcha
 * then sends the request through the base class and starts a 60-second countdown.
 * onGetCaptchaSuccess and onGetCaptchaError react to the reply by closing, refreshing or resetting
 * the check dialogs and the countdown. The countDownTimer field marks a running countdown and must
 * be cleared wherever the countdown ends.
 */
package com.zennomex.loginupdatelibrary.register;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.banner.CommonDialog;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.imagecode.ImageCodeDialog;
import com.zennomex.loginbaselibrary.fragment.register.BaseRegisterFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBaseRegisterFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import java.util.Objects;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RegisterA0Fragment extends BaseRegisterFragment implements IBaseRegisterFragment {

    @BindView(R2.id.rlt_phone)
    RelativeLayout rltPhone;
    @BindView(R2.id.rlt_code)
    RelativeLayout rltCode;
    @BindView(R2.id.ll_privacy_policy)
    LinearLayout llPrivacyPolicy;
    @BindView(R2.id.rlt_bottom_page)
    RelativeLayout rltBottomPage;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.tv_agree_privacy_policy)
    TextView tvAgreePrivacyPolicy;
    @BindView(R2.id.cb_accept_prerequisites)
    CheckBox cbAcceptPrerequisites;
    @BindView(R2.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R2.id.tv_unverification_code)
    TextView tvUnVerificationCode;
    /**
     * Non-null while a countdown runs. onPhoneChanged reads it to decide whether the request
     * button may be enabled, and onFinish, onGetCaptchaError and onDestroyView reset it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * These defaults apply when no settings are stored: the image check is on and the slider is
     * off. init may override both, and onGetCaptchaError can switch the image check back on.
     */
    private boolean enableImgCaptcha = true;
    private boolean enableSlideCode = false;
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x00000123;
    private CommonDialog mCommonDialog;
    private ImageCodeDialog mImageCodeDialog;
    /**
     * Completing the image check goes straight into the SMS request, tagged with the type "image".
     */
    private ImageCodeDialog.OnClickListener onImageCodeListener = (code,captchaKey) ->{
        doGetCaptcha(code,captchaKey,"image");
    };
    private DragImageCodeDialog mSlideCodeDialog;
    public static RegisterA0Fragment newInstance() {
        RegisterA0Fragment fragment = new RegisterA0Fragment();
        return fragment;
    }
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // 提起软键盘
        showSoftInput(edtPhone);
        tvAgreePrivacyPolicy.setText(showTextSpan());
        // The 11-character limit applies only when the label shown at start already reads +86.
        // Later changes of code go through onActivityResult.
        if ("+86".equals(tvCountryCode.getText().toString())){
            edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        init();
    }

    private void init(){
        // Without stored settings the field defaults stay. Both flags need isNeedSmsImageCaptcha
        // and differ only in captcha type, so at most one becomes true here. Any other type string
        // leaves both false, and the SMS is then requested directly.
        AppVersionResponse settings = Hippius.getConfig("global_set_info");
        if (settings != null) {
            enableImgCaptcha = settings.isNeedSmsImageCaptcha() && "image".equals(settings.getCaptchaType());
            enableSlideCode = settings.isNeedSmsImageCaptcha() && "slider".equals(settings.getCaptchaType());
        }
        // Only a change to checked opens the privacy dialog. Its back button unchecks the box,
        // which fires this listener with false, so the dialog does not reopen. Its agree button
        // sets a box that is already checked, which causes no new change event.
        cbAcceptPrerequisites.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                showPrivacyDialog();
            }
        });
    }

    /**
     * Builds the consent sentence with two clickable ranges that open the user agreement and the
     * privacy page.
     */
    private SpannableString showTextSpan() {
        SpannableString agreeText = new SpannableString(Utils.getString(R.string.base_agree_privacy_policy));
        //定义用户协议点击事件
        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Sets the tap highlight to the translucent color, so the clicked range does not
                // flash the default highlight.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(R.color.translucent));
                }
                ProtocolActivity.startActivity(getActivity(), ProtocolActivity.TYPE_USER_AGREEMENT);
            }
            @Override
            public void updateDrawState(TextPaint ds) {//用户协议文字显示
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉超链接下划线
            }
        };
        //定义隐私条款点击事件
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(R.color.translucent));
                }
                ProtocolActivity.startActivity(getActivity(), ProtocolActivity.TYPE_PRIVACY);
            }
            @Override
            public void updateDrawState(TextPaint ds) { //隐私条款文字显示
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去掉超链接下划线
            }
        };
        //给用户协议部分添加点击事件和文字颜色
        agreeText.setSpan(userProtocolSpan, 6, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The ranges 6 to 16 and 17 to 23 are fixed character offsets into the localized string,
        // so rewording that string means moving them. An end past the string length makes setSpan
        // throw.
        agreeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_page_color)), 6, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //给隐私条款部分添加点击事件和文字颜色
        agreeText.setSpan(privacyPolicySpan, 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_page_color)), 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAgreePrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());//使链接可点击
        return agreeText;
    }

    private void showPrivacyDialog() {
        // Shows the privacy page in a dialog that cannot be cancelled, so it closes only through
        // its back button, which unchecks the box, or its agree button, which checks it.
        final Dialog dialog = new Dialog(getActivity());
        // requireNonNull throws at once if the dialog has no window, instead of failing later.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.logineipa_dialog_privacy);
        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(Utils.getString(R.string.base_privacy_policy));

        dialog.findViewById(R.id.iv_back).setOnClickListener(v -> {
            dialog.dismiss();
            cbAcceptPrerequisites.setChecked(false);
        });

        LinearLayout linearLayout = dialog.findViewById(R.id.ll_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is built in code and added to fill the container. clearCache(true) also
        // drops the disk cache, so the page is fetched again.
        WebView webView = new WebView(getActivity());
        webView.clearCache(true);
        webView.setLayoutParams(params);
        linearLayout.addView(webView);
        //获取焦点
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 滚动到接近底部后才允许点击同意
            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Enables agree once the bottom of the view is within 100 px of the scaled content
                // end. Example: content height 2000 at scale 1.0, view height 800 and scrollY 1100
                // give 1900 <= 1900, so the button turns on. The listener needs API 23; on older
                // devices this check is never made and the button keeps whatever state the layout
                // gives it.
                if (webView.getContentHeight() * webView.getScale() - 100 <= webView.getHeight() + webView.getScrollY()) {
                    dialog.findViewById(R.id.tv_next_agree).setEnabled(true);
                }
            });
        }
        //禁止长点击
        webView.setLongClickable(false);
        // Pages can be inspected from a host only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //加载网页
        webView.loadUrl("https://lease.example/appFile/agreement/privacy-protocol.html");
        dialog.findViewById(R.id.tv_next_agree).setOnClickListener(v -> {
            dialog.dismiss();
            cbAcceptPrerequisites.setChecked(true);
        });
        dialog.show();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs the entry animation each time the fragment becomes visible.
        startAnimate();
    }
    /**
     * 开始所有的View动画
     */
    private void startAnimate() {
        // Each view is brought to full opacity and zero offset over 300 ms. The input rows and the
        // privacy row move along X, while the next button and the bottom area move along Y.
        rltPhone.animate().alpha(1).translationX(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        rltCode.animate().alpha(1).translationX(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        llPrivacyPolicy.animate().alpha(1).translationX(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        tvNextStep.animate().alpha(1).translationY(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        rltBottomPage.animate().alpha(1).translationY(0).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();

    }

    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(Editable editable) {
        // While a countdown runs, the button stays disabled until it ends.
        if (!StringUtils.isEmpty(editable.toString())) {
            tvGetCaptcha.setEnabled(countDownTimer == null);
        } else {
            // An empty number always disables the button, whether or not a countdown runs.
            tvGetCaptcha.setEnabled(false);
        }
        // Both text watchers feed changeNextStatus, so the next button follows whichever field
        // changed last.
        changeNextStatus();
    }

    @OnTextChanged(value = R2.id.edt_captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        changeNextStatus();
    }

    private void changeNextStatus() {
        String phone = edtPhone.getText().toString();
        String captcha = edtCaptcha.getText().toString();
        // Next is enabled only when both fields have text. Code length and consent are checked
        // later, in onNextStep.
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(captcha)) {
            tvNextStep.setEnabled(false);
        } else {
            tvNextStep.setEnabled(true);
        }
    }

    @OnClick({R2.id.tv_to_login})
    void onToLogin() {
        // Goes back to the previous fragment in the stack.
        pop();
    }

    @OnClick({ R2.id.tv_unverification_code})
    void onVerificationCode() {
        // A new dialog is built on every tap, and the field keeps only the latest one.
        mCommonDialog = CommonDialog.newInstance(getContext(), "\n1. 重启网络\n可能是网络延迟或服务器通信延迟导致无法接收短信。您可以尝试开关飞行模式，重新触发网络下发短信。\n2. 检查号码是否被设置为黑名单\n您可以在骚扰拦截中检查是否设置了拦截陌生短信、号码是否加入了黑名单。如果有，请您根据需要关闭拦截陌生短信功能、将号码移除黑名单。\n3. 检查SIM卡插入其它手机能否收到验证码\n将SIM卡插到其他手机上检查是否能收到验证码，如果第三方服务器通信延迟，可能导致验证码短信无法接收，建议联系运营商或三方APP进行处理\n");
        mCommonDialog.show();
    }

    @OnClick({R2.id.tv_get_captcha})
    void onGetCaptcha() {
        // The image check wins when both flags are true, which can happen after onGetCaptchaError
        // switches it on. The image dialog is built once and reused, while the slider dialog is
        // rebuilt on each tap. With neither check, the request goes out with null code, key and
        // type.
        if (enableImgCaptcha){
            if (mImageCodeDialog == null){
                mImageCodeDialog = ImageCodeDialog.newInstance(getContext(),1);
                mImageCodeDialog.setOnClickListener(onImageCodeListener);
            }
            mImageCodeDialog.show();
        } else if (enableSlideCode){
            hideSoftInput();
            mSlideCodeDialog = DragImageCodeDialog.newInstance(getContext());
            mSlideCodeDialog.setOnSlideFinishListener(mSlideFinishListener);
            mSlideCodeDialog.show();
        } else {
            doGetCaptcha(null,null,null);
        }
    }

    /**
     * Although declared below onGetCaptcha, this field is assigned when the fragment is
     * constructed, so it is set before any tap can use it.
     */
    private DragImageCodeDialog.OnSlideFinishListener mSlideFinishListener = (captchaCode, captchaVerification) -> {
        doGetCaptcha(captchaCode,captchaVerification,"slider");
    };

    private void doGetCaptcha(String captchaCode, String captchaVerification,String captchaType){
        // Disabled before sending, so a second tap cannot start a parallel request and countdown.
        tvGetCaptcha.setEnabled(false);
        // The request is sent first, and the countdown starts without waiting for the reply.
        // onGetCaptchaError cancels the countdown if the request fails.
        getPhoneCaptcha(edtPhone.getText().toString(), tvCountryCode.getText().toString(), captchaCode, captchaVerification,captchaType);
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction. The first tick at about 59999 ms shows
                // "59s", and a tick at 4300 ms shows "4s".
                int seconds = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the field lets onPhoneChanged enable the button again on later edits of
                // the number.
                countDownTimer = null;
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onGetCaptchaSuccess(Captcha captcha) {
        super.onGetCaptchaSuccess(captcha);
        // On success the image dialog is closed, while the slider dialog is given a passing result
        // rather than being dismissed here.
        if (mImageCodeDialog != null && mImageCodeDialog.isShowing()){
            mImageCodeDialog.dismiss();
        }
        if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()){
            mSlideCodeDialog.onCheckResult(true,null);
        }
    }

    @Override
    public void onGetCaptchaError(int status, String errorCode, String message) {
        super.onGetCaptchaError(status, errorCode, message);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        tvGetCaptcha.setEnabled(true);
        // A wrong check code keeps the open dialog for another attempt: the image is refreshed, or
        // the slider is told the check failed. Any other error closes both dialogs.
        if ("captcha.validate.captcha.incorrect".equals(errorCode)){
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()){
                mImageCodeDialog.refreshCode();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()){
                mSlideCodeDialog.onCheckResult(false,null);
            }
        } else {
            if (mImageCodeDialog != null && mImageCodeDialog.isShowing()){
                mImageCodeDialog.dismiss();
            }
            if (mSlideCodeDialog != null && mSlideCodeDialog.isShowing()){
                mSlideCodeDialog.dismiss();
            }
            // This error means a check code was required. Turning the image check on makes the
            // next tap go through the image dialog, overriding the settings read in init.
            if ("captcha.validate.captcha.notnull".equals(errorCode)){
                //启用图形验证码
                enableImgCaptcha = true;
            }
        }
    }

    /**
     * 输完验证码点击下一步的操作
     *
     * @param view
     */
    @OnClick({R2.id.tv_next_step})
    void onNextStep(View view) {
        // Consent is tested before the code. A code of 6 to 19 characters is passed to
        // checkCaptcha, so "123456" goes through while "12345" falls to the last branch.
        if (!cbAcceptPrerequisites.isChecked()){
            Toast("请先阅读并同意《示例租赁用户协议》和《隐私政策》");
        } else if (edtCaptcha.getText().length() >= 6 && edtCaptcha.getText().length() < 20) {
            checkCaptcha(edtCaptcha.getText().toString());
        } else {
            Toast("请重新设置密码，密码格式错误");
        }
    }
    @Override
    public void onDestroyView() {
        // The countdown would otherwise tick on into views that are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_register_a0;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero for enter and exit turns off the transition animations, leaving the on-screen
        // movement to startAnimate.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @OnClick(R2.id.tv_country_code)
    void selectCode() {
        // The chosen code comes back in onActivityResult under this request code.
        startActivityForResult(new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves both the shown code and the length filter unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String code = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(code);
            // setFilters replaces the whole filter array. Switching away from +86 therefore swaps
            // the 11-character limit for a 100-character one rather than adding to it.
            if ("+86".equals(code)){
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }
}
