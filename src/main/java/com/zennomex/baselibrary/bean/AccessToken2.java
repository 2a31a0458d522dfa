/*
 * Holds a token response parsed from JSON: the access token, user id, success flag and message.
 */
package com.zennomex.baselibrary.bean;

public class AccessToken2 {
    private String access_token;
    private String userId;
    private Boolean success;
    private String message;

    public String getAccess_token() {
        return access_token;
    }

    public String getUserId() {
        return userId;
    }

    public Boolean getSuccess() {
        // A missing success field reads as false instead of null, so callers can unbox the result
        // directly.
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }
}
