/*
 * Shows a password entry step in a sign-up flow and submits the registration. A factory packs
 * country code, account, captcha key and captcha into the fragment's arguments; `onBindView` opens
 * the keyboard and copies three of them into fields. Typing re-checks the password and toggles the
 * register button. Pressing it builds a `RegisterInfo` from the stored account and the typed
 * password and passes it to the inherited `register`.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.fragment.register.BasePasswordSetFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import java.util.regex.Pattern;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PasswordSetAFragment extends BasePasswordSetFragment implements IBasePasswordSetFragment {

    private static final String COUNTRY_CODE = "countryCode";
    private static final String ACCOUNT = "account";
    private static final String CAPTCHA_KEY = "captchaKey";
    private static final String CAPTCHA = "captcha";

    @BindView(R2.id.rlt_password)
    RelativeLayout rltPassword;
    @BindView(R2.id.tv_register)
    TextView tvRegister;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.tv_to_login)
    TextView tvToLogin;

    private String countryCode;
    private String account;
    private String captchaKey;

    /**
     * Fragments made here always carry the argument bundle that `getArgs` later reads.
     */
    public static PasswordSetAFragment newInstance(String countryCode, String account, String captchaKey, String captcha) {

        PasswordSetAFragment fragment = new PasswordSetAFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COUNTRY_CODE, countryCode);
        bundle.putString(ACCOUNT, account);
        bundle.putString(CAPTCHA_KEY, captchaKey);
        bundle.putString(CAPTCHA, captcha);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(edtPassword);
        // `getArguments()` is read here, so `account` is only set once the view is bound;
        // `onRegister` relies on that.
        getArgs(getArguments());
    }

    private void getArgs(Bundle arguments) {
        countryCode = arguments.getString(COUNTRY_CODE);
        account = arguments.getString(ACCOUNT);
        captchaKey = arguments.getString(CAPTCHA_KEY);
    }

    /**
     * Runs on each return to visibility, so the animation replays every time.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    private void startAnimate() {
        // Animates both views to full opacity and zero offset over 300 ms, decelerating.
        rltPassword.animate().alpha(1).translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300).start();
        tvRegister.animate().alpha(1).translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300).start();
    }

    @OnTextChanged(value = R2.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        String password = editable.toString();
        // `Pattern.matches` needs the whole string to match, hence the leading and trailing `.*`.
        boolean letter = Pattern.matches(".*[a-zA-Z].*", password);
        boolean number = Pattern.matches(".*[0-9].*", password);
        // Disabled when outside 6–30 characters or missing a letter or digit. Example: "abc12" (5
        // chars) disables; "abc123" enables. Empty text has no letter, so it also disables.
        if (0 < password.length() && password.length() < 6 || password.length() > 30 || !letter || !number) {
            tvRegister.setEnabled(false);
        } else {
            tvRegister.setEnabled(true);
        }
    }

    @OnClick(R2.id.tv_to_login)
    void onToLogin(View view) {
        // Replaces this fragment with the login fragment and pops this one off the stack.
        startWithPop(FragmentProvider.getInstance().getLoginFragment());
    }

    @OnClick(R2.id.tv_register)
    void onRegister(View view) {
        hideSoftInput();
        RegisterInfo registerInfo = new RegisterInfo();
        // An account containing "@" is sent as an email only. Otherwise it is sent as both phone
        // and email, together with the country code.
        if (account.contains("@")) {
            registerInfo.setEmail(account);
        } else {
            registerInfo.setPhone(account);
            registerInfo.setEmail(account);
            registerInfo.setInternationalTelCode(countryCode);
        }
        registerInfo.setPassword(edtPassword.getText().toString());
        // The captcha key from the arguments goes with the account and the filled-in info.
        register(captchaKey, account, registerInfo);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_password_set_a;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator animator = super.onCreateFragmentAnimator();
        // Zero clears the enter and exit transition animations; exit and pop animations are still
        // taken from the superclass animator.
        animator.setEnter(0);
        animator.setExit(0);
        return animator;
    }
}
