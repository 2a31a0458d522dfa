/*
 * Wraps an AlertDialog holding the message and one ok button that dismisses it; newInstance
 * creates it unshown, and show() displays it.
 */
package com.zennomex.baselibrary.widget.banner;

import android.app.AlertDialog;
import android.content.Context;

import com.zennomex.baselibrary.R;

/**
 * A notice with one button that closes it.
 */
public class CommonDialog {
    private final AlertDialog dialog;

    private CommonDialog(Context context, String text) {
        dialog = new AlertDialog.Builder(context).setMessage(text)
                .setPositiveButton(R.string.base_ok, (d, which) -> d.dismiss()).create();
    }

    public static CommonDialog newInstance(Context context, String text) {
        return new CommonDialog(context, text);
    }

    public void show() {
        dialog.show();
    }
}
