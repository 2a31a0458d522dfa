package com.zennomex.him;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The user's contacts; with a tenant id only those of that enterprise.
     */
    @GET("hims/v1/contacts")
    Observable<ArrayList<Contact>> getContacts(@Query("tenantId") String tenantId);

    @POST("hims/v1/messages/forward")
    Observable<ResponseBody> forward(@Body Map<String, String> message);
}
