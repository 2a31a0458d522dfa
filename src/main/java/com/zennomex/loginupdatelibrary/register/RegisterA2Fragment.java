/*
 * Second step of email registration: collects an email address and a verification code, asks for a
 * code to be sent with a roughly sixty-second countdown on the get-code button, and submits the
 * code through checkCaptcha. The shared countDownTimer field is set only while a countdown runs.
 * onEmailChanged reads it to keep the get-code button off, and it is cleared on finish, on a send
 * error and when the view is destroyed. Each time the fragment becomes visible, its rows and
 * button animate into place, and the fragment transition animations are set to zero.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.register.BaseRegisterFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBaseRegisterFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RegisterA2Fragment extends BaseRegisterFragment implements IBaseRegisterFragment {

    @BindView(R2.id.rlt_email)
    RelativeLayout rltEmail;
    @BindView(R2.id.rlt_code)
    RelativeLayout rltCode;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R2.id.edt_email)
    EditText edtEmail;
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;
    /**
     * Non-null exactly while a countdown is running; cancel does not call onFinish, so every
     * cancel site nulls it by hand.
     */
    private CountDownTimer countDownTimer;

    public static RegisterA2Fragment newInstance() {
        return new RegisterA2Fragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_register_a2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(edtEmail);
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
    public void onSupportVisible() {
        super.onSupportVisible();
        // The animation ends at full opacity and zero offset, so repeating it on a later
        // visibility leaves the views where they are.
        startAnimate();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // With enter and exit set to 0, startAnimate is the only motion when the fragment appears.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    private void startAnimate() {
        // The email and code rows slide horizontally and the next button slides vertically, all
        // over 300 ms with deceleration.
        rltEmail.animate()
                .alpha(1f)
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        rltCode.animate()
                .alpha(1f)
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        tvNextStep.animate()
                .alpha(1f)
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @OnTextChanged(value = R2.id.edt_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onEmailChanged(Editable editable) {
        // Any non-empty text enables the button once no countdown runs; the email format is not
        // checked here.
        if (!StringUtils.isEmpty(editable.toString())) {
            // For example, typing "a" during a countdown leaves the button disabled; onFinish
            // re-enables it later.
            tvGetCaptcha.setEnabled(countDownTimer == null);
        } else {
            tvGetCaptcha.setEnabled(false);
        }
        changeNextStatus();
    }

    @OnTextChanged(value = R2.id.edt_captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        // The code's own content is not checked here; only the emptiness of both fields matters.
        changeNextStatus();
    }

    /**
     * Next is enabled only when both fields are non-empty; both watchers call this, so an edit to
     * either field re-evaluates the button.
     */
    private void changeNextStatus() {
        String email = edtEmail.getText().toString();
        String code = edtCaptcha.getText().toString();
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(code)) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha() {
        // Disabled before the request so a second tap cannot send again; it stays off until
        // onFinish or onGetCaptchaError.
        tvGetCaptcha.setEnabled(false);
        getEmailCaptcha(edtEmail.getText().toString());
        // The first tick shows "59s", because 59999 / 1000 truncates to 59; later ticks count down
        // once a second.
        countDownTimer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the timer lets onEmailChanged enable the button again on later edits.
                countDownTimer = null;
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onGetCaptchaError(int status, String message, String path) {
        // After the base handling, the countdown is stopped and the button reset so the user can
        // ask again at once.
        super.onGetCaptchaError(status, message, path);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        tvGetCaptcha.setEnabled(true);
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View view) {
        // Only the code is passed; the email is not read here.
        checkCaptcha(edtCaptcha.getText().toString());
    }

}
