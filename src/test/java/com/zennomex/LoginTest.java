/*
 * Drives the login activity against the stub server. Each test first gets a new user and loses any
 * access token and cached account. It then reaches the login page the way the app does: the home
 * activity navigates the login route, and the intent it records is built into the activity under
 * test. Tests fill fields and click, then check the stored token and user id, the cached account
 * and country code, the next started intent, toasts and hint colours. They cover password, SMS
 * code, QQ and WeChat login and the page's links.
 */
package com.zennomex;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennomex.app.MainActivity;
import com.zennomex.app.wxapi.WXEntryActivity;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.loginbaselibrary.LoginActivity;
import com.zennomex.loginupdatelibrary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {
    private JsonObject user;
    private ActivityController<LoginActivity> loginPage;
    private LoginActivity login;

    @Before
    public void openLoginRoute() {
        // Phone numbers stay unique by counting users: with 3 users this is 13900000 followed by
        // 103, that is 13900000103.
        user = SERVER.addUser("+86", "13900000" + (100 + SERVER.users.size()), "abc123", null);
        Hippius.clearAccessToken();
        // Clears what an earlier login cached, so the account field starts empty.
        SPConfig.putString("sp_login_account", null);
        SPConfig.putString("sp_login_inter_tel_code", null);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started activities instead of starting them, so the routed intent is
        // read back and the login activity is built from it.
        ARouter.getInstance().build(Constants.LOGIN_ROUTE).navigation(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        loginPage = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        login = loginPage.get();
        // Waits for the account form to exist before any typing.
        waitFor(() -> login.findViewById(R.id.et_account) != null);
    }

    /** Ends the page, so that it no longer takes WeChat's answers. */
    @After
    public void closeLoginPage() {
        loginPage.pause().stop().destroy();
    }

    /**
     * setText fires the field's text watchers just as typing would, which is what enables the
     * login button.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * A login counts as complete when a token is stored, the login page finishes, the server's
     * user id is saved under sp_userid and the next started activity is the home.
     */
    private void assertLoggedInToHome() {
        waitFor(() -> Hippius.getAccessToken() != null);
        waitFor(() -> login.isFinishing());
        assertEquals(user.get("id").getAsString(), SPConfig.getString("sp_userid", null));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void phoneAndPasswordLogInAndAreCached() {
        type(R.id.et_account, user.get("phone").getAsString());
        // With only the account filled, the button stays disabled; it is enabled once the password
        // is typed too.
        assertTrue(!login.findViewById(R.id.btn_login).isEnabled());
        type(R.id.et_password, "abc123");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        assertLoggedInToHome();
        // Success caches the account and the country code, which is +86 when none was picked.
        assertEquals(user.get("phone").getAsString(), SPConfig.getString("sp_login_account", null));
        assertEquals("+86", SPConfig.getString("sp_login_inter_tel_code", null));
    }

    @Test
    public void wrongPasswordClearsTheFieldAndShowsTheRedHint() {
        type(R.id.et_account, user.get("phone").getAsString());
        type(R.id.et_password, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        EditText password = login.findViewById(R.id.et_password);
        // A wrong password leaves no token, clears the field and turns its hint into the error
        // text in red, 0xFFED2D32; a touch on the field turns the hint back to gray, 0xFF999999.
        waitFor(() -> "密码错误,请重新输入".contentEquals(password.getHint()));
        assertEquals("", password.getText().toString());
        assertEquals(0xFFED2D32, password.getCurrentHintTextColor());
        assertNull(Hippius.getAccessToken());
        long now = SystemClock.uptimeMillis();
        password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0xFF999999, password.getCurrentHintTextColor());
    }

    @Test
    public void nonNumericAccountIsRefused() {
        // Letters in the account are turned down with a toast asking for a proper phone number.
        type(R.id.et_account, "abc");
        type(R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedCountryCodeComesBackAndLiftsTheLengthLimit() {
        login.findViewById(R.id.tv_country_code).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        SelectInternationalCodeActivity picker = Robolectric.buildActivity(SelectInternationalCodeActivity.class, request.intent).setup().get();
        // The picker's list is the first child of its content view; clicking position 1 returns
        // +852.
        ListView codes = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        codes.performItemClick(null, 1, 1);
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals("+852", shadowPicker.getResultIntent().getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE));
        // Hands the picker's result to the login page as its activity result.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowPicker.getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
        // Under +852, all 15 typed digits stay in the field.
        type(R.id.et_account, "123456789012345");
        assertEquals(15, ((EditText) login.findViewById(R.id.et_account)).length());
    }

    @Test
    public void smsCodeLogsIn() {
        // Switches to SMS code login; the wait ends when its captcha field exists.
        login.findViewById(R.id.tv_mobile_code).performClick();
        waitFor(() -> login.findViewById(R.id.edt_captcha) != null);
        type(R.id.edt_phone, user.get("phone").getAsString());
        login.findViewById(R.id.tv_get_captcha).performClick();
        // The server keeps each sent code under the user's account; the test reads it back and
        // types it as the user would.
        waitFor(() -> SERVER.sentCodes.containsKey(user.get("account").getAsString()));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.edt_captcha, SERVER.sentCodes.get(user.get("account").getAsString()));
        login.findViewById(R.id.btn_login).performClick();
        assertLoggedInToHome();
    }

    @Test
    public void standInQQSignInLogsInTheBoundUser() {
        // A bound qq record whose openCode is built from this device's id; clicking the QQ button
        // is expected to log in its user.
        JsonObject account = new JsonObject();
        account.addProperty("userId", user.get("id").getAsString());
        account.addProperty("platform", "qq");
        account.addProperty("openCode", "qq-" + DeviceUtil.getDeviceID());
        account.addProperty("openAccountId", "open-" + user.get("id").getAsString());
        account.addProperty("_token", "t");
        account.addProperty("channel", "android");
        SERVER.openAccounts.add(account);
        login.findViewById(R.id.login_iv_qq).performClick();
        assertLoggedInToHome();
        // Removed from the shared server list so that later tests do not see this binding.
        SERVER.openAccounts.remove(account);
    }

    @Test
    public void weChatAnswerLogsInTheBoundUserAndARefusalChangesNothing() {
        String code = "wx-" + user.get("id").getAsString();
        JsonObject account = MinePageTest.object("userId", user.get("id").getAsString(), "platform", "wechat",
                "openCode", code, "openAccountId", "open-" + code, "_token", "t", "channel", "android");
        SERVER.openAccounts.add(account);
        WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        // A cancelled answer is sent first and must change nothing; the same object is then resent
        // as a success carrying the bound code.
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer.state = "login";
        weChat.onResp(answer);
        waitFor(() -> "微信未完成授权".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Hippius.getAccessToken());
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = code;
        weChat.onResp(answer);
        assertLoggedInToHome();
        SERVER.openAccounts.remove(account);
    }

    @Test
    public void linksOpenTheirPagesAndBackGoesHome() {
        // The privacy link starts ProtocolActivity with type 7. Register swaps in the phone form,
        // back returns to the account form, and the back icon starts home and finishes the page.
        login.findViewById(R.id.tv_privacy_policy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(7, privacy.getIntExtra("type", 0));
        waitFor(() -> true);
        login.findViewById(R.id.tv_regist_account).performClick();
        waitFor(() -> login.findViewById(R.id.edt_phone) != null);
        login.onBackPressed();
        waitFor(() -> login.findViewById(R.id.et_account) != null);
        login.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cachedAccountIsFilledInOnTheNextVisit() {
        // A login page built without the routed intent still fills the cached account into the
        // field.
        SPConfig.putString("sp_login_account", "13912345678");
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> next.findViewById(R.id.et_account) != null);
        assertEquals("13912345678", ((EditText) next.findViewById(R.id.et_account)).getText().toString());
        CheckBox show = next.findViewById(R.id.cb_pwd_hide_show);
        // Checking the box switches the password field to visible-password input.
        show.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) next.findViewById(R.id.et_password)).getInputType());
    }
}
