/*
 * Shared fixture for tests of the home activity's "me" tab. Before each test it registers a user
 * with no name, stores that user's token and id, and seeds the stub server. The seed is one
 * tenant, native and online menus, a packaged local menu, a maintenance notice and an unread
 * count. After each test it empties the shared application lists and clears the global_set_info
 * config, so the next openMine waits for settings fetched in its own test. Subclasses combine
 * openMine with shown, tap, text and nextStarted.
 */
package com.zennomex;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.contacts.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user with tenants and applications on the stub server, and home's "me" tab.
 */
public abstract class MinePageTest extends ServerTest {
    protected MainActivity home;
    protected JsonObject user;

    /**
     * Builds a JSON object from alternating keys and values, all stored as strings. An odd count
     * fails when it reads the missing last value. Numbers and booleans must be added to the result
     * separately.
     */
    static JsonObject object(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }

    @Before
    public void logIn() {
        // The null fourth argument leaves the user without a name. The phone varies with the user
        // count: for example, two stored users give 13900001002.
        user = SERVER.addUser("+86", "1390000" + (1000 + SERVER.users.size()), "abc123", null);
        Hippius.setAccessToken(SERVER.tokenFor(user));
        SPConfig.putString("sp_userid", user.get("id").getAsString());
        JsonArray tenants = new JsonArray();
        JsonObject tenant = object("tenantId", "t1", "tenantName", "Acme", "masterPosition", "Engineer");
        // These flags are numbers, so they are added after object() builds the string fields.
        tenant.addProperty("masterOrganization", 1);
        tenant.addProperty("haveQrCode", 1);
        tenants.add(tenant);
        // Tenants are keyed by user id, so each test's new user gets its own entry, and these are
        // not cleared in clearApplications.
        SERVER.tenants.put(user.get("id").getAsString(), tenants);
        SERVER.applications.add(object("menuId", "native_id_setting", "menuName", "设置", "menuType", "native"));
        SERVER.applications.add(object("menuId", "native_id_logout", "menuName", "退出", "menuType", "native"));
        SERVER.applications.add(object("menuId", "m1", "menuName", "Portal", "menuType", "online", "menuUrl", SERVER.url() + "portal"));
        SERVER.applications.add(object("menuId", "m2", "menuName", "Closed", "menuType", "online", "menuUrl", SERVER.url() + "closed"));
        SERVER.applications.add(object("menuId", "m3", "menuName", "Package", "menuType", "local", "version", "2",
                "downloadUrl", SERVER.url() + "files/m3.zip"));
        // m2's notice is the toast that tapping Closed shows, and m1's count of 3 is the text
        // MineTest waits for.
        SERVER.maintenances.add(object("menuId", "m2", "notice", "维护中"));
        JsonObject unread = object("menuId", "m1");
        unread.addProperty("unReadNum", 3);
        SERVER.unread.add(unread);
    }

    @After
    public void clearApplications() {
        // These lists live on the shared server, so without removing every entry here the next
        // test would see these menus twice.
        for (JsonArray list : new JsonArray[]{SERVER.applications, SERVER.maintenances, SERVER.unread}) {
            while (list.size() > 0) {
                list.remove(0);
            }
        }
        // Clearing this makes the next openMine wait for settings loaded during that test rather
        // than ones left over from this one.
        Hippius.putConfig("global_set_info", null);
    }

    /** Opens home's "me" tab once the settings are loaded, and waits for the user and the applications. */
    protected void openMine() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Hippius.getConfig("global_set_info") != null);
        home.findViewById(com.zennomex.app.R.id.tv_tab_mine).performClick();
        waitFor(() -> findText(home.getWindow().getDecorView(), "Acme") != null);
        // The tenant name (Acme) and the first online menu (Portal) are waited for separately,
        // since each may appear at a different time.
        waitFor(() -> findText(home.getWindow().getDecorView(), "Portal") != null);
    }

    protected String text(int id) {
        View view = home.findViewById(id);
        // Returns null when no view has this id; a view that is not a TextView makes the cast
        // throw.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected View shown(String text) {
        // Idling the main looper for 50 ms lets posted UI work run before the search. Unlike
        // MessagesTest's shown, a missing text fails the test here, with the text as the failure
        // message.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View view = findText(home.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        return view;
    }

    /** Taps the row that shows the text. */
    protected void tap(String text) {
        View view = shown(text);
        // Climbs from the matched text to the nearest ancestor with a click listener, such as a
        // label inside a clickable row. The loop relies on such an ancestor existing.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    protected Intent nextStarted() {
        // Pending work runs first, so a start triggered after the tap is recorded before it is
        // read.
        waitFor(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

}
