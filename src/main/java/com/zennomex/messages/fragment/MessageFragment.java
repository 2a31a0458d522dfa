/*
 * Messages tab. Each time the page becomes visible it fetches all messages into allMessages.
 * showMessages then filters them by search text and channel into shownMessages, the list the
 * adapter draws, while counting unread ones. Search, channel choice, reading a message and
 * clearing unread each change this state and rerun showMessages, which also toggles the empty view
 * and the unread bar. Opening an unread message marks it read on the server, then locally.
 */
package com.zennomex.messages.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;
import com.zennomex.messages.adapter.MessageAdapter;
import com.zennomex.messages.net.ApiService;
import com.zennomex.webview.WebActivity;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Home's messages tab: the user's messages from the server, the unread count, search by text and
 * filter by channel.
 */
public class MessageFragment extends BaseFragment<BasePresenter<Object>, Object> {
    @BindView(R.id.rcv_msg_list)
    RecyclerView rcvMsgList;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.rlt_clean_unread)
    RelativeLayout rltCleanUnread;
    @BindView(R.id.tv_unread_message_num)
    TextView tvUnreadNum;

    /**
     * allMessages holds the last server result. shownMessages is handed to the adapter by
     * reference, so it is cleared and refilled in place and never replaced.
     */
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private final ArrayList<Message> allMessages = new ArrayList<>();
    private final ArrayList<Message> shownMessages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Starts empty, which String.contains finds in every text. A null channel means all channels.
     */
    private String searchText = "";
    private String channel;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.message_fragment_message;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The adapter gets shownMessages itself, so later refills appear after
        // notifyDataSetChanged.
        adapter = new MessageAdapter(shownMessages, this::openMessage);
        rcvMsgList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvMsgList.setAdapter(adapter);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloaded every time the tab becomes visible, not only when it is first created.
        loadMessages();
    }

    private void loadMessages() {
        apiService.getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    // Cleared before adding, so a reload does not duplicate messages.
                    allMessages.clear();
                    allMessages.addAll(messages);
                    showMessages();
                }, e -> Toast(Utils.getError(e)[1]));
    }

    /**
     * Shows the messages that hold the search text and belong to the chosen channel.
     */
    private void showMessages() {
        shownMessages.clear();
        // Unread counts every message, filtered out or not, so the badge does not change with
        // search or channel.
        int unread = 0;
        for (Message message : allMessages) {
            if (!message.isRead()) {
                unread++;
            }
            // Search is a case-sensitive substring match over title and summary: "bill" finds
            // "Your bill" but not "Bill due".
            String text = message.getTitle() + " " + message.getSummary();
            // A message without a channel shows only while channel is null, which is "all".
            if (text.contains(searchText) && (channel == null || channel.equals(message.getChannel()))) {
                shownMessages.add(message);
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(shownMessages.isEmpty() ? View.VISIBLE : View.GONE);
        rcvMsgList.setVisibility(shownMessages.isEmpty() ? View.GONE : View.VISIBLE);
        rltCleanUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tvUnreadNum.setText(String.valueOf(unread));
    }

    private void openMessage(Message message) {
        WebActivity.startActivity(getActivity(), message.getUrl(), true, message.getTitle(), message, message.getTenantId());
        // Only unread messages call the server. The local flag changes after the server answers,
        // then the list and the count are redrawn.
        if (!message.isRead()) {
            apiService.read(message.getMessageId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {
                        message.setRead(true);
                        showMessages();
                    }, Throwable::printStackTrace);
        }
    }

    @OnClick({R.id.iv_clean_unread_icon, R.id.tv_clean_unread})
    void cleanUnreadMessage() {
        apiService.cleanUnread()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    // After the server clears unread, each local message is marked read instead of
                    // refetching the list.
                    for (Message message : allMessages) {
                        message.setRead(true);
                    }
                    showMessages();
                }, e -> Toast(Utils.getError(e)[1]));
    }

    @OnClick(R.id.rlt_search)
    void onMsgSearch(View view) {
        // The field starts with the current search, so the dialog edits it. Cancel keeps the old
        // text.
        EditText edtSearch = new EditText(getContext());
        edtSearch.setText(searchText);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.base_search).setView(edtSearch)
                .setPositiveButton(R.string.base_ok, (dialog, which) -> {
                    searchText = edtSearch.getText().toString();
                    showMessages();
                }).setNegativeButton(R.string.base_cancel, null).show();
    }

    /**
     * The channels of the messages, and "all".
     */
    @OnClick(R.id.iv_channel)
    void onChannelClick(View view) {
        // LinkedHashSet drops repeated channels and keeps first-seen order, so messages in
        // channels A, B, A give A, B.
        LinkedHashSet<String> channels = new LinkedHashSet<>();
        for (Message message : allMessages) {
            if (message.getChannel() != null) {
                channels.add(message.getChannel());
            }
        }
        ArrayList<String> items = new ArrayList<>(channels);
        // "All" takes index 0, so a chosen index maps straight into items: 0 clears the channel
        // filter, and any other index picks items.get(which).
        items.add(0, Utils.getString(R.string.base_all));
        new AlertDialog.Builder(getActivity()).setItems(items.toArray(new String[0]), (dialog, which) -> {
            channel = which == 0 ? null : items.get(which);
            showMessages();
        }).show();
    }

    @OnClick(R.id.iv_more)
    void onMoreClick(View view) {
        // Index 0 clears unread; index 1 opens the collection page by its route.
        String[] actions = {Utils.getString(R.string.base_clean_unread), Utils.getString(R.string.base_my_collection)};
        new AlertDialog.Builder(getActivity()).setItems(actions, (dialog, which) -> {
            if (which == 0) {
                cleanUnreadMessage();
            } else {
                ARouter.getInstance().build("/msg/collection").navigation(getActivity());
            }
        }).show();
    }

    @Override
    protected BasePresenter<Object> createPresenter() {
        return null;
    }

    @Override
    protected Object createView() {
        return this;
    }
}
