/*
 * Code step of registration. Subclasses call getPhoneCaptcha or getEmailCaptcha, which remember
 * the account and country code and request a code; the returned captcha key is kept. checkCaptcha
 * then sends that key with the typed code. When the server accepts it, PasswordSetAFragment starts
 * with the country code, account, key and code. This state lives in fields, so checkCaptcha must
 * follow a successful code request.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.loginupdatelibrary.register.PasswordSetAFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * A registration step: asks the server for a code sent to a phone or an e-mail, checks the code
 * and goes on to the password step.
 */
public abstract class BaseRegisterFragment extends BaseFragment<BasePresenter<IBaseRegisterFragment>, IBaseRegisterFragment>
        implements IBaseRegisterFragment {
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Account, country code and captcha key carry over from the code request to the password step.
     * countryCode stays null for e-mail.
     */
    private String account;
    private String countryCode;
    private String captchaKey;

    @Override
    protected BasePresenter<IBaseRegisterFragment> createPresenter() {
        return null;
    }

    @Override
    protected IBaseRegisterFragment createView() {
        return this;
    }

    protected void getPhoneCaptcha(String phone, String countryCode, String captchaCode,
                                   String captchaVerification, String captchaType) {
        this.account = phone;
        this.countryCode = countryCode;
        request(apiService.getPhoneCaptcha(phone, countryCode, captchaCode, captchaVerification, captchaType));
    }

    protected void getEmailCaptcha(String email) {
        this.account = email;
        // Cleared so that a country code from an earlier phone request is not passed on with an
        // e-mail account.
        this.countryCode = null;
        request(apiService.getEmailCaptcha(email));
    }

    private void request(Observable<Captcha> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaSuccess, e -> {
                    String[] error = Utils.getError(e);
                    // Only an HttpException carries a status. Any other failure, such as a network
                    // error, reports -1.
                    onGetCaptchaError(e instanceof HttpException ? ((HttpException) e).code() : -1, error[0], error[1]);
                });
    }

    /**
     * The code was sent; its key names it when it is checked.
     */
    @Override
    public void onGetCaptchaSuccess(Captcha captcha) {
        captchaKey = captcha.getCaptchaKey();
    }

    @Override
    public void onGetCaptchaError(int status, String errorCode, String message) {
        Toast(message);
    }

    /**
     * A right code opens the password step.
     */
    protected void checkCaptcha(String captcha) {
        // Before any code is received captchaKey is null, and Retrofit leaves a null query
        // parameter out of the request.
        apiService.checkCaptcha(captchaKey, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> start(PasswordSetAFragment.newInstance(countryCode, account, captchaKey, captcha)),
                        e -> Toast(Utils.getError(e)[1]));
    }
}
