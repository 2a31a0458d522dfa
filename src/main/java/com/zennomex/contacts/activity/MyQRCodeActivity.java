/*
 * Draws a 480-pixel square QR code for the text card:<tenantId>:<user id>, e.g. card:t1:42, with
 * the user id read from SPConfig under sp_userid.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.contacts.R;

/**
 * The QR code of the user's card in a tenant.
 */
public class MyQRCodeActivity extends SimplePage {
    private static final String TENANT_ID = "tenantId";
    private static final int SIZE = 480;

    public static void startActivity(Activity activity, String tenantId) {
        activity.startActivity(new Intent(activity, MyQRCodeActivity.class).putExtra(TENANT_ID, tenantId));
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_my_qrcode);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String card = "card:" + getIntent().getStringExtra(TENANT_ID) + ":" + SPConfig.getString("sp_userid", "");
        ImageView ivQRCode = new ImageView(this);
        ivQRCode.setContentDescription(card);
        try {
            // QRCodeWriter returns a 480×480 module map; each set bit becomes a black pixel, and
            // every other bit a white one, in an ARGB bitmap of the same size.
            BitMatrix matrix = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, SIZE, SIZE);
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < SIZE; x++) {
                for (int y = 0; y < SIZE; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ivQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        rows.addView(ivQRCode);
    }
}
