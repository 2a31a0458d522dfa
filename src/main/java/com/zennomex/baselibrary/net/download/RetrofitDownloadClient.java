/*
 * Downloads files with HTTP Range requests through a separate Retrofit service and reports
 * progress, pause, completion and errors on the main thread. downloadFile streams the response on
 * an io thread into a RandomAccessFile starting at the given offset, saving the byte position to
 * SPConfig under the URL as it goes and removing it on success. Each event goes through
 * onCallback, which drops progress values that are not multiples of 5 or were already sent, then
 * posts a Message that the main-looper handler turns into a DownloadCallback call. pause sets a
 * per-URL flag that the write loop checks before each chunk.
 */
package com.zennomex.baselibrary.net.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.request_monitor.MonitorInterceptor;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitDownloadClient {
    private static final String TAG = "RetrofitDownloadClient";

    private ApiService mApiService;
    /**
     * Only true values are stored; a missing key means not paused. The download never removes its
     * own entry, so a paused URL stays paused until pause(url, false).
     */
    private Map<String, Boolean> pauseMap = new ConcurrentHashMap<>();
    /**
     * Used as Message.what and read back by the handler to choose the callback method.
     */
    private final int TYPE_PROGRESS = 0;
    private final int TYPE_COMPLETE = 1;
    private final int TYPE_PAUSE = 2;
    private final int TYPE_ERROR = 3;
    /**
     * Last progress percent sent for each URL; any non-progress event removes the entry.
     */
    private Map<String, Integer> progressMap = new ConcurrentHashMap<>();
    /**
     * Runs on the main looper, so every DownloadCallback method is called on the main thread;
     * msg.obj carries the callback, and the Bundle carries the URL, progress and message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadCallback callback = (DownloadCallback) msg.obj;
            String url = msg.getData().getString("URL");
            int progress = msg.getData().getInt("PROGRESS");
            String message = msg.getData().getString("MESSAGE");
            switch (msg.what) {
                case TYPE_PROGRESS:
                    callback.onProgress(url, progress);
                    break;
                case TYPE_COMPLETE:
                    callback.onCompleted(url, message);
                    break;
                case TYPE_ERROR:
                    callback.onError(url, message);
                    break;
                case TYPE_PAUSE:
                    callback.onPause(url);
                    break;
                default:
                    break;
            }
        }
    };
    private OkHttpClient.Builder builder;

    private RetrofitDownloadClient() {
        // Unlike RetrofitClient, this client adds only the URL manager and the monitor
        // interceptor, so downloads get no Authorization, JSON or language headers.
        builder = RetrofitUrlManager.getInstance()
                .with(new OkHttpClient.Builder())
                // 设置超时时间
                .connectTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Constants.TIME_OUT, TimeUnit.SECONDS);

        //请求监控拦截
        builder.addInterceptor(new MonitorInterceptor());
        mApiService = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    /**
     * 单例对象
     */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; class initialization makes that creation run
         * once.
         */
        private static final RetrofitDownloadClient instance = new RetrofitDownloadClient();
    }

    public static RetrofitDownloadClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 断点下载
     *
     * @param rangeStart 起始位置
     * @param url
     * @param fileName
     * @param targetFileDir
     * @param callback
     */
    public void downloadFile(long rangeStart, String url,
                             final String fileName,
                             final String targetFileDir,
                             DownloadCallback callback) {
        String rangeEnd = "-";
        File file = new File(targetFileDir, fileName);
        if (rangeStart > 0 && file.exists()) {
            rangeEnd += file.length();
        }
        // Range is "bytes=start-end" with end set to the existing file length when resuming, e.g.
        // start 1000 and a 5000-byte file give "bytes=1000-5000"; a fresh download or one with no
        // file asks "bytes=start-", up to the end.
        String range = "bytes=" + Long.toString(rangeStart) + rangeEnd;
        // Both the request and the stream reading run on io threads, so onNext may block on disk
        // and network without touching the main thread.
        mApiService.download(range, url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        InputStream inputStream = null;
                        RandomAccessFile downloadFile = null;
                        try {
                            byte[] buffer = new byte[2048];
                            int len;
                            // Absolute position in the file, starting at rangeStart, e.g. resuming
                            // at 1000 and writing one 2048-byte chunk gives 3048.
                            long currentLength = rangeStart;
                            // Bytes in this response, or -1 when the server sends no length.
                            long length = responseBody.contentLength();
                            LogUtils.e(TAG, length + "=======");
                            inputStream = responseBody.byteStream();
                            File cacheFile = new File(targetFileDir, fileName);
                            // The folder is created first because opening the RandomAccessFile
                            // fails when the folder is missing.
                            File dir = new File(targetFileDir);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // Mode "rwd" writes each change to the file content to the device
                            // before the write returns.
                            downloadFile = new RandomAccessFile(cacheFile, "rwd");
                            // Only a fresh download pre-sizes the file to the content length (or
                            // empties it when the length is unknown, -1); a resume keeps the
                            // existing size, so progress below divides by the full file size.
                            if (rangeStart == 0) {
                                downloadFile.setLength(Math.max(length, 0));
                            }
                            // Writing starts at rangeStart, so bytes before it in an existing file
                            // are kept.
                            downloadFile.seek(rangeStart);
                            int progress = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                //是否暂停
                                if (isPause(url)) {
                                    // Pause reports the last percent and returns without removing
                                    // the saved SPConfig offset for this URL.
                                    onCallback(callback, url, TYPE_PAUSE, progress, null);
                                    return;
                                }
                                downloadFile.write(buffer, 0, len);
                                currentLength = currentLength + len;
                                // Saved only when the offset is a multiple of 5, see SPPutLong.
                                SPPutLong(url, currentLength);
                                // Percent of the whole file, truncated by integer division, e.g.
                                // 2048 bytes of a 10000-byte file gives 20.
                                int tempProgress = (int) ((currentLength * 100) / downloadFile.length());
                                // Sent only when above zero and different from the last loop
                                // value; onCallback filters again.
                                if (tempProgress > 0 && tempProgress != progress) {
                                    onCallback(callback, url, TYPE_PROGRESS, tempProgress, null);
                                }
                                progress = tempProgress;
                            }
                            // Reached only when the stream ends without a pause; removes the saved
                            // offset, then reports 100 with targetFileDir + fileName as the
                            // message.
                            SPRemoveKey(url);
                            onCallback(callback, url, TYPE_COMPLETE, 100, targetFileDir + fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any read or write failure is reported as TYPE_ERROR with the
                            // exception message, which may be null.
                            onCallback(callback, url, TYPE_ERROR, 0, e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // Each resource is closed if it was opened; an error while closing is
                            // only printed and no second callback is sent.
                            try {
                                if (downloadFile != null) {
                                    downloadFile.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (responseBody != null) {
                                    responseBody.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String[] error = Utils.getError(e);
                        onCallback(callback, url, TYPE_ERROR, 0, error[1]);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private synchronized void SPRemoveKey(String key){
        SPConfig.removeKey(key);
    }

    /**
     * Saves the offset only when it is a multiple of 5 bytes, e.g. 3050 is saved and 3048 is not,
     * so the stored offset can be behind the bytes written; saves are serialized on this object.
     */
    private void SPPutLong(String key, long value) {
        if (value % 5 != 0) {
            return;
        }
        synchronized (this) {
            SPConfig.putLong(key, value);
        }
    }

    /**
     * Progress values that are not multiples of 5 are dropped, e.g. 20 is sent and 21 is not, as
     * is a repeat of the last value sent for the URL; any other event removes the URL's last
     * value, so the next download of it starts fresh.
     */
    private void onCallback(DownloadCallback callback, String url, int type, int progress, String message) {
        if (type == TYPE_PROGRESS) {
            if (progress % 5 != 0) {
                return;
            }
            Integer progressTemp = progressMap.get(url);
            if (progressTemp != null && progressTemp == progress) {
                return;
            }
            progressMap.put(url, progress);
        } else {
            progressMap.remove(url);
        }
        // The callback and its data travel in one Message to the main-looper handler; sendMessage
        // returns at once, so the io thread keeps writing.
        Message msg = new Message();
        msg.what = type;
        msg.obj = callback;
        Bundle b = new Bundle();
        b.putString("URL", url);
        b.putInt("PROGRESS", progress);
        b.putString("MESSAGE", message);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * true marks the URL paused; false removes the mark, so isPause returns false again.
     */
    public void pause(String url, boolean isPause) {
        if (isPause) {
            pauseMap.put(url, isPause);
        } else {
            pauseMap.remove(url);
        }
    }

    /**
     * A URL with no entry counts as not paused.
     */
    public boolean isPause(String url) {
        Boolean paused = pauseMap.get(url);
        if (paused == null) {
            return false;
        }
        return paused;
    }
}
