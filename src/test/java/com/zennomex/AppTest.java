package com.zennomex;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.config.Configurator;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class AppTest extends ServerTest {
    @Test
    public void homeStartedWithoutTokenGetsTouristToken() {
        Hippius.clearAccessToken();
        Hippius.setTouristToken(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !StringUtils.isEmpty(Hippius.getTouristToken()));
        assertNull(Hippius.getAccessToken());
    }

    @Test
    public void accessTokenSurvivesLossOfMemoryConfig() {
        Hippius.setAccessToken("token-1");
        Configurator.getInstance().putConfig("access_token", null);
        assertEquals("token-1", Hippius.getAccessToken());
        Hippius.clearAccessToken();
        assertNull(Hippius.getAccessToken());
    }

    @Test
    public void currentActivityFollowsTheTopActivity() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(home.get(), Hippius.getCurrentActivity());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertSame(login.get(), Hippius.getCurrentActivity());
        login.pause().stop().destroy();
        home.resume();
        Activity current = Hippius.getCurrentActivity();
        assertSame(home.get(), current);
    }

    @Test
    public void routeResolvesToItsClass() {
        Postcard postcard = ARouter.getInstance().build("/login/loginactivity");
        LogisticsCenter.completion(postcard);
        assertEquals(LoginActivity.class, postcard.getDestination());
    }
}
