package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.bean.Captcha;

public interface IBaseRegisterFragment {
    void onGetCaptchaSuccess(Captcha captcha);

    /**
     * status: the HTTP status; errorCode: the server's error code, e.g.
     * captcha.validate.captcha.incorrect.
     */
    void onGetCaptchaError(int status, String errorCode, String message);
}
