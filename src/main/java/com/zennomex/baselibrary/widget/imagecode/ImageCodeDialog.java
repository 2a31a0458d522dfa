/*
 * Shows an image captcha of the given type with a field for its code: show() and a tap on the
 * image both fetch a new one. Ok hands the typed text and the current key to the listener but does
 * not dismiss. The caller closes the dialog, or calls refreshCode after a wrong answer.
 */
package com.zennomex.baselibrary.widget.imagecode;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.dto.ImageCaptcha;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the server's image captcha; ok hands the typed code and the captcha's key on.
 */
public class ImageCodeDialog extends Dialog {
    /**
     * Sent with every request, alongside the kind "image".
     */
    private final int type;
    private final ImageView ivCode;
    private final EditText edtCode;
    private OnClickListener listener;
    /**
     * Null until the first image arrives; each refresh replaces it.
     */
    private String captchaKey;

    public interface OnClickListener {
        void onClick(String code, String captchaKey);
    }

    private ImageCodeDialog(Context context, int type) {
        super(context);
        this.type = type;
        setContentView(R.layout.base_dialog_image_code);
        ivCode = findViewById(R.id.iv_code);
        edtCode = findViewById(R.id.edt_code);
        ivCode.setOnClickListener(v -> refreshCode());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(edtCode.getText().toString(), captchaKey);
            }
        });
    }

    public static ImageCodeDialog newInstance(Context context, int type) {
        return new ImageCodeDialog(context, type);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        refreshCode();
    }

    public void refreshCode() {
        // The typed text is cleared at once, since it belongs to the image being replaced.
        edtCode.setText("");
        // IO thread for the call, main thread for the result; a failure is only printed, and the
        // old image and key stay.
        RetrofitClient.getInstance().getService(ApiService.class).getImageCaptcha("image", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptcha, Throwable::printStackTrace);
    }

    private void onCaptcha(ImageCaptcha captcha) {
        captchaKey = captcha.getCaptchaKey();
        ivCode.setImageBitmap(captcha.toBitmap());
    }
}
