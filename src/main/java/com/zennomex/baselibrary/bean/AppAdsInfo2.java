/*
 * One ad entry of the list AppsProvider loads, with its id, title, image and redirect URL.
 */
package com.zennomex.baselibrary.bean;

public class AppAdsInfo2 {
    /**
     * Matched with equals against the menu id passed to getAppAdsInfo2; the first match wins.
     */
    private String menuId;
    private String adUuid;
    private String title;
    private String imageUrl;
    private String redirectUrl;

    public String getMenuId() {
        return menuId;
    }

    public String getAdUuid() {
        return adUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
