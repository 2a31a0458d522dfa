/*
 * Runs a slider captcha in a dialog: show() displays it and fetches a slider image, and onCaptcha
 * stores its key and bitmap on the main thread. When the user lifts the finger, the listener gets
 * the slider's progress as text and the stored key. The caller checks these and reports through
 * onCheckResult, which dismisses on success or resets the slider and loads a new image on failure.
 */
package com.zennomex.baselibrary.widget.dragimagecode;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.dto.ImageCaptcha;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A slider captcha: the user slides to the gap in the server's image; the slider's position (a
 * percentage of the image's width) and the captcha's key are handed on when the slide ends.
 */
public class DragImageCodeDialog extends Dialog {
    private final ImageView ivImage;
    private final SeekBar sbSlider;
    private OnSlideFinishListener listener;
    /**
     * Null until the first image arrives, so a slide before that hands on a null key; each new
     * image replaces it.
     */
    private String captchaKey;

    public interface OnSlideFinishListener {
        /**
         * captchaCode carries the progress as text, e.g. "57", and captchaVerification the captcha
         * key.
         */
        void onSlideFinish(String captchaCode, String captchaVerification);
    }

    private DragImageCodeDialog(Context context) {
        super(context);
        setContentView(R.layout.base_dialog_drag_image_code);
        ivImage = findViewById(R.id.iv_image);
        sbSlider = findViewById(R.id.sb_slider);
        sbSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSlideFinish(String.valueOf(seekBar.getProgress()), captchaKey);
                }
            }
        });
    }

    public static DragImageCodeDialog newInstance(Context context) {
        return new DragImageCodeDialog(context);
    }

    public void setOnSlideFinishListener(OnSlideFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The dialog shows first and the image fills in when the request returns; each show
        // fetches a fresh image.
        super.show();
        loadImage();
    }

    /**
     * A right answer closes the dialog; a wrong one brings a new image.
     */
    public void onCheckResult(boolean success, String message) {
        if (success) {
            dismiss();
        } else {
            loadImage();
        }
    }

    private void loadImage() {
        // The slider returns to the start before the request, while the old image may still show.
        sbSlider.setProgress(0);
        // The call runs on the IO scheduler and its result arrives on the main thread, where views
        // may be touched. A failure is only printed, so the previous image and key stay.
        RetrofitClient.getInstance().getService(ApiService.class).getImageCaptcha("slider", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptcha, Throwable::printStackTrace);
    }

    private void onCaptcha(ImageCaptcha captcha) {
        captchaKey = captcha.getCaptchaKey();
        ivImage.setImageBitmap(captcha.toBitmap());
    }
}
