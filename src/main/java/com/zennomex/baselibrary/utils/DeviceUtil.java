package com.zennomex.baselibrary.utils;

import android.provider.Settings;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;

import java.util.UUID;

public final class DeviceUtil {
    /**
     * The device's Android id, or an id made once and kept when the device gives none.
     */
    public static String getDeviceID() {
        String id = Settings.Secure.getString(Hippius.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            id = SPConfig.getString("sp_device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SPConfig.putString("sp_device_id", id);
            }
        }
        return id;
    }
}
