/*
 * Lists the user's bound third-party accounts, each with an unbind button, above bind buttons for
 * four platforms. Bind codes reach the presenter by two routes: for "wechat" the answer comes back
 * as a SendAuth.Resp on RxBus, and for the rest through a SignInService callback. Every successful
 * bind or unbind reloads the list, as does each onResume, and each error is shown as a toast.
 */
package com.zennomex.contacts.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.SimplePage;
import com.zennomex.contacts.presenter.BindThirdPartFragmentPresenter;
import com.zennomex.signin.SignInService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The safe page: the user's bound third-party accounts, with bind and unbind.
 */
public class BindThirdPartFragment extends BaseFragment<BindThirdPartFragmentPresenter, IBindThirdPartFragment>
        implements IBindThirdPartFragment {
    /**
     * Gives one bind button per entry, in this order, and the same strings go to the presenter as
     * the platform.
     */
    private static final String[] PLATFORMS = {"qq", "wechat", "weibo", "microsoft"};
    private LinearLayout accounts;
    private Disposable weChatAnswers;

    @Override
    protected Object setLayout() {
        // The view tree is built in code: first the accounts container, which onThirdPartInfos
        // refills, then the bind buttons.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        accounts = new LinearLayout(getContext());
        accounts.setOrientation(LinearLayout.VERTICAL);
        root.addView(accounts);
        for (String platform : PLATFORMS) {
            SimplePage.addButton(getContext(), root,
                    getString(R.string.base_bind, platform), v -> bind(platform));
        }
        return root;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        weChatAnswers = RxBus.get().register(SendAuth.Resp.class, AndroidSchedulers.mainThread(), resp -> {
            // Only answers tagged "bind", the state passed to Utils.askWeChat below, start a bind;
            // others are ignored here.
            if ("bind".equals(resp.state)) {
                // A new random UUID is made for each bind attempt.
                getPresenter().bindThirdPart(resp.code, UUID.randomUUID().toString(), "wechat");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposed before the views are torn down, so a late answer cannot reach a fragment
        // without views.
        weChatAnswers.dispose();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().getThirdPartInfos();
    }

    /**
     * The platform's sign-in gives the codes the server binds; WeChat's comes back through
     * WXEntryActivity.
     */
    private void bind(String platform) {
        if ("wechat".equals(platform)) {
            // Returns right away either way; when askWeChat returns false the user is told
            // instead.
            if (!Utils.askWeChat("bind")) {
                Toast(Utils.getString(R.string.base_wechat_not_installed));
            }
            return;
        }
        SignInService.signIn(platform, new SignInService.Callback() {
            @Override
            public void onSuccess(String openCode, String userName) {
                getPresenter().bindThirdPart(openCode, UUID.randomUUID().toString(), platform);
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast(message);
            }
        });
    }

    @Override
    public void onThirdPartInfos(ArrayList<BindThirdPartInfo> infos) {
        // Cleared first so repeated refreshes replace rows rather than add to them; an empty list
        // shows a no-data text.
        accounts.removeAllViews();
        if (infos.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.base_no_data);
            accounts.addView(empty);
        }
        for (BindThirdPartInfo info : infos) {
            // Each button unbinds the very info object it was built for.
            SimplePage.addButton(getContext(), accounts,
                    getString(R.string.base_unbind, info.getPlatform(), info.getOpenName()), v -> getPresenter().unBindThirdPart(info));
        }
    }

    @Override
    public void onThirdPartError(String message) {
        Toast(message);
    }

    @Override
    public void onBindThirdPartSuccess() {
        getPresenter().getThirdPartInfos();
    }

    @Override
    public void onBindThirdPartError(String message) {
        Toast(message);
    }

    @Override
    public void onUnBindSuccess() {
        getPresenter().getThirdPartInfos();
    }

    @Override
    public void onUnBindError(String message) {
        Toast(message);
    }

    @Override
    protected BindThirdPartFragmentPresenter createPresenter() {
        return new BindThirdPartFragmentPresenter();
    }

    @Override
    protected IBindThirdPartFragment createView() {
        return this;
    }
}
