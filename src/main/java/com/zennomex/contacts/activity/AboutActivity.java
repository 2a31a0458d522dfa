/*
 * Shows two text rows: the app name, then the installed versionName formatted into base_version.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zennomex.contacts.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends SimplePage {

    /**
     * Opened without extras and for no result.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_about);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        addText(getString(R.string.app_name));
        try {
            // The app looks up its own package, but NameNotFoundException is checked and must be
            // caught; when it is thrown, only the name row appears.
            addText(getString(R.string.base_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
