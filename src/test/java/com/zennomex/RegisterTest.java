/*
 * Drives registration end to end in Robolectric against the shared SERVER: a phone number through
 * an image or slider captcha, an e-mail address, and the help dialog and agreement links. Each
 * test starts from a newly built LoginActivity, types into views by id and presses them through
 * click. After a code is sent, setPassword completes the code and password steps, and logIn signs
 * in with the new account. The captcha settings are switched on per test and switched off
 * afterwards because SERVER is static and shared by every test of this JVM.
 */
package com.zennomex;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.loginbaselibrary.LoginActivity;
import com.zennomex.loginbaselibrary.fragment.register.BaseRegisterFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.register.RegisterA2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends ServerTest {
    private LoginActivity login;

    @Before
    public void openLogin() {
        // Cleared first so that logIn's wait for a non-null token can only pass once this test's
        // own login has worked.
        Hippius.clearAccessToken();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.findViewById(R.id.et_account) != null);
    }

    @After
    public void noImageCaptcha() {
        // SERVER outlives this test, so the image-captcha switch goes back off for whatever test
        // runs next.
        SERVER.settings.addProperty("needSmsImageCaptcha", false);
        Hippius.putConfig("global_set_info", null);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // waitFor with an always-true condition idles the main looper exactly once, running the
        // work the click queued, and never sleeps.
        waitFor(() -> true);
    }

    private String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the code step through the password step and back to login. */
    private void setPassword(String code) {
        type(R.id.edt_captcha, code);
        click(R.id.tv_next_step);
        waitFor(() -> login.findViewById(R.id.rlt_password) != null);
        // A five-character password (abc12) keeps the register button disabled and six characters
        // (abc123) enable it; logIn uses the same abc123.
        type(R.id.edt_password, "abc12");
        assertFalse(login.findViewById(R.id.tv_register).isEnabled());
        type(R.id.edt_password, "abc123");
        assertTrue(login.findViewById(R.id.tv_register).isEnabled());
        click(R.id.tv_register);
        waitFor(() -> login.findViewById(R.id.et_account) != null);
    }

    /** The key of the code the page was sent: the page holds it once the server's answer is in. */
    private static Object captchaKey(Object page) {
        try {
            // The field is looked up on BaseRegisterFragment, where it is declared, so it reads it
            // from a page of a subclass such as RegisterA2Fragment.
            java.lang.reflect.Field field = BaseRegisterFragment.class.getDeclaredField("captchaKey");
            field.setAccessible(true);
            return field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void logIn(String account) {
        type(R.id.et_account, account);
        type(R.id.et_password, "abc123");
        click(R.id.btn_login);
        // Success shows only as the access token turning non-null; a refused login makes waitFor
        // throw after 10 s.
        waitFor(() -> Hippius.getAccessToken() != null);
    }

    @Test
    public void newPhoneRegistersThroughImageCaptchaAndLogsIn() {
        SERVER.settings.addProperty("needSmsImageCaptcha", true);
        SERVER.settings.addProperty("captchaType", "image");
        // The same settings JSON is parsed by Gson into AppVersionResponse and stored as the app's
        // global_set_info config.
        Hippius.putConfig("global_set_info", new Gson().fromJson(SERVER.settings, AppVersionResponse.class));
        click(R.id.tv_regist_account);
        waitFor(() -> login.findViewById(R.id.edt_phone) != null);
        assertFalse(login.findViewById(R.id.tv_get_captcha).isEnabled());
        type(R.id.edt_phone, "13700000001");
        click(R.id.tv_get_captcha);
        Dialog imageDialog = ShadowDialog.getLatestDialog();
        android.widget.ImageView ivCode = imageDialog.findViewById(com.zennomex.baselibrary.R.id.iv_code);
        // Waits for the fetched captcha bitmap, 120 px wide, to be in the view before the first
        // drawable is kept.
        waitFor(() -> ((android.graphics.drawable.BitmapDrawable) ivCode.getDrawable()).getBitmap().getWidth() == 120);
        android.graphics.drawable.Drawable first = ivCode.getDrawable();
        ((EditText) imageDialog.findViewById(com.zennomex.baselibrary.R.id.edt_code)).setText("0000");
        // Submitting the wrong answer 0000 swaps in a new drawable, noticed by identity, and
        // leaves the dialog open.
        imageDialog.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        waitFor(() -> ivCode.getDrawable() != first);
        assertTrue(imageDialog.isShowing());
        ((EditText) imageDialog.findViewById(com.zennomex.baselibrary.R.id.edt_code)).setText(SERVER.lastImageCode);
        // SERVER.lastImageCode is the answer to the last image served, so this submit is accepted
        // and the dialog closes.
        imageDialog.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        waitFor(() -> !imageDialog.isShowing());
        // Sent codes are keyed by country code and number, here +86-13700000001; the e-mail test
        // keys by the address alone.
        String code = SERVER.sentCodes.get("+86-13700000001");
        assertNotNull(code);
        assertEquals("59s", ((TextView) login.findViewById(R.id.tv_get_captcha)).getText().toString());
        // Ten digits disable the get-code button; the full number is typed back before the code
        // step.
        type(R.id.edt_phone, "1370000000");
        assertFalse(login.findViewById(R.id.tv_get_captcha).isEnabled());
        type(R.id.edt_phone, "13700000001");

        type(R.id.edt_captcha, "123");
        click(R.id.tv_next_step);
        assertEquals("请先阅读并同意《示例租赁用户协议》和《隐私政策》", lastToast());
        ((android.widget.CheckBox) login.findViewById(R.id.cb_accept_prerequisites)).setChecked(true);
        // Ticking the box opens a privacy dialog, distinct from the captcha dialog, whose agree
        // button is pressed.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotEquals(imageDialog, privacy);
        privacy.findViewById(R.id.tv_next_agree).performClick();
        click(R.id.tv_next_step);
        // Even with the agreement accepted, the wrong code 123 gives this toast instead of
        // advancing.
        assertEquals("请重新设置密码，密码格式错误", lastToast());
        setPassword(code);
        logIn("13700000001");
    }

    @Test
    public void emailRegisters() {
        LoginA0Fragment loginPage = (LoginA0Fragment) login.getSupportFragmentManager().getFragments().get(0);
        RegisterA2Fragment emailPage = RegisterA2Fragment.newInstance();
        loginPage.start(emailPage);
        waitFor(() -> login.findViewById(R.id.edt_email) != null);
        type(R.id.edt_email, "new@example.com");
        click(R.id.tv_get_captcha);
        // Waits for the send answer through reflection, since SERVER.sentCodes is read right
        // after.
        waitFor(() -> captchaKey(emailPage) != null);
        type(R.id.edt_email, "new@example.co");
        assertFalse(login.findViewById(R.id.tv_get_captcha).isEnabled());
        type(R.id.edt_email, "new@example.com");
        setPassword(SERVER.sentCodes.get("new@example.com"));
        assertTrue(SERVER.users.stream().anyMatch(u -> "new@example.com".equals(u.get("account").getAsString())
                && "abc123".equals(u.get("password").getAsString())));
    }

    @Test
    public void sliderCaptchaSendsTheSlidPosition() {
        SERVER.settings.addProperty("needSmsImageCaptcha", true);
        SERVER.settings.addProperty("captchaType", "slider");
        Hippius.putConfig("global_set_info", new Gson().fromJson(SERVER.settings, AppVersionResponse.class));
        click(R.id.tv_regist_account);
        waitFor(() -> login.findViewById(R.id.edt_phone) != null);
        type(R.id.edt_phone, "13700000002");
        // Nulled so that the wait below passes only once this test's slider challenge has been
        // served.
        SERVER.lastImageCode = null;
        click(R.id.tv_get_captcha);
        Dialog slider = ShadowDialog.getLatestDialog();
        waitFor(() -> SERVER.lastImageCode != null);
        SeekBar bar = slider.findViewById(com.zennomex.baselibrary.R.id.sb_slider);
        bar.setProgress(Integer.parseInt(SERVER.lastImageCode));
        waitFor(() -> true);
        // setProgress calls no touch callbacks, so the release is simulated by calling
        // onStopTrackingTouch directly, which submits the position.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> !slider.isShowing());
        assertNotNull(SERVER.sentCodes.get("+86-13700000002"));
    }

    @Test
    public void helpDialogAndProtocolLinksOpen() {
        click(R.id.tv_regist_account);
        waitFor(() -> login.findViewById(R.id.edt_phone) != null);
        click(R.id.tv_unverification_code);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView agree = login.findViewById(R.id.tv_agree_privacy_policy);
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class);
        links[0].onClick(agree);
        // The first span starts an activity with int extra type 8 and the second one with 7;
        // getNextStartedActivity takes the intents in start order.
        assertEquals(8, shadowOf(login).getNextStartedActivity().getIntExtra("type", 0));
        links[1].onClick(agree);
        assertEquals(7, shadowOf(login).getNextStartedActivity().getIntExtra("type", 0));
    }
}
