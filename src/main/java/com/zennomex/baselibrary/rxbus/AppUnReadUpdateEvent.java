/*
 * Carries the per-menu unread counts in a public, mutable field; IAppsProvider.refreshUnReadNum
 * posts it.
 */
package com.zennomex.baselibrary.rxbus;

import com.zennomex.baselibrary.bean.MenuUnReadInfo;

import java.util.ArrayList;

public class AppUnReadUpdateEvent {
    public ArrayList<MenuUnReadInfo> menuUnReadInfos;

    public AppUnReadUpdateEvent(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        this.menuUnReadInfos = menuUnReadInfos;
    }
}
