/*
 * Drives the third-party binding list on the settings activity's safe page against the stub
 * server. Each test gets a fresh user logged in by access token and may seed bound accounts into
 * the server's list. It then opens the page, finds rows and buttons by their visible text, and
 * checks the rows and toasts.
 */
package com.zennomex;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennomex.app.wxapi.WXEntryActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.contacts.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BindThirdPartTest extends ServerTest {
    private JsonObject user;
    private ActivityController<SettingActivity> page;
    private SettingActivity safe;

    /**
     * Adds a bound-account record for the current user to the server's list and returns that same
     * object, so a test that changes it later changes what the server holds; with a null
     * openAccountId the field is left out.
     */
    private JsonObject account(String platform, String openAccountId, String channel) {
        JsonObject account = MinePageTest.object("userId", user.get("id").getAsString(), "platform", platform,
                "openCode", platform + "-code", "openName", platform + " user", "channel", channel, "_token", "tk");
        if (openAccountId != null) {
            account.addProperty("openAccountId", openAccountId);
        }
        SERVER.openAccounts.add(account);
        return account;
    }

    @Before
    public void openSafePage() {
        // Phone numbers stay unique by counting existing users: with 3 users this is 1360000
        // followed by 1003, that is 13600001003.
        user = SERVER.addUser("+86", "1360000" + (1000 + SERVER.users.size()), "abc123", "Bind");
        Hippius.setAccessToken(SERVER.tokenFor(user));
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("page", "safe");
        page = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        safe = page.get();
        // The page counts as ready once the bind button for qq is shown.
        waitFor(() -> shown("绑定 qq") != null);
    }

    /** Ends the page, so that it no longer takes WeChat's answers. */
    @After
    public void closeSafePage() {
        // page is set only by open(), so a test that never opened it has nothing to close.
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    /**
     * Returns null when no view shows that text, which the assertNull checks rely on.
     */
    private View shown(String text) {
        return findText(safe.getWindow().getDecorView(), text);
    }

    private void click(String text) {
        shown(text).performClick();
        waitFor(() -> true);
    }

    @Test
    public void listsOnlyAndroidAccountsWithAnOpenId() {
        // Of these three records, the test expects only the first, an android record with an open
        // id, to be listed.
        account("qq", "open-qq", "android");
        account("weibo", "open-weibo", "ios");
        account("microsoft", null, "android");
        open();
        waitFor(() -> shown("解绑 qq qq user") != null);
        assertNull(shown("解绑 weibo weibo user"));
        assertNull(shown("解绑 microsoft microsoft user"));
    }

    @Test
    public void bindsThroughTheSignInThenUnbinds() {
        open();
        // Binding weibo adds its unbind row, and a second bind of the same platform is answered
        // with the already-bound toast. Unbinding leaves the no-data text, and binding wechat
        // reports WeChat as not installed.
        click("绑定 weibo");
        waitFor(() -> shown("解绑 weibo weibo user") != null);
        click("绑定 weibo");
        waitFor(() -> "该账号已绑定".equals(ShadowToast.getTextOfLatestToast()));
        click("解绑 weibo weibo user");
        waitFor(() -> shown("暂无数据") != null);
        click("绑定 wechat");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAnswerBindsItsAccount() {
        open();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-bind-" + user.get("id").getAsString();
        answer.state = "bind";
        // The answer is handed straight to the entry activity's onResp with state bind, as a
        // WeChat callback would be, and the open page is expected to list the wechat account.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        waitFor(() -> shown("解绑 wechat wechat user") != null);
    }

    @Test
    public void failedUnbindShowsTheServersMessage() {
        JsonObject account = account("qq", "open-qq", "android");
        open();
        waitFor(() -> shown("解绑 qq qq user") != null);
        // After the list is shown, the record's token is changed; the test then expects the unbind
        // to be refused, the server's message toasted and the row kept.
        account.addProperty("_token", "changed");
        click("解绑 qq qq user");
        waitFor(() -> "未找到绑定的账号".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shown("解绑 qq qq user"));
    }
}
