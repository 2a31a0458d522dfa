/*
 * Lists each of the user's applications that has a download URL, with its name, version and a
 * button. The button is disabled when the version stored after the last completed download equals
 * the current one. A tap starts, pauses or resumes a download through RetrofitDownloadClient. The
 * button's tag marks that a download was started, and the client's pause flag decides which way a
 * tap goes. Each callback updates the button and posts an AppDownloadEvent with the menu id,
 * status and progress on the RxBus.
 */
package com.zennomex.apps;

import android.os.Bundle;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contacts.activity.SimplePage;

import java.io.File;

/**
 * The user's applications with their versions; "update" downloads a package (tap again to pause or
 * go on), and every step is posted as an AppDownloadEvent.
 */
@Route(path = "/apps/downloadactivity")
public class AppDownloadActivity extends SimplePage {

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_app_manage);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The list is whatever the provider last loaded; before its first refresh it is empty and
        // the page has no rows.
        IAppsProvider provider = (IAppsProvider) ARouter.getInstance().build(IAppsProvider.PROVIDER).navigation();
        for (Application application : provider.getMineApplications()) {
            // Entries without a download URL get no row and no button.
            if (StringUtils.isEmpty(application.getDownloadUrl())) {
                continue;
            }
            String installed = SPConfig.getString(BaseAppFragment.SP_APP_VERSION + application.getMenuId(), null);
            addText(application.getMenuName() + " " + application.getVersion());
            // A null version never counts as installed. For example, version "1.2" with "1.2"
            // stored gives a disabled installed button, while "1.3" against "1.2" gives an enabled
            // update button.
            boolean upToDate = application.getVersion() != null && application.getVersion().equals(installed);
            Button button = addButton(getString(upToDate ? R.string.base_installed : R.string.base_update), null);
            button.setEnabled(!upToDate);
            button.setOnClickListener(v -> download(application, button));
        }
    }

    private void download(Application application, Button button) {
        String url = application.getDownloadUrl();
        RetrofitDownloadClient client = RetrofitDownloadClient.getInstance();
        // A set tag with the client not paused means a download is running, so this tap only
        // pauses it. Otherwise the tap starts a new download or resumes a paused one.
        if (button.getTag() != null && !client.isPause(url)) {
            client.pause(url, true);
            return;
        }
        // The pause flag is cleared before downloadFile is called, so a paused download goes on.
        client.pause(url, false);
        button.setTag(url);
        // Packages go into an "apps" folder in the app's files directory, each named by its menu
        // id plus ".zip".
        String dir = new File(getFilesDir(), "apps").getPath() + File.separator;
        // The first argument is a long stored in SPConfig under the URL itself, or 0 when nothing
        // is stored.
        client.downloadFile(SPConfig.getLong(url, 0), url, application.getMenuId() + ".zip", dir, new DownloadCallback() {
            @Override
            public void onProgress(String url, int progress) {
                button.setText(progress + "%");
                post(AppDownloadEvent.STATUS_DOWNLOADING, progress);
            }

            @Override
            public void onCompleted(String url, String path) {
                // Storing the version here is what makes the row show as installed the next time
                // the list is built.
                SPConfig.putString(BaseAppFragment.SP_APP_VERSION + application.getMenuId(), application.getVersion());
                button.setText(R.string.base_installed);
                button.setEnabled(false);
                post(AppDownloadEvent.STATUS_COMPLETED, 100);
            }

            @Override
            public void onError(String url, String message) {
                button.setText(R.string.base_update);
                // Clearing the tag makes the next tap start a download instead of pausing.
                button.setTag(null);
                post(AppDownloadEvent.STATUS_ERROR, 0);
            }

            @Override
            public void onPause(String url) {
                button.setText(R.string.base_continue);
                post(AppDownloadEvent.STATUS_PAUSED, 0);
            }

            // Each event carries the menu id, so listeners can tell which application it concerns.
            private void post(int status, int progress) {
                RxBus.get().post(new AppDownloadEvent(application.getMenuId(), status, progress));
            }
        });
    }
}
