package com.zennomex.plugin;

/**
 * A payment result as the page receives it.
 */
public class PayResultInfo {
    private String code;
    private String msg;

    public PayResultInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
