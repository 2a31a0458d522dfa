/*
 * Read-only server settings: whether SMS needs an image captcha, which captcha type to use, and
 * two flags for the avatar and the mine page style.
 */
package com.zennomex.baselibrary.dto;

/**
 * The app's global settings from the server ("global_set_info").
 */
public class AppVersionResponse {
    private boolean needSmsImageCaptcha;
    private String captchaType;
    private boolean avatarRight;
    private boolean minePageStyleList;

    public boolean isNeedSmsImageCaptcha() {
        return needSmsImageCaptcha;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public boolean isAvatarRight() {
        return avatarRight;
    }

    public boolean isMinePageStyleList() {
        return minePageStyleList;
    }
}
