package com.zennomex.baselibrary.net.download;

/**
 * Reports of RetrofitDownloadClient.downloadFile, each on the main thread.
 */
public interface DownloadCallback {
    void onProgress(String url, int progress);

    void onCompleted(String url, String path);

    void onError(String url, String message);

    void onPause(String url);
}
