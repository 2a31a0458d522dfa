/*
 * A config entry identified by configCode; ConfigType holds the code value USER.
 */
package com.zennomex.baselibrary.bean;

public class ExternalSysConfig {
    private String configCode;

    public String getConfigCode() {
        return configCode;
    }

    public static final class ConfigType {
        public static final String USER = "USER";
    }
}
