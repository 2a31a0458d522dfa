/*
 * Holds a tenant's id and name, a position string and two int values, all readable only.
 */
package com.zennomex.baselibrary.bean;

public class TenantUserInfo extends JsonParcelable {
    /**
     * The CREATOR comes from JsonParcelable's creator for this class, because Android's Parcelable
     * handling needs a public static CREATOR field.
     */
    public static final Creator<TenantUserInfo> CREATOR = creator(TenantUserInfo.class);
    private String tenantId;
    private String tenantName;
    private String masterPosition;
    private int masterOrganization;
    private int haveQrCode;

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getMasterPosition() {
        return masterPosition;
    }

    public int getMasterOrganization() {
        return masterOrganization;
    }

    public int getHaveQrCode() {
        return haveQrCode;
    }
}
