/*
 * Fetches a tourist token for this device's ID and stores it in Hippius. syncTouristToken makes
 * the blocking request on the calling thread. loginTourist runs it on the IO scheduler with a
 * fire-and-forget subscription. A failure is printed and leaves the stored token as it was.
 */
package com.zennomex.loginbaselibrary;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.communication.ITouristLoginProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Tourist sessions: a token the server gives this device without an account.
 */
@Route(path = "/xsloginbase/touristloginprovider")
public class TouristLoginProvider implements ITouristLoginProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void syncTouristToken() {
        try {
            // execute() blocks, so this call must stay off the main thread. Retrofit gives a null
            // body for an unsuccessful response, and then nothing is stored.
            AccessToken2 token = RetrofitClient.getInstance().getService(ApiService.class)
                    .getTouristToken(DeviceUtil.getDeviceID()).execute().body();
            if (token != null) {
                Hippius.setTouristToken(token.getAccess_token());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginTourist() {
        // syncTouristToken catches its own exceptions, so the subscription has no error handler.
        Completable.fromAction(this::syncTouristToken).subscribeOn(Schedulers.io()).subscribe();
    }
}
