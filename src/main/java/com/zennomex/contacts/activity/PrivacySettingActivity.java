/*
 * Shows one switch bound to the boolean SP_CONTACT_PRIVACY in SPConfig. It starts from the stored
 * value, true when none was saved, and every toggle writes the new value at once.
 */
package com.zennomex.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.contacts.R;

/**
 * Whether other users may find the user by phone number; kept on the device.
 */
public class PrivacySettingActivity extends SimplePage {
    /**
     * Public, so other code can read the same key.
     */
    public static final String SP_CONTACT_PRIVACY = "sp_contact_privacy";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_privacy_setting);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Switch findByPhone = new Switch(this);
        findByPhone.setText(R.string.base_find_me_by_phone);
        findByPhone.setChecked(SPConfig.getBoolean(SP_CONTACT_PRIVACY, true));
        findByPhone.setOnCheckedChangeListener((v, checked) -> SPConfig.putBoolean(SP_CONTACT_PRIVACY, checked));
        rows.addView(findByPhone);
    }
}
