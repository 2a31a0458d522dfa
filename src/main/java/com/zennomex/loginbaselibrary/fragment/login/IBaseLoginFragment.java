package com.zennomex.loginbaselibrary.fragment.login;

public interface IBaseLoginFragment {
    String getLoginAccount();

    /**
     * Whether this device may still be used for the account; the cached account is dropped.
     */
    void onDeviceStatus(boolean isAvailable);
}
