package com.zennomex.baselibrary.bean;

/**
 * A code the server sent: captchaKey names it when it is checked.
 */
public class Captcha {
    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }
}
