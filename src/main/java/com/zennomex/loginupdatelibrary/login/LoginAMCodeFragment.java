/*
 * Phone-code login page. getCode asks the SMS code endpoint with the phone and dialling code and
 * keeps the returned key. loginByCode posts the sms grant through BaseLoginFragment.login, with
 * the phone joined as code and number, the key and the typed code. Home opens on success, and
 * failures show as toasts.
 */
package com.zennomex.loginupdatelibrary.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.loginupdatelibrary.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Logging in with a code sent to the phone.
 */
public class LoginAMCodeFragment extends BaseLoginFragment {
    private TextView tvCountryCode;
    private EditText edtPhone;
    private EditText edtCode;
    /**
     * Key of the last code sent; null until a code request succeeds.
     */
    private String captchaKey;

    public static LoginAMCodeFragment newInstance() {
        return new LoginAMCodeFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_am_code;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCountryCode = view.findViewById(R.id.tv_country_code);
        edtPhone = view.findViewById(R.id.edt_phone);
        edtCode = view.findViewById(R.id.edt_captcha);
        // Wires the three actions. Back pops this page off the fragment stack.
        view.findViewById(R.id.tv_get_captcha).setOnClickListener(v -> getCode());
        view.findViewById(R.id.btn_login).setOnClickListener(v -> loginByCode());
        view.findViewById(R.id.iv_back).setOnClickListener(v -> pop());
    }

    private void getCode() {
        // Phone and dialling code are sent as typed, as separate parameters. The login step joins
        // them.
        RetrofitClient.getInstance().getService(ApiService.class)
                .getLoginCaptcha(edtPhone.getText().toString(), tvCountryCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptcha, e -> Toast(Utils.getError(e)[1]));
    }

    private void onCaptcha(Captcha captcha) {
        captchaKey = captcha.getCaptchaKey();
        Toast(Utils.getString(R.string.base_code_sent));
    }

    private void loginByCode() {
        Map<String, String> fields = new HashMap<>();
        fields.put("grant_type", "sms");
        // Joined in the same account form startLogin uses, so "+86" and "13800000000" give
        // "+86-13800000000".
        fields.put("phone", tvCountryCode.getText().toString() + "-" + edtPhone.getText().toString());
        // Retrofit rejects a null value in a field map, so without a requested code the key is
        // sent empty.
        fields.put("captchaKey", captchaKey == null ? "" : captchaKey);
        fields.put("captcha", edtCode.getText().toString());
        login(fields);
    }

    @Override
    protected void onLoginComplete(boolean isLoginSuccess, String loginErrorInfo) {
        // Success needs nothing here, because BaseLoginFragment opens home and finishes the
        // activity.
        if (!isLoginSuccess) {
            Toast(loginErrorInfo);
        }
    }

    @Override
    protected void clearAccount() {
        // Clears only the phone field.
        edtPhone.setText("");
    }

    @Override
    public String getLoginAccount() {
        return edtPhone.getText().toString();
    }
}
