/*
 * Wraps the maintenances response, whose content holds one entry per menu; AppsProvider scans
 * those entries by menu id.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

public class AppMaintenanceList {
    private ArrayList<MaintenanceInfo> content;

    /**
     * Null when the response has no content; AppsProvider then uses an empty list.
     */
    public ArrayList<MaintenanceInfo> getContent() {
        return content;
    }

    /**
     * A menu under maintenance and the notice shown for it.
     */
    public static class MaintenanceInfo {
        private String menuId;
        private String notice;

        public String getMenuId() {
            return menuId;
        }

        public String getNotice() {
            return notice;
        }
    }
}
