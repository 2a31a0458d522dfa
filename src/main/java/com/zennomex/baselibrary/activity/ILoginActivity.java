package com.zennomex.baselibrary.activity;

/**
 * A screen that logs the user in: a 401 there goes back to the caller instead of logging out.
 */
public interface ILoginActivity {
    boolean isLoginPage();
}
