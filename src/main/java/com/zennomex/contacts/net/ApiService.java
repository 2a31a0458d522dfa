/*
 * Retrofit declarations for the user, tenant, business card, external config and third-party
 * account endpoints. Each returns an RxJava Observable that makes its request when subscribed.
 * unBindThirdAccount needs @HTTP with hasBody because Retrofit's @DELETE cannot carry a body. Its
 * Response wrapper emits for any HTTP status, so the caller must check the code itself.
 */
package com.zennomex.contacts.net;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.ThirdPartUnbind;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface ApiService {
    @GET("hipspfm/v1/business-cards/self")
    Observable<BusinessCards> getSaveCard();

    @GET("iam/v1/users/self")
    Observable<UserInfo> getUserInfo();

    /**
     * Sends the whole UserInfo as the request body and emits the UserInfo the server returns.
     */
    @PUT("iam/v1/users/self")
    Observable<UserInfo> updateUserInfo(@Body UserInfo userInfo);

    @GET("hipspfm/v1/tenant-user-infos")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfos();

    @GET("hipspfm/v1/external-sys-config")
    Observable<ExternalSysConfig> getExternalSysConfig();

    @GET("iam/v1/open-accounts")
    Observable<ArrayList<BindThirdPartInfo>> getUserThirdPartInfo();

    @Multipart
    @POST("oauth/open-bind")
    Observable<AccessToken2> bindThirdPart(@Header("Authorization") String accessToken,
                                           @Part("response_type") RequestBody responseType,
                                           @Part("client_id") RequestBody clientId,
                                           @Part("client_secret") RequestBody clientSecret,
                                           @Part("device_id") RequestBody deviceId,
                                           @Part("platform") RequestBody platform,
                                           @Part("state_token") RequestBody stateToken,
                                           @Part("message_id") RequestBody messageId);

    /**
     * 204 when the account is unbound.
     */
    @HTTP(method = "DELETE", path = "iam/v1/open-accounts", hasBody = true)
    Observable<Response<ResponseBody>> unBindThirdAccount(@Body ThirdPartUnbind unbind);
}
