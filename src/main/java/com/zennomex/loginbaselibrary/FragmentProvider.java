package com.zennomex.loginbaselibrary;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.R;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.login.LoginAMCodeFragment;
import com.zennomex.loginupdatelibrary.register.RegisterA0Fragment;
import com.zennomex.loginupdatelibrary.register.RegisterA2Fragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The pages of the login flow this app uses.
 */
public final class FragmentProvider {
    private static final FragmentProvider INSTANCE = new FragmentProvider();

    public static FragmentProvider getInstance() {
        return INSTANCE;
    }

    public SupportFragment getLoginFragment() {
        return LoginA0Fragment.newInstance();
    }

    /**
     * The e-mail step where the app registers by e-mail (setting register_by_email), else the
     * phone step.
     */
    public SupportFragment getRegisterFragment() {
        return Hippius.getApplicationContext().getResources().getBoolean(R.bool.register_by_email)
                ? RegisterA2Fragment.newInstance() : RegisterA0Fragment.newInstance();
    }

    /**
     * A user who forgot the password logs in with a code sent to the phone.
     */
    public SupportFragment getForgetPasswordFragment() {
        return LoginAMCodeFragment.newInstance();
    }
}
