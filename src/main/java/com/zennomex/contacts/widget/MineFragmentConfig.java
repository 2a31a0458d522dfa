package com.zennomex.contacts.widget;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;

/**
 * The "me" page's look from the global settings: card style with the avatar left by default.
 */
public final class MineFragmentConfig {
    public static boolean isAvatarRight() {
        AppVersionResponse settings = Hippius.getConfig("global_set_info");
        return settings != null && settings.isAvatarRight();
    }

    public static boolean isMinePageStyleList() {
        AppVersionResponse settings = Hippius.getConfig("global_set_info");
        return settings != null && settings.isMinePageStyleList();
    }
}
