/*
 * Callbacks to the "me" page. onExternalSysConfig gets true with the config and a null message, or
 * false with a null config and an error message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

public interface IMineFragment {
    void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> list);

    void onExternalSysConfig(boolean success, ExternalSysConfig config, String errMsg);

    void onRefreshBackground();

    void requestFloatPermission();

    void onPhoneStateListenerOn();

    void onPhoneStateListenerOFF();
}
