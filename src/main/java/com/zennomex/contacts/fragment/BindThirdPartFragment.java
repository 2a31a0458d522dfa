package com.zennomex.contacts.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.SimplePage;
import com.zennomex.contacts.presenter.BindThirdPartFragmentPresenter;
import com.zennomex.signin.SignInService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The safe page: the user's bound third-party accounts, with bind and unbind.
 */
public class BindThirdPartFragment extends BaseFragment<BindThirdPartFragmentPresenter, IBindThirdPartFragment>
        implements IBindThirdPartFragment {
    private static final String[] PLATFORMS = {"qq", "wechat", "weibo", "microsoft"};
    private LinearLayout accounts;

    @Override
    protected Object setLayout() {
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
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().getThirdPartInfos();
    }

    /**
     * The platform's sign-in gives the codes the server binds.
     */
    private void bind(String platform) {
        if ("wechat".equals(platform)) {
            IWXAPI wxapi = Hippius.getWxapi();
            if (wxapi == null || !wxapi.isWXAppInstalled()) {
                Toast(Utils.getString(R.string.base_wechat_not_installed));
                return;
            }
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
        accounts.removeAllViews();
        if (infos.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.base_no_data);
            accounts.addView(empty);
        }
        for (BindThirdPartInfo info : infos) {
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
