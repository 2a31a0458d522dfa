/*
 * Menu-level actions on the "me" page: an app entry clicked, or one of the fixed items opened.
 */
package com.zennomex.contacts.widget;

import com.zennomex.baselibrary.bean.Application;

public interface IMineStyleEventListener {
    void onItemClick(Application application);

    void startSafeFragment();

    void onInformationClick();

    void onPrivacyClick();

    void onLanguageChange();

    void onAboutClick();
}
