// Stand-in for the QQ, Weibo and Microsoft sign-in services (sign-in services are not rebuilt).
// It signs the device's user in at once and answers with an open code made of the platform and the
// device id, which the app exchanges with its server like a real sign-in's code.
package com.zennomex.signin;

import com.zennomex.baselibrary.utils.DeviceUtil;

public final class SignInService {
    public interface Callback {
        void onSuccess(String openCode, String userName);

        void onError(int errorCode, String message);
    }

    public static void signIn(String platform, Callback callback) {
        callback.onSuccess(platform + "-" + DeviceUtil.getDeviceID(), platform + " user");
    }
}
