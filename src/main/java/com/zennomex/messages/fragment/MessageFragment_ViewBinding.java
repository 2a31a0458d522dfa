/*
 * Binds the views of a MessageFragment layout into the fragment's fields and routes clicks on five
 * views to the fragment's handler methods. The constructor does all lookups and listener wiring at
 * once. unbind reverses it by clearing the fragment's fields, detaching every listener and
 * dropping the held views. The class holds the fragment in target until unbind, so unbind can run
 * only once per instance.
 */
package com.zennomex.messages.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.messages.R;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private MessageFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners later.
   */
  private View rltSearch;
  private View ivChannel;
  private View ivMore;
  private View ivCleanUnreadIcon;
  private View tvCleanUnread;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup names the fragment field in its description string, which the required-view
    // lookup uses when reporting an id that is absent or of the wrong type.
    target.rcvMsgList = Utils.findRequiredViewAsType(source, R.id.rcv_msg_list, "field 'rcvMsgList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.rltCleanUnread = Utils.findRequiredViewAsType(source, R.id.rlt_clean_unread, "field 'rltCleanUnread'", RelativeLayout.class);
    target.tvUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_message_num, "field 'tvUnreadNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_search, "method 'onMsgSearch'");
    rltSearch = view;
    // Each anonymous listener captures the final target parameter, so the view keeps the fragment
    // reachable until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_channel, "method 'onChannelClick'");
    ivChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMoreClick'");
    ivMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    // The icon and the text view both lead to cleanUnreadMessage, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.iv_clean_unread_icon, "method 'cleanUnreadMessage'");
    ivCleanUnreadIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanUnreadMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_unread, "method 'cleanUnreadMessage'");
    tvCleanUnread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanUnreadMessage();
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvMsgList = null;
    target.emptyView = null;
    target.rltCleanUnread = null;
    target.tvUnreadNum = null;

    // The listeners are cleared before the view references are dropped, so the views no longer
    // point at the fragment through the captured target.
    rltSearch.setOnClickListener(null);
    rltSearch = null;
    ivChannel.setOnClickListener(null);
    ivChannel = null;
    ivMore.setOnClickListener(null);
    ivMore = null;
    ivCleanUnreadIcon.setOnClickListener(null);
    ivCleanUnreadIcon = null;
    tvCleanUnread.setOnClickListener(null);
    tvCleanUnread = null;
  }
}
