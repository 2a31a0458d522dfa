/*
 * Builds the home screen with two tabs and starts the app-wide fetches. In onBindView, when no
 * access token is stored, it gets the tourist provider through ARouter. With no tourist token
 * either, it fetches one in the background and shows the first tab only when that finishes;
 * otherwise it logs the tourist in with the stored one. Global settings and the theme are
 * requested in parallel and posted on the RxBus. The start and every tab click go through showTab,
 * which hides every fragment and then shows or adds the one for the tag.
 */
package com.zennomex.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.communication.ITouristLoginProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contacts.fragment.MineFragment;
import com.zennomex.messages.fragment.MessageFragment;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Home: the messages and "me" tabs. Without an access token the user goes on as a tourist; the
 * app's global settings and theme are fetched at start.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG_MESSAGES = "messages";
    private static final String TAG_MINE = "mine";

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_main;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Holding neither token, the first tab waits for the tourist token, which its first
        // request needs.
        boolean noToken = false;
        // With a stored access token the whole tourist branch is skipped, so noToken stays false
        // and the messages tab is shown at the end of this method.
        if (StringUtils.isEmpty(Hippius.getAccessToken())) {
            ITouristLoginProvider tourist = ARouter.getInstance().navigation(ITouristLoginProvider.class);
            noToken = StringUtils.isEmpty(Hippius.getTouristToken());
            if (noToken) {
                // syncTouristToken runs on an io thread, and showTab is reached only when it
                // completes, back on the main thread where fragment transactions belong.
                Completable.fromAction(tourist::syncTouristToken).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> showTab(TAG_MESSAGES));
            } else {
                // A tourist token is already stored, so nothing waits on this login, and the tab
                // is shown at the end of this method.
                tourist.loginTourist();
            }
        }
        ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
        apiService.getGlobalSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> {
                    // Stored under "global_set_info" and also posted with postSticky, so the value
                    // is saved as well as broadcast.
                    Hippius.putConfig("global_set_info", settings);
                    RxBus.get().postSticky(settings);
                }, Throwable::printStackTrace);
        // Independent of the settings request; a failure of either one only prints its stack
        // trace.
        apiService.getAppTheme()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(theme -> RxBus.get().postSticky(theme), Throwable::printStackTrace);
        findViewById(R.id.tv_tab_messages).setOnClickListener(this::onTabClick);
        findViewById(R.id.tv_tab_mine).setOnClickListener(this::onTabClick);
        // While the tourist token is being fetched, the first tab is left to the completion
        // callback above.
        if (!noToken) {
            showTab(TAG_MESSAGES);
        }
    }

    private void onTabClick(View view) {
        // Any id other than the mine tab falls back to the messages tab.
        showTab(view.getId() == R.id.tv_tab_mine ? TAG_MINE : TAG_MESSAGES);
    }

    /**
     * A tab's page is made the first time it is shown and then kept.
     */
    private void showTab(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment the manager holds is hidden first, so only the chosen page is visible
        // afterwards.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment);
        }
        // The tag given when the page was added is how later calls find the same page instead of
        // making a new one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            transaction.add(R.id.flt_container, TAG_MINE.equals(tag) ? new MineFragment() : MessageFragment.newInstance(), tag);
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the transaction at once, so the next showTab's findFragmentByTag
        // already sees a page added here.
        transaction.commitNow();
        // Exactly one tab label ends up selected, the one matching the tag.
        findViewById(R.id.tv_tab_messages).setSelected(TAG_MESSAGES.equals(tag));
        findViewById(R.id.tv_tab_mine).setSelected(TAG_MINE.equals(tag));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means BaseActivity attaches no presenter and never calls createView.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
