/*
 * Shows one of two fixed texts, chosen by the int extra that startActivity passes. TYPE_PRIVACY
 * selects the privacy policy title and text; the back arrow finishes the page, and the base class
 * sizes the status bar spacer.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

/**
 * The text of the privacy policy (type 7) or the user agreement (type 8).
 */
public class ProtocolActivity extends BaseActivity {
    private static final String TYPE = "type";
    public static final int TYPE_PRIVACY = 7;
    public static final int TYPE_USER_AGREEMENT = 8;

    public static void startActivity(Activity activity, int type) {
        activity.startActivity(new Intent(activity, ProtocolActivity.class).putExtra(TYPE, type));
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_protocol;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // A missing extra defaults to TYPE_PRIVACY, and any value other than 7, not just 8,
        // selects the user agreement.
        boolean privacy = getIntent().getIntExtra(TYPE, TYPE_PRIVACY) == TYPE_PRIVACY;
        ((TextView) findViewById(R.id.tv_title)).setText(privacy ? R.string.base_privacy_policy : R.string.base_user_agreement);
        ((TextView) findViewById(R.id.tv_content)).setText(privacy ? R.string.base_privacy_policy_text : R.string.base_user_agreement_text);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, so BaseActivity attaches none.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
