package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

/**
 * The user's applications and what the server says of each menu.
 */
public interface IAppsProvider extends IProvider {
    String PROVIDER = "/apps/appsprovider";

    ArrayList<Application> getMineApplications();

    AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId);

    Organization getTenantInfoByMenuId(String menuId);

    AppAdsInfo2 getAppAdsInfo2(String menuId);

    /**
     * Asks the server for the unread counts and posts them as an AppUnReadUpdateEvent.
     */
    void refreshUnReadNum();
}
