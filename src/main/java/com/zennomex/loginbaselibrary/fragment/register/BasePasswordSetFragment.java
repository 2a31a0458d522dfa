/*
 * Password step of registration. Subclasses collect the password and call register with the
 * captcha key and account from the code step. The server call runs on IO and returns on the main
 * thread to onRegisterSuccess or onRegisterError.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import androidx.fragment.app.FragmentManager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The password step: creates the account on the server, then goes back to the login page.
 */
public abstract class BasePasswordSetFragment extends BaseFragment<BasePresenter<IBasePasswordSetFragment>, IBasePasswordSetFragment>
        implements IBasePasswordSetFragment {

    @Override
    protected BasePresenter<IBasePasswordSetFragment> createPresenter() {
        return null;
    }

    @Override
    protected IBasePasswordSetFragment createView() {
        return this;
    }

    protected void register(String captchaKey, String account, RegisterInfo registerInfo) {
        // Both outcome handlers are public members of IBasePasswordSetFragment, so a subclass can
        // override its reaction to each.
        RetrofitClient.getInstance().getService(ApiService.class).register(captchaKey, account, registerInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> onRegisterSuccess(), e -> onRegisterError(Utils.getError(e)[1]));
    }

    @Override
    public void onRegisterSuccess() {
        Toast(Utils.getString(R.string.base_register_success));
        // Popping with a null name and the inclusive flag removes every entry on the parent
        // manager's back stack, including each pushed register step.
        getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onRegisterError(String message) {
        Toast(message);
    }
}
