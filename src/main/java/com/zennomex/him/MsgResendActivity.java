/*
 * Shows the shared title, loads contacts for getContactTenantId and adds a button per contact. A
 * tap posts the message to that contact, then toasts and closes on success, or toasts the error
 * and stays.
 */
package com.zennomex.him;

import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.activity.SimplePage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Forwards a shared message (coverUrl, msgUrl, title, summary) to a contact the user picks.
 */
@Route(path = "/him/msgresend")
public class MsgResendActivity extends SimplePage {
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_send_to_friend);
    }

    /**
     * Null: every contact of the user.
     */
    protected String getContactTenantId() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        addText(getIntent().getStringExtra("title"));
        // Retrofit omits a null @Query, so this page sends no tenantId.
        apiService.getContacts(getContactTenantId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showContacts, e -> addText(Utils.getError(e)[1]));
    }

    private void showContacts(ArrayList<Contact> contacts) {
        for (Contact contact : contacts) {
            // Buttons appear in the order the server returns the contacts.
            addButton(contact.getName(), v -> forward(contact));
        }
    }

    private void forward(Contact contact) {
        HashMap<String, String> message = new HashMap<>();
        message.put("toUserId", contact.getUserId());
        // Only the extras present are copied; an intent with just title and msgUrl gives
        // {toUserId, msgUrl, title}. tenantId is sent whenever the intent carries one.
        for (String key : new String[]{"coverUrl", "msgUrl", "title", "summary", "tenantId"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null) {
                message.put(key, value);
            }
        }
        apiService.forward(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    // Closing only on success lets the user pick another contact after a failure.
                    Toast.makeText(this, R.string.base_sent, Toast.LENGTH_SHORT).show();
                    finish();
                }, e -> Toast.makeText(this, Utils.getError(e)[1], Toast.LENGTH_SHORT).show());
    }
}
