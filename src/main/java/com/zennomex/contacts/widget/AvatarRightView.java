/*
 * Card view with the avatar on the right, mirroring the left-avatar card: it inflates its own
 * layout once, caches the child views and offers the same setters for user, tenant, theme border,
 * text color and background. It has no background-edit icon, so setEventListener wires only the QR
 * code. Card backgrounds are applied to this view itself rather than to an inner container.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;

public class AvatarRightView extends RelativeLayout {

    private Context mContext;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvPosition;
    private ImageView ivAvatar, ivAvatarBorder;
    private ImageView ivQRCode;
    /**
     * Read when the QR code is clicked; stays null until setEventListener runs.
     */
    private IMineAvatarCardEventListener mEventListener;

    public AvatarRightView(Context context) {
        this(context, null);
    }

    public AvatarRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance.
     */
    public AvatarRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true puts the layout under this view, so the findViewById
        // calls below resolve against it.
        LayoutInflater.from(mContext).inflate(R.layout.contact_item_mine_avatar_right_item, this, true);
        tvName = findViewById(R.id.tv_name);
        tvCompany = findViewById(R.id.tv_company);
        tvPosition = findViewById(R.id.tv_position);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatarBorder = findViewById(R.id.iv_avatar_border);
        ivQRCode = findViewById(R.id.iv_qrcode);
    }

    public void setEventListener(IMineAvatarCardEventListener eventListener) {
        // Installing the handler here leaves the QR icon inert until a listener is given.
        mEventListener = eventListener;
        ivQRCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEventListener.onQRCodeClick();
            }
        });
    }

    /**
     * Shows the nickname when present. With no nickname, the international code is stripped from
     * the phone, the rest is masked when Utils.verifyPhone accepts it, and the code is put back in
     * front.
     */
    public void setUserInfo(UserInfo userInfo) {
        ImageLoadUtils.loadImage(ivAvatar, userInfo.getImageUrl(), "public",
                R.drawable.base_default_icon);
        String userName = "";
        if (userInfo.getNickName() == null) {
            if (userInfo.getPhone() != null) {
                // String.replace strips every occurrence of the code anywhere in the phone string.
                String phone = userInfo.getInternationalTelCode() != null ? userInfo.getPhone()
                        .replace(userInfo.getInternationalTelCode(), "") : userInfo.getPhone();

                if (Utils.verifyPhone(phone)) {
                    phone = Utils.replacePhone(phone);
                }
                userName = (userInfo.getInternationalTelCode() != null ? userInfo
                        .getInternationalTelCode() : "")
                        + phone;
            } else {
                userName = userInfo.getPhone();
            }
        } else {
            userName = userInfo.getNickName();
        }
        tvName.setText(userName);
    }

    public void setMasterTenantInfo(TenantUserInfo tenantUserInfo) {
        // A null tenant hides company, position and the QR icon. A non-null tenant shows the first
        // two, and the QR icon only when getHaveQrCode() == 1.
        if (tenantUserInfo != null) {
            tvCompany.setVisibility(VISIBLE);
            tvPosition.setVisibility(VISIBLE);
            tvCompany.setText(tenantUserInfo.getTenantName());
            tvPosition.setText(tenantUserInfo.getMasterPosition());
            ivQRCode.setVisibility(tenantUserInfo.getHaveQrCode() == 1 ? VISIBLE : GONE);
        } else {
            tvCompany.setVisibility(GONE);
            tvPosition.setVisibility(GONE);
            ivQRCode.setVisibility(GONE);
        }
    }

    public void onAppThemeRefreshIvAvatarBorder(AppTheme appTheme) {
        // An empty border URL hides the border view rather than loading an image.
        if (!StringUtils.isEmpty(appTheme.getAvatarBorder())) {
            ivAvatarBorder.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(ivAvatarBorder, appTheme.getAvatarBorder(), 0);
        } else {
            ivAvatarBorder.setVisibility(View.GONE);
        }
    }

    public void onRefreshTextColor(boolean white) {
        // Company text is recolored here too, taking the same title color as the name in the
        // default case.
        if (white) {
            tvCompany.setTextColor(Utils.getColor(R.color.white));
            tvName.setTextColor(Utils.getColor(R.color.white));
            tvPosition.setTextColor(Utils.getColor(R.color.white));
            ivQRCode.setImageResource(R.drawable.contact_qrcode_white_icon);
        } else {
            tvCompany.setTextColor(Utils.getColor(R.color.global_title_context_color));
            tvName.setTextColor(Utils.getColor(R.color.global_title_context_color));
            tvPosition.setTextColor(Utils.getColor(R.color.global_context_color));
            ivQRCode.setImageResource(R.drawable.contact_qrcode_icon);
        }
    }

    /**
     * Created lazily on the first URL background and reused for later loads.
     */
    private ViewTarget<View, GlideDrawable> viewTarget;

    public void onRefreshCardBg(int backgroundRes) {
        // Sets the background on the whole card view.
        setBackgroundResource(backgroundRes);
    }

    public void onRefreshCardBgByUrl(String url) {
        if (viewTarget == null) {
            // The target wraps this view, so the loaded image becomes the card's own background
            // once ready.
            viewTarget = new ViewTarget<View, GlideDrawable>(this) {
                @Override
                public void onResourceReady(GlideDrawable resource,
                                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setBackground(resource.getCurrent());
                }
            };
        }

        Glide.with(mContext).load(url).into(viewTarget);
    }
}
