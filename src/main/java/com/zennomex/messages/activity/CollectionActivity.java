/*
 * Lists the user's collected messages on a SimplePage. onBindView fetches them on IO, then each
 * becomes a button that opens the message URL in WebActivity with its title, the message and its
 * tenant ID. A failed fetch or an empty list shows a text line instead.
 */
package com.zennomex.messages.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.activity.SimplePage;
import com.zennomex.messages.R;
import com.zennomex.messages.net.ApiService;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The user's collected messages; a tap opens one.
 */
@Route(path = "/msg/collection")
public class CollectionActivity extends SimplePage {

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_my_collection);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        RetrofitClient.getInstance().getService(ApiService.class).getCollections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCollections, e -> addText(Utils.getError(e)[1]));
    }

    private void showCollections(ArrayList<Message> messages) {
        // With an empty list the loop below adds nothing, so only the no-data text shows.
        if (messages.isEmpty()) {
            addText(getString(R.string.base_no_data));
        }
        for (Message message : messages) {
            // Each button's lambda captures its own message, so every tap opens its own entry.
            addButton(message.getTitle(), v -> WebActivity.startActivity(this, message.getUrl(), true,
                    message.getTitle(), message, message.getTenantId()));
        }
    }
}
