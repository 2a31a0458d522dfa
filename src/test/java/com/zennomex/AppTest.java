/*
 * Checks app-wide state kept in Hippius, and the route table, against the shared stub server. The
 * tests cover a home started with no token, whose first messages request must wait for a slow
 * tourist token, and an access token that must outlive its in-memory config entry. They also check
 * that the current activity follows the resumed one and that a route path resolves to its activity
 * class.
 */
package com.zennomex;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.config.Configurator;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.loginbaselibrary.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends ServerTest {
    @Test
    public void homeStartedWithoutTokenWaitsForTheTouristTokenBeforeItsFirstRequest() {
        // Starts from no tokens and no recorded messages request, so the waits below can only pass
        // on what this home does; the stub server holds the tourist token back by 2000.
        Hippius.clearAccessToken();
        Hippius.setTouristToken(null);
        SERVER.lastHeaders.remove("hipsmsg/v1/messages");
        SERVER.touristTokenDelay = 2000;
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> SERVER.lastHeaders.containsKey("hipsmsg/v1/messages") && Hippius.getTouristToken() != null);
            waitFor(() -> home.findViewById(com.zennomex.messages.R.id.rcv_msg_list) != null);
        } finally {
            SERVER.touristTokenDelay = 0;
        }
        // The recorded header carries the tourist token, so the request was not sent before the
        // token came back.
        assertEquals("bearer " + Hippius.getTouristToken(), SERVER.lastHeaders.get("hipsmsg/v1/messages").getFirst("Authorization"));
        assertNull(Hippius.getAccessToken());
        // After a further second on the main looper, no activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void accessTokenSurvivesLossOfMemoryConfig() {
        Hippius.setAccessToken("token-1");
        // With the config entry wiped, the getter must still return token-1, so the test only
        // passes if the token is also kept outside that entry.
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
        // Once the login page is destroyed and home is resumed, the current activity is home
        // again.
        login.pause().stop().destroy();
        home.resume();
        Activity current = Hippius.getCurrentActivity();
        assertSame(home.get(), current);
    }

    @Test
    public void routeResolvesToItsClass() {
        Postcard postcard = ARouter.getInstance().build("/login/loginactivity");
        // completion looks the path up in the route table and fills in the destination class.
        LogisticsCenter.completion(postcard);
        assertEquals(LoginActivity.class, postcard.getDestination());
    }
}
