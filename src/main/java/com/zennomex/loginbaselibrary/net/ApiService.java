/*
 * Retrofit endpoints of the login flow: tourist token, the token grant, captcha requests and
 * checks, and registration. All but getTouristToken return RxJava Observables. getTouristToken
 * returns a Call, which TouristLoginProvider executes synchronously.
 */
package com.zennomex.loginbaselibrary.net;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.RegisterInfo;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The device ID goes as a query parameter on a POST without a body.
     */
    @POST("oauth/public/tourist-token")
    Call<AccessToken2> getTouristToken(@Query("device_id") String deviceId);

    /**
     * grant_type password (username, password), sms (phone, captchaKey, captcha) or open
     * (platform, open_code).
     */
    @FormUrlEncoded
    @POST("oauth/oauth/token")
    Observable<AccessToken2> login(@FieldMap Map<String, String> fields);

    /**
     * The three captcha parameters come from the caller along with the phone. Retrofit leaves any
     * null one out of the query.
     */
    @GET("iam/v1/public/captcha/phone")
    Observable<Captcha> getPhoneCaptcha(@Query("phone") String phone, @Query("internationalTelCode") String countryCode,
                                        @Query("captchaCode") String captchaCode,
                                        @Query("captchaVerification") String captchaVerification,
                                        @Query("captchaType") String captchaType);

    /**
     * A code for logging in by SMS.
     */
    @GET("oauth/public/sms-code")
    Observable<Captcha> getLoginCaptcha(@Query("phone") String phone, @Query("internationalTelCode") String countryCode);

    @GET("iam/v1/public/captcha/email")
    Observable<Captcha> getEmailCaptcha(@Query("email") String email);

    /**
     * Checks a typed code against the key returned by an earlier captcha request.
     */
    @POST("iam/v1/public/captcha/check")
    Observable<Captcha> checkCaptcha(@Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    /**
     * Key and account go in the query, and the RegisterInfo goes in the request body.
     */
    @POST("iam/v1/public/register")
    Observable<UserInfo> register(@Query("captchaKey") String captchaKey, @Query("account") String account, @Body RegisterInfo info);
}
