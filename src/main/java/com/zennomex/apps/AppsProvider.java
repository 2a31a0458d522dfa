/*
 * Serves, as an ARouter provider, the user's applications and, per menu id, the maintenance
 * notice, organization and ad, all held in memory. refreshUnReadNum, also run from init, requests
 * the four lists together and replaces them only once all four have arrived. It then requests the
 * unread counts and posts them in an AppUnReadUpdateEvent. Each lookup scans its list and returns
 * the first entry with an equal menu id, or null; until a refresh succeeds they all see empty
 * lists.
 */
package com.zennomex.apps;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.apps.net.ApiService;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppUnReadUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The user's applications from the server, with their maintenance, organization and ad. Each
 * refresh loads them anew and posts the unread counts.
 */
@Route(path = IAppsProvider.PROVIDER)
public class AppsProvider implements IAppsProvider {
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Volatile because the refresh assigns these on an io thread while getters run on others; this
     * class only ever replaces each list whole.
     */
    private volatile ArrayList<Application> applications = new ArrayList<>();
    private volatile ArrayList<AppMaintenanceList.MaintenanceInfo> maintenances = new ArrayList<>();
    private volatile ArrayList<Organization> organizations = new ArrayList<>();
    private volatile ArrayList<AppAdsInfo2> ads = new ArrayList<>();

    @Override
    public void init(Context context) {
        refreshUnReadNum();
    }

    @Override
    public ArrayList<Application> getMineApplications() {
        return applications;
    }

    @Override
    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        for (AppMaintenanceList.MaintenanceInfo info : maintenances) {
            // The first entry whose id equals menuId wins; later duplicates are never reached.
            if (info.getMenuId().equals(menuId)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public Organization getTenantInfoByMenuId(String menuId) {
        for (Organization organization : organizations) {
            if (organization.getMenuId().equals(menuId)) {
                return organization;
            }
        }
        return null;
    }

    @Override
    public AppAdsInfo2 getAppAdsInfo2(String menuId) {
        for (AppAdsInfo2 ad : ads) {
            if (ad.getMenuId().equals(menuId)) {
                return ad;
            }
        }
        return null;
    }

    @Override
    public void refreshUnReadNum() {
        // zip waits for one result from each of the four requests. If any of them fails, no list
        // is replaced, the unread request is never made and the error is only printed.
        Observable.zip(apiService.getMineApplications(), apiService.getMaintenances(), apiService.getOrganizations(),
                apiService.getAds(), (a, m, o, ad) -> {
                    applications = a;
                    // The maintenance content may be null; an empty list keeps the lookup loop
                    // working.
                    maintenances = m.getContent() == null ? new ArrayList<>() : m.getContent();
                    organizations = o;
                    ads = ad;
                    return true;
                })
                .flatMap(ok -> apiService.getUnReadInfos())
                .subscribeOn(Schedulers.io())
                .subscribe(unread -> RxBus.get().postSticky(new AppUnReadUpdateEvent(unread)), Throwable::printStackTrace);
    }
}
