// Stand-in for the ChinaUMS unified pay SDK (not served, a billing service). There is no payment
// app to hand the request to: nothing is paid.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.w("UnifyPayPlugin", "stand-in: channel " + request.payChannel + " not paid");
    }
}
