/*
 * RecyclerView adapter over a list the caller owns. It keeps the reference, so the caller changes
 * the list and then notifies the adapter. Each row shows title, summary, send date and an unread
 * mark, and a tap passes that row's message to OnMessageClickListener.
 */
package com.zennomex.messages.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Message;
import com.zennomex.messages.R;

import java.util.ArrayList;

/**
 * Message rows: title, summary, time and the unread mark; a tap hands the message on.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    /**
     * Held by reference, so changes the caller makes appear after a notify call.
     */
    private final ArrayList<Message> messages;
    private final OnMessageClickListener listener;

    public interface OnMessageClickListener {
        void onMessageClick(Message message);
    }

    public MessageAdapter(ArrayList<Message> messages, OnMessageClickListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Message message = messages.get(position);
        holder.tvTitle.setText(message.getTitle());
        holder.tvSummary.setText(message.getSummary());
        holder.tvTime.setText(message.getSendDate());
        // GONE rather than INVISIBLE, so a read row does not keep space for the mark.
        holder.viewUnread.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
        // Set on every bind, because recycled holders are rebound to other messages.
        holder.itemView.setOnClickListener(v -> listener.onMessageClick(message));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Caches the row's views, so findViewById runs once for each created row rather than on every
     * bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvSummary;
        final TextView tvTime;
        final View viewUnread;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSummary = itemView.findViewById(R.id.tv_summary);
            tvTime = itemView.findViewById(R.id.tv_time);
            viewUnread = itemView.findViewById(R.id.view_unread);
        }
    }
}
