/*
 * Serializable bean for one menu entry as the server sends it. Only the id, name, icon and type
 * have setters, so the other fields are read-only once parsed.
 */
package com.zennomex.baselibrary.bean;

import java.io.Serializable;

/**
 * A menu entry of the user: a native screen (menuUrl is its route), an online page (menuUrl) or a
 * package the user downloads (downloadUrl, version).
 */
public class Application implements Serializable {
    /**
     * The key shared with the maintenance, organization, ad and unread entries. It is also the
     * suffix of the SP_APP_VERSION key under which a downloaded version is stored.
     */
    private String menuId;
    private String menuName;
    private String menuIcon;
    private String menuType;
    private String menuUrl;
    /**
     * AppDownloadActivity compares this with the stored version; equal values mark the entry
     * installed, and a null value never does.
     */
    private String version;
    /**
     * Entries whose downloadUrl is empty get no row in the download list. The URL also serves as
     * the SPConfig key read when a download starts.
     */
    private String downloadUrl;
    private String coverNavBarFlag;
    private String pushExtra;
    private String argsExtra;
    private String bannerSplashExtra;
    private String displayDirection;
    private String skeletonScreen;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCoverNavBarFlag() {
        return coverNavBarFlag;
    }

    public String getPushExtra() {
        return pushExtra;
    }

    public String getArgsExtra() {
        return argsExtra;
    }

    public String getBannerSplashExtra() {
        return bannerSplashExtra;
    }

    public String getDisplayDirection() {
        return displayDirection;
    }

    public String getSkeletonScreen() {
        return skeletonScreen;
    }
}
