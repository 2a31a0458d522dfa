/*
 * Shared string and int constants used as keys, type tags and route names, grouped in nested
 * classes by area. Most are compile-time constants. A few flags are assigned in a static block,
 * and some int type codes are left non-final, so those are read at runtime.
 */
package com.zennomex.baselibrary.config;

public class Constants {
    //application title
    public static final String APPLICATION_TITLE = "application_title";
    /**
     * Item-kind tags: title, category title, divider and blank row, plus the add, sub and none
     * statuses.
     */
    public static final String APPLICATION_CATEGORY_TITLE = "application_category_title";
    public static final String APPLICATION_DIVIDER = "application_divider";
    public static final String APPLICATION_BLANK = "application_blank";
    public static final String APPLICATION_STATUS_ADD = "application_status_add";
    public static final String APPLICATION_STATUS_SUB = "application_status_sub";
    public static final String APPLICATION_STATUS_NONE = "application_status_none";

    //application type
    public static final String APPLICATION_RN = "rn";
    /**
     * APPLICATION_RN and APPLICATION_REACT_NATIVE are different strings, so a check against one
     * never matches the other.
     */
    public static final String APPLICATION_REACT_NATIVE = "react";
    public static final String APPLICATION_FLUTTER = "flutter";
    public static final String APPLICATION_NATIVE = "native";
    public static final String APPLICATION_CLOUD_ADAPTER = "cloud";
    public static final String APPLICATION_OFFLINE = "local";
    public static final String APPLICATION_ONLINE = "online";

    /**
     * The two "more" tags differ only by the suffix "_2".
     */
    public static final String APPLICATION_TYPE_MORE = "application_type_more";
    public static final String APPLICATION_TYPE_MORE_2 = "application_type_more_2";

    //fuction offline
    public static final String APPLICATION_FUNCTION_OFFLINE = "offline";

    public static final String LAUNCH_TYPE = "launch_type";
    public static final String LAUNCH_TYPE_LOGIN = "launch_type_login";

    public static final String MSG_OTHER_TENANTS_CODE = "msg_other_tenants_code";
    public static final String MSG_IM_CODE = "msg_im_code";

    /**
     * The unit is not fixed here; it comes from whatever the caller passes these numbers to.
     */
    public static final int TIME_OUT = 15;
    public static final int SHORT_TIME_OUT = 10;

    //是否开启im特性
    public static final boolean IM_ENABLE;
    /**
     * 即时通讯中台或平台，jpush，rongyun
     */
    public static final String IM_PLATFORM = "Jpush";

    /**
     * A blank final assigned in the static block below, like IM_ENABLE and MULTI_TENANT.
     */
    public static final boolean OTHER_CONTACT_ENABLE;

    //租户场景/环境登录
    public static final boolean MULTI_TENANT;
    /**
     * Unlike the flags above, this one is initialized at its declaration, so it is a compile-time
     * constant that gets inlined into any class that reads it.
     */
    public static final boolean ALL_IN_ONE = false;
    public static final String HAND_IM = "HIM";

    // 默认系统
    public static String BASE_URL = "http://api.example:8080/";

    public static final String LOGIN_ROUTE = "/login/loginactivity";
    public static final String LOGIN_PAGE_TYPE = "native";
    /**
     * These are the four-letter text "null", not a null reference, so a null check on them is
     * always false.
     */
    public static final String LOGIN_ONLINE_URL = "null";
    public static final String LOGIN_RN_PATH = "null";
    public static final String LOGIN_RN_COMPONENT = "null";
    public static final String LOGIN_OFFLINE_PATH = "null";

    static {
        // Because these flags are assigned here and not at their declarations, they are not
        // constant variables. Other classes therefore read them at runtime, and changing them only
        // needs this class rebuilt.
        IM_ENABLE = false;
        MULTI_TENANT = true;
        OTHER_CONTACT_ENABLE = false;
    }

    /**
     * Service route names, grouped by backend module.
     */
    public static final class ApiRoute {
        /**
         * IAM
         */
        public static final String IAM = "iam";
        /**
         * PFM（默认）
         */
        public static final String PFM = "hipspfm";
        /**
         * SAM-服务管理模块
         */
        public static final String SAM = "hipsam";
        /**
         * 违规上传
         */
        public static final String SST = "hipsst";
        /**
         * 故障告警
         */
        public static final String SSM = "hipssm";
        /**
         * AMS系统
         */
        public static final String HIMS = "hims";
        /**
         * hpfm下的一些接口，单语管理
         */
        public static final String HZERO_PFM = "hpfm";
        /**
         * 即时通信模块
         */
        public static final String DV = "hipsdv";
        /**
         * Holds the same text as BucketName.MSG, but the two constants are declared separately.
         */
        public static final String MSG = "hipsmsg";
    }

    public static class Language {
        public static final String EN = "en";
        public static final String ZH = "zh";
        public static final String ZH_CN = "zh_CN";
        public static final String JA = "ja";
    }

    // bucket_name 常量
    public static class BucketName {
        /**
         * Bucket names used for file storage. IAM and PUBLIC both hold "public".
         */
        public static final String MSG = "hipsmsg";
        public static final String IMFILE = "hipsimfile";
        public static final String IAM = "public";
        public static final String SAM = "hipsam";
        public static final String PUBLIC = "public";
        public static final String SUBMENU = "hippius-submenu";
    }

    /**
     * The int codes are not final, so they can be reassigned and cannot be used as switch case
     * labels. TYPE is the key they are passed under.
     */
    public static class PatternFrgPage {
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
        public static final String TYPE = "type";
    }

    /**
     * Uses the same code values as PatternFrgPage, kept as a separate class.
     */
    public static class FingerFrgPage {
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
        public static final String TYPE = "type";
    }

    /**
     * Unlike the lock page codes, these ints are final and work in switch statements. The key here
     * is the upper-case "TYPE", not "type".
     */
    public static class LoginPage {
        public static final String TYPE = "TYPE";
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_UNLOCK_FINGERPRINT = 1;
        public static final int TYPE_UNLOCK_PATTERN = 2;
        public static final int TYPE_PATTERN_SET = 3;
        public static final int TYPE_FINGERPRINT_SET = 4;
        public static final int TYPE_RESET_PASSWORD = 5;
    }

    /**
     * Argument keys for a contact picker: contacts that cannot be selected, contacts selected by
     * default, and the result selection.
     */
    public static class ContactSelect {
        public static final String ARG_UN_SELECTABLE_LIST = "unselectablelist";
        public static final String ARG_DEFAULT_SELECT_LIST = "default_select_list";
        public static final String ARG_SELECT_LIST = "select_list";
    }

}
