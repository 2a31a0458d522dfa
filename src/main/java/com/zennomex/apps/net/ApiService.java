/*
 * Declares the Retrofit GET endpoints that AppsProvider combines: the user's applications,
 * maintenance notices, organizations, ads and per-menu unread counts. Each is returned as an
 * Observable of the parsed body, and the paths resolve against the client's base URL.
 */
package com.zennomex.apps.net;

import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ApiService {
    @GET("hipspfm/v1/applications/mine")
    Observable<ArrayList<Application>> getMineApplications();

    /**
     * Unlike the others, this returns a wrapper whose content list holds the entries.
     */
    @GET("hipsam/v1/maintenances")
    Observable<AppMaintenanceList> getMaintenances();

    @GET("hipspfm/v1/applications/organizations")
    Observable<ArrayList<Organization>> getOrganizations();

    @GET("hipspfm/v1/applications/ads")
    Observable<ArrayList<AppAdsInfo2>> getAds();

    @GET("hipspfm/v1/applications/unread")
    Observable<ArrayList<MenuUnReadInfo>> getUnReadInfos();
}
