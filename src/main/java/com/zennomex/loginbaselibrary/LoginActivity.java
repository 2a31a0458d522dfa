/*
 * Hosts the login flow in one container layout reached by its route, and starts it with the login
 * page from FragmentProvider. It reports itself as the login page and creates neither a presenter
 * nor a view of its own.
 */
package com.zennomex.loginbaselibrary;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.ILoginActivity;
import com.zennomex.baselibrary.config.Constants;

@Route(path = Constants.LOGIN_ROUTE)
public class LoginActivity extends BaseActivity implements ILoginActivity {

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_container;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Android restores the fragments itself when the activity is recreated, so the root page
        // is loaded only on a fresh start. Loading it again would stack a second login page.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getLoginFragment());
        }
    }

    @Override
    public boolean isLoginPage() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
