/*
 * Results the presenter passes back to the third-party binding page: the account list, and each
 * bind or unbind outcome with its error message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.BindThirdPartInfo;

import java.util.ArrayList;

public interface IBindThirdPartFragment {
    void onThirdPartInfos(ArrayList<BindThirdPartInfo> infos);

    void onThirdPartError(String message);

    void onBindThirdPartSuccess();

    void onBindThirdPartError(String message);

    void onUnBindSuccess();

    void onUnBindError(String message);
}
