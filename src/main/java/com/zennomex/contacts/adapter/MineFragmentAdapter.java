/*
 * Binds Application menu entries to rows showing an icon, a name, an unread badge and download
 * progress. Unread counts and download events arrive separately, through onMenuUnReadInfos and
 * updateStatus, into maps keyed by menu id. Each change rebinds every row, and onBindViewHolder
 * joins an Application to both maps by getMenuId.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Menu rows: icon, name, unread count and download state.
 */
public class MineFragmentAdapter extends RecyclerView.Adapter<MineFragmentAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, so the caller's later edits to this list show only after a notify call.
     */
    private final ArrayList<Application> applications;
    private final HashMap<String, Integer> unReadNums = new HashMap<>();
    private final HashMap<String, AppDownloadEvent> downloads = new HashMap<>();
    private OnItemClickListener onItemClickListener;

    public MineFragmentAdapter(Context context, ArrayList<Application> applications) {
        this.context = context;
        this.applications = applications;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Clearing drops counts for menus no longer listed, and with duplicate menu ids the last
        // count wins.
        unReadNums.clear();
        for (MenuUnReadInfo info : menuUnReadInfos) {
            unReadNums.put(info.getMenuId(), info.getUnReadNum());
        }
        notifyDataSetChanged();
    }

    public void updateStatus(AppDownloadEvent event) {
        // Keeps only the newest event per menu id, and entries are never removed.
        downloads.put(event.getMenuId(), event);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.contact_item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Application application = applications.get(position);
        holder.tvName.setText(application.getMenuName());
        String icon = application.getMenuIcon();
        // A string of digits only, e.g. "123", is used as a drawable resource id. Anything else,
        // null too, goes to the image loader with base_default_icon as fallback.
        if (icon != null && icon.matches("[0-9]+")) {
            holder.ivIcon.setImageResource(Integer.parseInt(icon));
        } else {
            ImageLoadUtils.loadImage(holder.ivIcon, icon, R.drawable.base_default_icon);
        }
        Integer unRead = unReadNums.get(application.getMenuId());
        // Hidden for a missing or non-positive count, so its text is seen only for counts above
        // zero.
        holder.tvUnread.setVisibility(unRead != null && unRead > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnread.setText(String.valueOf(unRead));
        AppDownloadEvent download = downloads.get(application.getMenuId());
        // Visible only while the status is STATUS_DOWNLOADING; a progress of 45 gives "45%".
        holder.tvStatus.setVisibility(download != null && download.getStatus() == AppDownloadEvent.STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
        holder.tvStatus.setText(download == null ? "" : download.getProgress() + "%");
        // Position and listener are read at click time, so a moved row reports its current
        // position and a listener set after binding still applies.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvUnread;
        final TextView tvStatus;

        Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUnread = itemView.findViewById(R.id.tv_unread);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
