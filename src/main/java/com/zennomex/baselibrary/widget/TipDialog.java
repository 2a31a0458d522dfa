/*
 * Collects title, message, button texts and listeners in Builder, and build turns them into a
 * platform AlertDialog; the outer class holds nothing else. Each build makes a new dialog from the
 * values set so far, so a builder can be reused.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A question with a cancel and an ok button.
 */
public class TipDialog {
    public static class Builder {
        private String title;
        private String content;
        private String cancelText;
        private String okText;
        private DialogInterface.OnClickListener onCancel;
        private DialogInterface.OnClickListener onOk;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setOnCancelClickListener(DialogInterface.OnClickListener listener) {
            this.onCancel = listener;
            return this;
        }

        public Builder setOnOkClickListener(DialogInterface.OnClickListener listener) {
            this.onOk = listener;
            return this;
        }

        public AlertDialog build(Activity activity) {
            // Cancel is the negative button and ok the positive one, so listeners get
            // BUTTON_NEGATIVE or BUTTON_POSITIVE. The platform dialog closes itself after either
            // button, also when its listener is null. The dialog comes back unshown.
            return new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                    .setNegativeButton(cancelText, onCancel).setPositiveButton(okText, onOk).create();
        }
    }
}
