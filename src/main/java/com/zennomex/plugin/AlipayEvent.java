package com.zennomex.plugin;

/**
 * The result of an Alipay payment, posted on RxBus by AlipayMiniProgramCallbackActivity.
 */
public class AlipayEvent {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
