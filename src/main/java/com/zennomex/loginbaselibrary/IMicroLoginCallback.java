package com.zennomex.loginbaselibrary;

/**
 * The answer of the Microsoft sign-in.
 */
public interface IMicroLoginCallback {
    void onMicroLoginSuccess(String accessToken, String userName);

    void onMicroLoginError(int errorCode, String message);
}
