/*
 * A linked third-party account parsed from JSON: its open account id and name, platform, channel
 * and a _token value, all read-only strings.
 */
package com.zennomex.baselibrary.bean;

public class BindThirdPartInfo {
    private String openAccountId;
    private String openName;
    private String platform;
    private String channel;
    private String _token;

    public String getOpenAccountId() {
        return openAccountId;
    }

    public String getOpenName() {
        return openName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getChannel() {
        return channel;
    }

    public String get_token() {
        return _token;
    }
}
