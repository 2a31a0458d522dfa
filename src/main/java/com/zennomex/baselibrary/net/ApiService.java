/*
 * Retrofit endpoints for a streamed download of any url with a Range header, the global settings,
 * the app theme and an image captcha.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.ImageCaptcha;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);

    @GET("hipspfm/v1/public/app-global-settings")
    Observable<AppVersionResponse> getGlobalSettings();

    @GET("hipspfm/v1/public/app-theme")
    Observable<AppTheme> getAppTheme();

    /**
     * An image with a code to type (captchaType "image") or with a gap to slide to ("slider").
     */
    @GET("iam/v1/public/captcha/image")
    Observable<ImageCaptcha> getImageCaptcha(@Query("captchaType") String captchaType, @Query("type") int type);
}
