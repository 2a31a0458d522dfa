// Stand-in for the UMeng share SDK (not served): the platforms this app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS("sms"), EMAIL("email");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
