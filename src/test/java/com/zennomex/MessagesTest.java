/*
 * Robolectric tests of the messages list on the home activity, run against the stub server shared
 * through ServerTest. Each test logs in a fresh user and seeds that user's messages into
 * SERVER.messages with message(). It then opens MainActivity and waits for either the list or its
 * empty-state text before acting. Taps go through helpers that follow each click with a waitFor
 * call. The assertions read either the views or the messages the server stored.
 */
package com.zennomex;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.messages.R;
import com.zennomex.messages.activity.CollectionActivity;
import com.zennomex.webview.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends ServerTest {
    private JsonObject user;
    private MainActivity home;

    /**
     * Seeds one message for the logged-in user, so logIn must have run first. object() stores only
     * string values, so the boolean read flag is added afterwards. The url points at this
     * message's id on the stub server: for example, id a1 gives SERVER.url() + "msg/a1".
     */
    private void message(String id, String title, String channel, boolean read) {
        JsonObject message = MinePageTest.object("messageId", id, "userId", user.get("id").getAsString(), "title", title,
                "summary", title + " summary", "channel", channel, "url", SERVER.url() + "msg/" + id, "sendDate", "2026-12-01");
        message.addProperty("read", read);
        SERVER.messages.add(message);
    }

    @Before
    public void logIn() {
        // The phone is derived from the current user count. For example, with 3 users already
        // stored it is 13500001003, so repeated logins in one run do not reuse a number already in
        // the list.
        user = SERVER.addUser("+86", "1350000" + (1000 + SERVER.users.size()), "abc123", "Msg");
        // The token issued for this user ties the app's requests to them, which is why the seeded
        // messages carry the same userId.
        Hippius.setAccessToken(SERVER.tokenFor(user));
    }

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list shows either the seeded Hello message or the empty-state text, so waiting on
        // both covers tests with and without messages.
        waitFor(() -> shown("Hello") != null || shown("暂无数据") != null);
    }

    private View shown(String text) {
        // Tests treat a null result as the text not being shown anywhere in home's window.
        return findText(home.getWindow().getDecorView(), text);
    }

    private void clickView(int id) {
        home.findViewById(id).performClick();
        // The condition is already true, so the call is there only for the pending work waitFor
        // processes before its first check.
        waitFor(() -> true);
    }

    private void pick(int item) {
        // Taps the list item at this zero-based index in the most recent alert dialog, so the
        // click that opens the dialog must come first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        waitFor(() -> true);
    }

    @Test
    public void listsUnreadCountsAndCleans() {
        message("a1", "Hello", "notice", false);
        message("a2", "Bill", "system", true);
        message("a3", "Later", "system", false);
        openHome();
        assertNotNull(shown("Bill"));
        // Two of the three messages are unread (a1 and a3), so the badge reads 2, while the read
        // message Bill is still listed.
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_unread_message_num)).getText().toString());
        clickView(R.id.tv_clean_unread);
        waitFor(() -> home.findViewById(R.id.rlt_clean_unread).getVisibility() == View.GONE);
        // SERVER.messages can hold other users' messages, so only this user's messages are
        // required to be marked read.
        assertTrue(SERVER.messages.stream().filter(m -> m.get("userId").equals(user.get("id")))
                .allMatch(m -> m.get("read").getAsBoolean()));
    }

    @Test
    public void searchAndChannelFilterTheList() {
        message("b1", "Hello", "notice", false);
        message("b2", "Bill", "system", true);
        openHome();
        clickView(R.id.rlt_search);
        // The search dialog's content view is the EditText whose text becomes the query.
        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(search).getView()).setText("Bill");
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown("Hello") == null);
        assertNotNull(shown("Bill"));
        clickView(R.id.rlt_search);
        // An empty query is submitted to bring the full list back, so the channel filter below is
        // tested on its own.
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(clear).getView()).setText("");
        clear.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        clickView(R.id.iv_channel);
        // Item 1 keeps the notice-channel Hello and drops the system-channel Bill.
        pick(1);
        waitFor(() -> shown("Bill") == null);
        assertNotNull(shown("Hello"));
    }

    @Test
    public void tapOpensTheMessageAndMarksItRead() {
        message("c1", "Hello", "notice", false);
        openHome();
        // The click listener sits on the row's parent, not on the title view that findText
        // returns.
        View row = shown("Hello");
        ((View) row.getParent()).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.url() + "msg/c1", web.getStringExtra(WebActivity.URL));
        assertEquals("c1", ((Message) web.getParcelableExtra("message")).getMessageId());
        // c1 was the only unread message, so opening it makes the unread banner go away.
        waitFor(() -> home.findViewById(R.id.rlt_clean_unread).getVisibility() == View.GONE);
    }

    @Test
    public void noMessagesShowTheEmptyViewAndMoreOffersTheCollection() {
        openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        assertNull(shown("Hello"));
        clickView(R.id.iv_more);
        pick(1);
        Intent collection = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
    }
}
