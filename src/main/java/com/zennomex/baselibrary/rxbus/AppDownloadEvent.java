/*
 * An immutable message carrying an application's menu id, one of four status codes and a progress
 * value.
 */
package com.zennomex.baselibrary.rxbus;

/**
 * The download state of an application's package.
 */
public class AppDownloadEvent {
    /**
     * status takes one of these four codes; the constructor does not check which value it gets.
     */
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_ERROR = 4;
    private final String menuId;
    private final int status;
    private final int progress;

    public AppDownloadEvent(String menuId, int status, int progress) {
        this.menuId = menuId;
        this.status = status;
        this.progress = progress;
    }

    public String getMenuId() {
        return menuId;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
