package com.zennomex.baselibrary.dto;

/**
 * An image captcha: the PNG in base64 and the key the answer is sent with.
 */
public class ImageCaptcha {
    private String captchaKey;
    private String image;

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getImage() {
        return image;
    }
}
