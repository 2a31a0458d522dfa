/*
 * Holds a menu id and its organization id; both are only read here, as nothing in this class sets
 * them.
 */
package com.zennomex.baselibrary.bean;

public class Organization {
    private String menuId;
    private String organizationId;

    public String getMenuId() {
        return menuId;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
