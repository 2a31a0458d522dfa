/*
 * Exercises WebActivity as the app opens it: header shown or hidden, a light application's ad and
 * its don't-show-again choice, sharing a message by SMS or to a contact, and a result returned
 * through the page's JavaScript bridge. Before each test a new user is added to SERVER, its token
 * and id are stored, and a MainActivity is built as the caller. Tests call WebActivity's static
 * starters on that caller, take the intent its shadow recorded and build the page with open, which
 * idles the main looper once.
 */
package com.zennomex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.AdsDialog;
import com.zennomex.him.MsgResendActivity;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends ServerTest {
    private Activity caller;
    private JsonObject user;

    @Before
    public void logIn() {
        // The number is 1340000 followed by 1000 plus the user count, e.g. 5 users give
        // 13400001005, so each test adds a fresh phone.
        user = SERVER.addUser("+86", "1340000" + (1000 + SERVER.users.size()), "abc123", "Web");
        Hippius.setAccessToken(SERVER.tokenFor(user));
        SPConfig.putString("sp_userid", user.get("id").getAsString());
        caller = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebActivity open(Intent intent) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        waitFor(() -> true);
        return web;
    }

    private static Application application(String menuId, String coverNavBarFlag) {
        // Only menuId and coverNavBarFlag vary; Gson fills an Application bean from these JSON
        // fields.
        return new Gson().fromJson(MinePageTest.object("menuId", menuId, "menuName", "Light", "menuType", "online",
                "coverNavBarFlag", coverNavBarFlag), Application.class);
    }

    private static WebView webView(WebActivity web) {
        return web.findViewById(R.id.web_view);
    }

    @Test
    public void opensTheUrlWithAndWithoutHeader() {
        WebActivity.startActivity(caller, SERVER.url() + "page", true, "Title", null, null);
        WebActivity web = open(shadowOf(caller).getNextStartedActivity());
        assertEquals(View.VISIBLE, web.findViewById(R.id.rlt_header).getVisibility());
        assertEquals(SERVER.url() + "page", shadowOf(webView(web)).getLastLoadedUrl());
        // Started for a result with coverNavBarFlag 1, the page shows no header.
        WebActivity.startActivityForResult(caller, SERVER.url() + "app", application("m0", "1"), 0, 1);
        WebActivity bare = open(shadowOf(caller).getNextStartedActivityForResult().intent);
        assertEquals(View.GONE, bare.findViewById(R.id.rlt_header).getVisibility());
    }

    @Test
    public void lightApplicationShowsItsAdUntilDontShowAgain() {
        SERVER.ads.add(MinePageTest.object("menuId", "m9", "adUuid", "ad1", "title", "Sale", "redirectUrl", SERVER.url() + "sale"));
        SERVER.organizations.add(MinePageTest.object("menuId", "m9", "organizationId", "org1"));
        // The provider comes through ARouter, which ServerTest points at this test's application.
        IAppsProvider provider = (IAppsProvider) ARouter.getInstance().build(IAppsProvider.PROVIDER).navigation();
        provider.refreshUnReadNum();
        // The ad is fetched in the background, so the page opens only once the provider holds m9's
        // ad.
        waitFor(() -> provider.getAppAdsInfo2("m9") != null);
        WebActivity.startActivityForResult(caller, SERVER.url() + "light", application("m9", "0"), 0, 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        WebActivity web = open(intent);
        // The tenant id is the organization that SERVER maps to m9.
        assertEquals("org1", web.getTenantId());
        AdsDialog ad = (AdsDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((CheckBox) ad.findViewById(R.id.cb_no_show_again)).setChecked(true);
        ad.findViewById(R.id.iv_close).performClick();
        assertFalse(ad.isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        open(intent);
        // Reopening the same intent must show no further dialog, so the ad is not offered again.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // SERVER is shared with later tests, so the added entries are removed again, taken to be
        // at index 0.
        SERVER.ads.remove(0);
        SERVER.organizations.remove(0);
    }

    private WebActivity openMessage() {
        JsonObject urlMsg = MinePageTest.object("redirectUrl", SERVER.url() + "news/1", "title", "News", "summary", "Big news",
                "coverUrl", SERVER.url() + "cover.png");
        JsonArray urlMsgs = new JsonArray();
        urlMsgs.add(urlMsg);
        JsonObject json = MinePageTest.object("messageId", "w1", "shareTo", "ALL", "forward", "ALL");
        json.addProperty("uiType", 4);
        json.add("urlMsgs", urlMsgs);
        // The message is parsed into a Message bean with one url message pointing at the same
        // page, and t1 is passed as the tenant.
        WebActivity.startActivity(caller, SERVER.url() + "news/1", true, "News", new Gson().fromJson(json, Message.class), "t1");
        WebActivity web = open(shadowOf(caller).getNextStartedActivity());
        // The share icon opens the share board, which the ShareAction stub shows as a list dialog,
        // picked from by index.
        web.findViewById(R.id.iv_share).performClick();
        return web;
    }

    @Test
    public void shareBySmsStartsAnSmsWithTheUrl() {
        WebActivity web = openMessage();
        // Item 0 is SMS: an smsto intent whose body includes the page URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sms = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(sms.getStringExtra("sms_body").contains(SERVER.url() + "news/1"));
    }

    @Test
    public void sendToFriendForwardsToAContact() {
        SERVER.contacts.add(MinePageTest.object("userId", "99", "name", "Friend", "tenantId", "t1"));
        openMessage();
        // Item 2 sends to a friend through ARouter, so the intent is recorded on the application,
        // not on the web page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MsgResendActivity resend = Robolectric.buildActivity(MsgResendActivity.class, intent).setup().get();
        waitFor(() -> findText(resend.getWindow().getDecorView(), "Friend") != null);
        findText(resend.getWindow().getDecorView(), "Friend").performClick();
        waitFor(resend::isFinishing);
        // The newest forward record must name user 99 and carry the message's URL.
        JsonObject forwarded = SERVER.forwarded.get(SERVER.forwarded.size() - 1);
        assertEquals("99", forwarded.get("toUserId").getAsString());
        assertEquals(SERVER.url() + "news/1", forwarded.get("msgUrl").getAsString());
    }

    @Test
    public void requestCodeEightReturnsThePagesResult() {
        WebActivity.startActivityForResult(caller, SERVER.url() + "app", application("m8", "0"), 0, 8);
        WebActivity web = open(shadowOf(caller).getNextStartedActivityForResult().intent);
        // The bridge is taken from the WebView shadow under JS_INTERFACE and called as the page's
        // script would.
        WebViewFragment.Bridge bridge = (WebViewFragment.Bridge) shadowOf(webView(web)).getJavascriptInterface(WebViewFragment.JS_INTERFACE);
        bridge.exec("WebActivity", "setCallBackResult", "{\"result\":\"paid\"}", "cb1");
        // Waiting for the script evaluated back makes sure the bridge call has run before
        // finishing.
        waitFor(() -> shadowOf(webView(web)).getLastEvaluatedJavascript() != null);
        web.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("paid", shadowOf(web).getResultIntent().getStringExtra(WebActivity.INTENT_APPLICATION_RESULT));
    }
}
