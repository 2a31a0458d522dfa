/*
 * Walks the pages reachable from the main activity's me page, each test starting with the
 * inherited openMine and then tapping a row or view there. The intent home started is taken from
 * its shadow and built into the target activity by launch, which first asserts that the intent
 * names that class. Rows are found by their exact shown text with row, or by position under the
 * page's ScrollView with rows. Where a page was started for a result, its result intent is handed
 * back to home with receiveResult so the me page can be checked afterwards.
 */
package com.zennomex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.zennomex.apps.AppDownloadActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.AboutActivity;
import com.zennomex.contacts.activity.BackGroundImageSetActivity;
import com.zennomex.contacts.activity.MineActivity;
import com.zennomex.contacts.activity.MyQRCodeActivity;
import com.zennomex.contacts.activity.PrivacySettingActivity;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.messages.activity.CollectionActivity;
import com.zennomex.webview.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends MinePageTest {

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // A wrong target fails here, naming both classes, before any activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static LinearLayout rows(Activity activity) {
        // Expects the content view to hold a ScrollView wrapping one LinearLayout, or the casts
        // throw ClassCastException; getChildAt(1) is then the second row.
        return (LinearLayout) ((ScrollView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static View row(Activity activity, String text) {
        // findText gives the first visible TextView whose whole text matches; the assert message
        // is the text that was not found.
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        return view;
    }

    @Test
    public void settingsLeadToLanguageAndReturnTheUser() {
        openMine();
        tap("设置");
        // Settings was started for a result, so its request comes from the for-result queue and is
        // answered at the end.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        SettingActivity settings = launch(SettingActivity.class, request.intent);
        row(settings, "账号安全").performClick();
        // The account safety row starts an intent whose page extra is safe.
        assertEquals("safe", shadowOf(settings).getNextStartedActivity().getStringExtra("page"));
        row(settings, "多语言").performClick();
        SettingActivity language = launch(SettingActivity.class, shadowOf(settings).getNextStartedActivity());
        row(language, "English").performClick();
        // Picking English makes the language sent in headers en_US.
        assertEquals("en_US", Utils.getLanguageForHeader());
        SPConfig.putString(Utils.SP_LANGUAGE, "zh_CN");
        settings.finish();
        Intent result = shadowOf(settings).getResultIntent();
        // Finishing settings leaves a result with the userInfo parcelable, passed back to home as
        // RESULT_OK for the first request.
        assertNotNull(result.getParcelableExtra("userInfo"));
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void aboutAndPrivacyShowAndKeep() {
        openMine();
        tap("关于我们");
        AboutActivity about = launch(AboutActivity.class, shadowOf(home).getNextStartedActivity());
        row(about, "Zennomex");
        // row asserts presence, so these lines check that the name and version texts are shown.
        row(about, "版本 1.0.0");
        PrivacySettingActivity.startActivity(home);
        PrivacySettingActivity privacy = launch(PrivacySettingActivity.class, shadowOf(home).getNextStartedActivity());
        Switch findMe = (Switch) rows(privacy).getChildAt(1);
        findMe.setChecked(false);
        // The default true makes this fail unless unchecking the second row's switch really stored
        // false.
        assertEquals(false, SPConfig.getBoolean(PrivacySettingActivity.SP_CONTACT_PRIVACY, true));
    }

    @Test
    public void nicknameEditedInMyInformationShowsOnTheMePageAndARefusalShowsItsMessage() {
        openMine();
        home.findViewById(R.id.card_business_view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        MineActivity mine = launch(MineActivity.class, request.intent);
        row(mine, "Acme Engineer");
        ((EditText) rows(mine).getChildAt(1)).setText(" ");
        // A nickname of one space is refused with the empty-nickname toast and the page stays
        // open, so blanks count as empty.
        row(mine, "保存").performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mine.isFinishing());
        ((EditText) rows(mine).getChildAt(1)).setText("Neo");
        row(mine, "保存").performClick();
        waitFor(mine::isFinishing);
        // The test takes the user with id n to be entry n-1 of SERVER.users, e.g. id 3 at index 2.
        assertEquals("Neo", SERVER.users.get(Integer.parseInt(user.get("id").getAsString()) - 1).get("nickName").getAsString());
        // Passing the result back is what makes home's name view show Neo.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(mine).getResultIntent());
        assertEquals("Neo", text(R.id.tv_name));
    }

    @Test
    public void qrCodeOfTheTenantCardShows() {
        openMine();
        home.findViewById(R.id.iv_qrcode).performClick();
        MyQRCodeActivity qr = launch(MyQRCodeActivity.class, shadowOf(home).getNextStartedActivity());
        ImageView image = (ImageView) rows(qr).getChildAt(1);
        assertEquals("card:t1:" + user.get("id").getAsString(), image.getContentDescription());
        // The QR image's description is card:t1: plus the user id, and its bitmap is 480 px wide.
        assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void pickedBackgroundShowsWhenTheServerHasNoCard() {
        openMine();
        home.findViewById(R.id.iv_bg_edit).performClick();
        BackGroundImageSetActivity picker = launch(BackGroundImageSetActivity.class, shadowOf(home).getNextStartedActivity());
        row(picker, "Acme Engineer");
        // Choosing the fifth row finishes the picker at once.
        rows(picker).getChildAt(4).performClick();
        assertTrue(picker.isFinishing());
        // After switching to messages and back to me, the wait passes once the card background was
        // created from contact_card_bg_blue.
        home.findViewById(com.zennomex.app.R.id.tv_tab_messages).performClick();
        home.findViewById(com.zennomex.app.R.id.tv_tab_mine).performClick();
        waitFor(() -> shadowOf(home.findViewById(R.id.rlt_card_bg).getBackground()).getCreatedFromResId() == R.drawable.contact_card_bg_blue);
    }

    @Test
    public void appManagementPausesThenUpdatesOverTheOldPackageAndTheCountFollows() throws Exception {
        File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/m3.zip");
        old.getParentFile().mkdirs();
        // An old package of 900,000 zero bytes sits at the path the download will write to.
        Files.write(old.toPath(), new byte[900_000]);
        byte[] data = new byte[1_400_000];
        // A seeded Random gives the same 1,400,000 bytes each run, served under m3.zip.
        new Random(3).nextBytes(data);
        SERVER.files.put("m3.zip", data);
        // Removes any stored entry for this download URL and for m3's version before the page is
        // opened.
        SPConfig.removeKey(SERVER.url() + "files/m3.zip");
        SPConfig.removeKey("sp_app_version_m3");
        openMine();
        List<AppDownloadEvent> events = new ArrayList<>();
        // Collects every AppDownloadEvent delivered on the main thread until disposed at the end.
        Disposable disposable = RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), events::add);
        tap("应用管理");
        AppDownloadActivity apps = launch(AppDownloadActivity.class, nextStarted());
        row(apps, "Package 2");
        row(apps, "更新").performClick();
        // The first tap on update starts the download and the second pauses it, after which a
        // continue button appears.
        row(apps, "更新").performClick();
        waitFor(() -> findText(apps.getWindow().getDecorView(), "继续") != null);
        row(apps, "继续").performClick();
        waitFor(() -> findText(apps.getWindow().getDecorView(), "已是最新") != null);
        // The whole file must equal the new 1,400,000 bytes, so none of the 900,000 old bytes or a
        // partial download may remain.
        assertArrayEquals(data, Files.readAllBytes(old.toPath()));
        assertEquals(AppDownloadEvent.STATUS_COMPLETED, events.get(events.size() - 1).getStatus());
        assertTrue(events.stream().anyMatch(e -> e.getStatus() == AppDownloadEvent.STATUS_DOWNLOADING));
        // Once m3 is current, home hides its new-version view.
        assertEquals(View.GONE, home.findViewById(R.id.rlt_new_versions).getVisibility());
        // Disposing keeps events that come after this test out of the list.
        disposable.dispose();
    }

    @Test
    public void collectionListsCollectedMessagesAndOpensOne() {
        JsonObject message = MinePageTest.object("messageId", "c1", "userId", user.get("id").getAsString(),
                "title", "Saved news", "url", SERVER.url() + "news");
        message.addProperty("collected", true);
        // Added to the server before the me page opens, so the collection list can load it.
        SERVER.messages.add(message);
        openMine();
        tap("我的收藏");
        CollectionActivity collection = launch(CollectionActivity.class, nextStarted());
        // The list loads from the server, so the title is awaited before it is clicked.
        waitFor(() -> findText(collection.getWindow().getDecorView(), "Saved news") != null);
        row(collection, "Saved news").performClick();
        Intent web = shadowOf(collection).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.url() + "news", web.getStringExtra(WebActivity.URL));
    }
}
