/*
 * Serves three screens from one activity, chosen by the page extra. The main settings have buttons
 * that reopen this activity as the safe or the language page. The safe page hosts
 * BindThirdPartFragment, and the language page's buttons store a code and close. Title and content
 * follow the same choice, and finish hands back the UserInfo the activity was started with.
 */
package com.zennomex.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.BindThirdPartFragment;

/**
 * The settings: rows to the safe page (third-party accounts) and the language page; it returns the
 * user info it was given.
 */
public class SettingActivity extends SimplePage {
    private static final String USER_INFO = "userInfo";
    private static final String PAGE = "page";
    private static final String PAGE_SAFE = "safe";
    private static final String PAGE_LANGUAGE = "language";
    /**
     * Each pair is the label shown and the code stored under Utils.SP_LANGUAGE, which
     * getLanguageForHeader returns from then on.
     */
    private static final String[][] LANGUAGES = {{"简体中文", "zh_CN"}, {"English", "en_US"}, {"日本語", "ja_JP"}};

    public static void startActivity(Fragment fragment, UserInfo userInfo) {
        Intent intent = new Intent(fragment.getContext(), SettingActivity.class).putExtra(USER_INFO, userInfo);
        // Request code 2 with no page extra opens the main settings for a result.
        fragment.startActivityForResult(intent, 2);
    }

    public static void startActivity(Fragment fragment, String page) {
        // Opens the given page directly, for no result.
        fragment.startActivity(new Intent(fragment.getContext(), SettingActivity.class).putExtra(PAGE, page));
    }

    @Override
    protected String getPageTitle() {
        String page = getIntent().getStringExtra(PAGE);
        // safe and language get their own titles; any other or missing page gets the settings
        // title.
        return getString(PAGE_SAFE.equals(page) ? R.string.base_safe : PAGE_LANGUAGE.equals(page)
                ? R.string.base_language : R.string.base_setting);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String page = getIntent().getStringExtra(PAGE);
        if (PAGE_SAFE.equals(page)) {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.flt_container);
            rows.addView(container);
            // A recreated activity has savedInstanceState, so the fragment is added only the first
            // time.
            if (savedInstanceState == null) {
                loadRootFragment(R.id.flt_container, new BindThirdPartFragment());
            }
        } else if (PAGE_LANGUAGE.equals(page)) {
            for (String[] language : LANGUAGES) {
                addButton(language[0], v -> {
                    SPConfig.putString(Utils.SP_LANGUAGE, language[1]);
                    finish();
                });
            }
        } else {
            // Sub-pages start without USER_INFO, so they set no result of their own.
            addButton(getString(R.string.base_safe), v -> startActivity(new Intent(this, SettingActivity.class).putExtra(PAGE, PAGE_SAFE)));
            addButton(getString(R.string.base_language), v -> startActivity(new Intent(this, SettingActivity.class).putExtra(PAGE, PAGE_LANGUAGE)));
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish to reach the caller; the UserInfo goes back
        // unchanged.
        UserInfo userInfo = getIntent().getParcelableExtra(USER_INFO);
        if (userInfo != null) {
            setResult(RESULT_OK, new Intent().putExtra(USER_INFO, userInfo));
        }
        super.finish();
    }
}
