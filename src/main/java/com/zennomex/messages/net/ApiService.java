/*
 * Retrofit declarations for the message endpoints: the two GETs decode their bodies into lists of
 * Message, and the two POSTs hand back the raw ResponseBody.
 */
package com.zennomex.messages.net;

import com.zennomex.baselibrary.bean.Message;

import java.util.ArrayList;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    @GET("hipsmsg/v1/messages")
    Observable<ArrayList<Message>> getMessages();

    @POST("hipsmsg/v1/messages/read-all")
    Observable<ResponseBody> cleanUnread();

    /**
     * For an id abc, the request goes to hipsmsg/v1/messages/abc/read.
     */
    @POST("hipsmsg/v1/messages/{messageId}/read")
    Observable<ResponseBody> read(@Path("messageId") String messageId);

    @GET("hipsmsg/v1/messages/collections")
    Observable<ArrayList<Message>> getCollections();
}
