/*
 * Fills MineFragment's view fields from its root view by id and wires four debounced clicks to the
 * fragment's handlers. unbind undoes both, following ButterKnife's Unbinder contract. The
 * constructor needs the inflated layout, unbind may be called only once, and afterwards the
 * fragment holds no references to those views.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.AvatarLeftView;
import com.zennomex.contacts.widget.AvatarRightView;
import com.zennomex.contacts.widget.MineCardStyleView;
import com.zennomex.contacts.widget.MineListStyleView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and null marks the bindings as already released.
   */
  private MineFragment target;
  /**
   * The four click sources are kept here so unbind can remove their listeners.
   */
  private View rltNewVersions;
  private View cardBusinessView;
  private View cardBusinessLoginView;
  private View ivQrcode;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type. The quoted text only names the field in that message.
    target.statusBarView = Utils.findRequiredViewAsType(source, R.id.status_bar_view, "field 'statusBarView'", View.class);
    // findRequiredView then castView, so the same view serves as both the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.rlt_new_versions, "field 'rltNewVersions' and method 'onDownloadClick'");
    target.rltNewVersions = Utils.castView(view, R.id.rlt_new_versions, "field 'rltNewVersions'", RelativeLayout.class);
    rltNewVersions = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // calls onDownloadClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    target.tvNewVersions = Utils.findRequiredViewAsType(source, R.id.tv_new_versions, "field 'tvNewVersions'", TextView.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.view_pont, "field 'pointView'", PointView.class);
    target.rlMineBg = Utils.findRequiredViewAsType(source, R.id.rv_mine_bg, "field 'rlMineBg'", RelativeLayout.class);
    target.avatarRightView = Utils.findRequiredViewAsType(source, R.id.avatar_right_view, "field 'avatarRightView'", AvatarRightView.class);
    target.avatarLeftView = Utils.findRequiredViewAsType(source, R.id.avatar_left_view, "field 'avatarLeftView'", AvatarLeftView.class);
    target.listStyleView = Utils.findRequiredViewAsType(source, R.id.list_style_view, "field 'listStyleView'", MineListStyleView.class);
    target.cardStyleView = Utils.findRequiredViewAsType(source, R.id.card_style_view, "field 'cardStyleView'", MineCardStyleView.class);
    view = Utils.findRequiredView(source, R.id.card_business_view, "field 'cardBusinessView' and method 'onCardBusinessClick'");
    target.cardBusinessView = Utils.castView(view, R.id.card_business_view, "field 'cardBusinessView'", CardView.class);
    cardBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardBusinessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_business_login_view, "field 'cardBusinessLoginView' and method 'onCardBusinessLoginClick'");
    target.cardBusinessLoginView = Utils.castView(view, R.id.card_business_login_view, "field 'cardBusinessLoginView'", CardView.class);
    cardBusinessLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardBusinessLoginClick();
      }
    });
    target.ivBusinesscardBg = Utils.findRequiredViewAsType(source, R.id.iv_businesscard_bg, "field 'ivBusinesscardBg'", ImageView.class);
    // The QR code view is not a fragment field; only its click is bound, and the clicked view is
    // passed to onQRCodeClick.
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "method 'onQRCodeClick'");
    ivQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRCodeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    this.target = null;

    target.statusBarView = null;
    target.rltNewVersions = null;
    target.tvNewVersions = null;
    target.pointView = null;
    target.rlMineBg = null;
    target.avatarRightView = null;
    target.avatarLeftView = null;
    target.listStyleView = null;
    target.cardStyleView = null;
    target.cardBusinessView = null;
    target.cardBusinessLoginView = null;
    target.ivBusinesscardBg = null;

    // Removing the listeners drops their captured fragment reference from views that may outlive
    // this binding.
    rltNewVersions.setOnClickListener(null);
    rltNewVersions = null;
    cardBusinessView.setOnClickListener(null);
    cardBusinessView = null;
    cardBusinessLoginView.setOnClickListener(null);
    cardBusinessLoginView = null;
    ivQrcode.setOnClickListener(null);
    ivQrcode = null;
  }
}
