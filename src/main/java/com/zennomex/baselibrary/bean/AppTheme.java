/*
 * Theme response that MainActivity fetches and posts on the RxBus, with a success flag and two
 * strings, myImage and avatarBorder.
 */
package com.zennomex.baselibrary.bean;

public class AppTheme {
    private boolean success;
    private String myImage;
    private String avatarBorder;

    public boolean isSuccess() {
        return success;
    }

    public String getMyImage() {
        return myImage;
    }

    public String getAvatarBorder() {
        return avatarBorder;
    }
}
