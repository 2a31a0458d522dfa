/*
 * Outcome callbacks of the registration request made by the password step.
 */
package com.zennomex.loginbaselibrary.fragment.register;

public interface IBasePasswordSetFragment {
    void onRegisterSuccess();

    void onRegisterError(String message);
}
