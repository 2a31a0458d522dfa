package com.zennomex.baselibrary.dto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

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

    public Bitmap toBitmap() {
        byte[] png = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
