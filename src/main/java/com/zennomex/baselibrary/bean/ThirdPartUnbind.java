/*
 * A write-only body carrying a token and an open account id; nothing in this class reads them
 * back.
 */
package com.zennomex.baselibrary.bean;

public class ThirdPartUnbind {
    private String _token;
    private String openAccountId;

    public void set_token(String token) {
        this._token = token;
    }

    public void setOpenAccountId(String openAccountId) {
        this.openAccountId = openAccountId;
    }
}
