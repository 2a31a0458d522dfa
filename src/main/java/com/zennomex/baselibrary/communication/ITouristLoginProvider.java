/*
 * Declares an ARouter provider service with two operations, one for tourist login and one for
 * syncing the tourist token.
 */
package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITouristLoginProvider extends IProvider {
    void syncTouristToken();

    void loginTourist();
}
