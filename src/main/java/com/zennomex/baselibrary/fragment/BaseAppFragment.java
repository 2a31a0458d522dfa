package com.zennomex.baselibrary.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * A page that shows the user's applications: opens them, follows their downloads and unread counts.
 */
public abstract class BaseAppFragment<P extends BasePresenter<V>, V> extends BaseFragment<P, V> {
    public static final String SP_APP_VERSION = "sp_app_version_";
    private Disposable downloadDisposable;

    /**
     * The colour resource of the page, handed to the screens it opens.
     */
    protected abstract int getPageColor();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadDisposable = RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), this::onDownloadUpdate);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshUnReadNum();
    }

    protected void refreshUnReadNum() {
    }

    public void onDownloadUpdate(AppDownloadEvent event) {
    }

    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return null;
    }

    /**
     * A native application opens its route, any other its url in WebActivity; one under
     * maintenance shows its notice instead.
     */
    protected void openApplication(Application application) {
        AppMaintenanceList.MaintenanceInfo maintenance = getMaintenanceInfo(application.getMenuId());
        if (maintenance != null) {
            Toast(maintenance.getNotice());
            return;
        }
        if (Constants.APPLICATION_NATIVE.equalsIgnoreCase(application.getMenuType())) {
            ARouter.getInstance().build(application.getMenuUrl()).withInt("PAGE_COLOR", getPageColor()).navigation(getActivity());
        } else {
            WebActivity.startActivityForResult(this, application.getMenuUrl(), application, 0, 1);
        }
    }

    /**
     * How many of the applications (of the given menu type, null for all) have a newer package
     * than the one installed.
     */
    protected int getUpdateAbleNum(ArrayList<Application> applications, String menuType) {
        int num = 0;
        for (Application application : applications) {
            if (menuType != null && !menuType.equals(application.getMenuType())) {
                continue;
            }
            if (!StringUtils.isEmpty(application.getDownloadUrl()) && !StringUtils.isEmpty(application.getVersion())
                    && !application.getVersion().equals(SPConfig.getString(SP_APP_VERSION + application.getMenuId(), null))) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onDestroyView() {
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        super.onDestroyView();
    }
}
