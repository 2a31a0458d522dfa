/*
 * Robolectric tests of the home activity's "me" tab, built on the MinePageTest fixture. They cover
 * the user card, menu rows, navigation targets, both logout paths, the logged-out card and the
 * style switches that come from global settings. Most tests call openMine, tap rows by their text,
 * and then read the started intent, a toast or the token store. Tests that change shared server
 * state restore it in finally blocks. One test swaps the RxJava error handler to collect errors
 * that reach no subscriber.
 */
package com.zennomex;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.AboutActivity;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.contacts.fragment.MineFragment;
import com.zennomex.loginbaselibrary.LoginActivity;
import com.zennomex.webview.WebActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends MinePageTest {
    @Test
    public void cardMenusAndBackgroundShowTheUser() {
        openMine();
        String phone = user.get("phone").getAsString();
        // With no name set, the card shows the masked phone. For 13900001000 it expects
        // +86139****1000: the first three digits, four stars, then the digits from index 7 on.
        assertEquals("+86" + phone.substring(0, 3) + "****" + phone.substring(7), text(R.id.tv_name));
        assertEquals("Engineer", text(R.id.tv_position));
        // The fixture tenant has haveQrCode 1 and masterPosition Engineer.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_qrcode).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_business_view).getVisibility());
        shown("Portal");
        shown("应用管理");
        shown("我的收藏");
        // The unread count of 3 seeded for m1 is shown separately from the menu list, so the test
        // waits for it.
        waitFor(() -> findText(home.getWindow().getDecorView(), "3") != null);
        // m3 is the fixture's only local package menu, and the text reports exactly one updatable
        // app.
        assertEquals("1个应用可更新", text(R.id.tv_new_versions));
        assertTrue(home.findViewById(R.id.rlt_card_bg).getBackground() != null);
    }

    @Test
    public void firstVisitShowsTheApplicationsTheServerGivesNow() {
        // The name includes this user's id, so it cannot match a menu left from an earlier test.
        // It is added before the tab opens.
        String name = "New " + user.get("id").getAsString();
        SERVER.applications.add(object("menuId", "m9", "menuName", name, "menuType", "online", "menuUrl", SERVER.url() + "new"));
        openMine();
        waitFor(() -> findText(home.getWindow().getDecorView(), name) != null);
    }

    @Test
    public void cardAnswerAfterThePageIsGoneIsDropped() throws Exception {
        openMine();
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // Dropping the recorded headers lets the wait below detect the fresh request for the card.
        SERVER.lastHeaders.remove("hipspfm/v1/business-cards/self");
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach no subscriber go to this handler instead of being thrown, so any late
        // failure is collected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The refresh is started and the fragment removed at once, so the card answer arrives
            // after the page is gone.
            mine.onRefreshBackground();
            home.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
            waitFor(() -> SERVER.lastHeaders.containsKey("hipspfm/v1/business-cards/self"));
            // The request has reached the server, and the pause gives its answer time to come back
            // before the pending main-thread work runs.
            Thread.sleep(300);
            waitFor(() -> true);
        } finally {
            // Restoring the default handler keeps the collector from affecting later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        // An empty list, printed as [], means the late answer raised nothing.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void rowsAndMenuItemsReachTheirTargets() {
        openMine();
        tap("设置");
        // Settings and online menus are started for a result and About with a plain start, so each
        // is read from its own queue on home's shadow.
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tap("关于我们");
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap("Portal");
        Intent web = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.url() + "portal", web.getStringExtra(WebActivity.URL));
        tap("Closed");
        // Closed is m2, whose maintenance notice appears as a toast.
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutCardLogsOutToTheLoginPage() {
        openMine();
        // This card row differs from the 退出 menu item, which asks for confirmation first; here the
        // token is already gone when tap returns.
        tap("退出登录");
        assertNull(Hippius.getAccessToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutMenuAsksThenGoesOnAsTourist() {
        openMine();
        // Clearing the tourist token first means the later non-null check proves a new one was
        // obtained after logout.
        Hippius.setTouristToken(null);
        tap("退出");
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Hippius.getAccessToken() == null);
        waitFor(() -> Hippius.getTouristToken() != null);
        // After this logout, home itself is started again rather than the login page.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notLoggedInCardOpensLogin() {
        // The token is cleared before the activity is built, so the tab opens in its logged-out
        // state.
        Hippius.clearAccessToken();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(com.zennomex.app.R.id.tv_tab_mine).performClick();
        waitFor(() -> true);
        assertEquals(View.GONE, home.findViewById(R.id.card_business_view).getVisibility());
        home.findViewById(R.id.card_business_login_view).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void savedCardWithWhiteTextAndTheOtherStylesShow() {
        // The saved card and both style flags are put on the server before openMine, so the page
        // reads them when it loads.
        JsonObject card = object("cardImage", SERVER.url() + "files/card.png", "textColor", "white");
        SERVER.cards.put(user.get("id").getAsString(), card);
        SERVER.settings.addProperty("avatarRight", true);
        SERVER.settings.addProperty("minePageStyleList", true);
        try {
            openMine();
            assertEquals(View.VISIBLE, home.findViewById(R.id.avatar_right_view).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.avatar_left_view).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.list_style_view).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.card_style_view).getVisibility());
            // The lookup is scoped to the right-hand avatar view, since
            // home.findViewById(R.id.tv_name) returns the first match in the whole tree.
            TextView name = home.findViewById(R.id.avatar_right_view).findViewById(R.id.tv_name);
            // The white text colour is applied once the saved card arrives, so the test waits for
            // it.
            waitFor(() -> name.getCurrentTextColor() == Color.WHITE);
            shown("Portal");
        } finally {
            // The server is shared, so the flags and card are removed even if an assertion fails.
            SERVER.settings.remove("avatarRight");
            SERVER.settings.remove("minePageStyleList");
            SERVER.cards.clear();
        }
    }
}
