/*
 * Builds a non-cancelable ad dialog from the builder's data: the title and image are set once in
 * the constructor. The details text and the close icon pass this dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the builder's listeners. Back and outside taps don't close it, and clicks
 * don't dismiss it either; a listener must, and it can read noShowAgain() first.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

/**
 * An application's ad: its image and title, "details", close and "don't show again".
 */
public class AdsDialog extends Dialog {
    private final CheckBox cbNoShowAgain;

    /**
     * builder.appAdsInfo is read at once, so setAppAdsInfo must come before build; the listeners
     * are read only on click.
     */
    private AdsDialog(Activity activity, Builder builder) {
        super(activity);
        setContentView(R.layout.base_dialog_ads);
        setCancelable(false);
        cbNoShowAgain = findViewById(R.id.cb_no_show_again);
        ((TextView) findViewById(R.id.tv_title)).setText(builder.appAdsInfo.getTitle());
        ImageLoadUtils.loadImage(findViewById(R.id.iv_ads), builder.appAdsInfo.getImageUrl(), 0);
        findViewById(R.id.tv_detail).setOnClickListener(v -> builder.onDetail.onClick(this, BUTTON_POSITIVE));
        findViewById(R.id.iv_close).setOnClickListener(v -> builder.onCancel.onClick(this, BUTTON_NEGATIVE));
    }

    /**
     * The checkbox's state at the moment of the call, so read it inside a listener.
     */
    public boolean noShowAgain() {
        return cbNoShowAgain.isChecked();
    }

    /**
     * Each setter returns the builder for chaining; every build gives a new dialog.
     */
    public static class Builder {
        private AppAdsInfo2 appAdsInfo;
        private DialogInterface.OnClickListener onDetail;
        private DialogInterface.OnClickListener onCancel;

        public Builder setAppAdsInfo(AppAdsInfo2 appAdsInfo) {
            this.appAdsInfo = appAdsInfo;
            return this;
        }

        public Builder setOnDetailListener(DialogInterface.OnClickListener listener) {
            this.onDetail = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnClickListener listener) {
            this.onCancel = listener;
            return this;
        }

        public AdsDialog build(Activity activity) {
            return new AdsDialog(activity, this);
        }
    }
}
