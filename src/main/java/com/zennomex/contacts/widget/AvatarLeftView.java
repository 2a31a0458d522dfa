/*
 * Compound card view with the avatar on the left, showing the signed-in user's avatar, name,
 * company, position and QR code. It inflates its layout and caches the child views once at
 * construction, so every setter only updates those cached views. A host calls setEventListener
 * before QR-code or background-edit clicks do anything. It can then push user data, tenant data,
 * the theme border, the text color and the card background independently of each other.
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

public class AvatarLeftView extends RelativeLayout {

    /**
     * Created on the first onRefreshCardBgByUrl call and reused afterwards, so repeated loads all
     * go to the same Glide target for the card background.
     */
    private ViewTarget<View, GlideDrawable> viewTarget;
    /**
     * Receives QR-code and background-edit clicks; assigned only by setEventListener.
     */
    private IMineAvatarCardEventListener mEventListener;
    private Context mContext;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvPosition;
    private ImageView ivQRCode;
    private ImageView ivAvatar;
    private ImageView ivAvatarBorder;
    private RelativeLayout rltCardBg;
    private ImageView ivBgEdit;

    public AvatarLeftView(Context context) {
        this(context, null);
    }

    public AvatarLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so layout inflation happens exactly once whichever
     * constructor is used.
     */
    public AvatarLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this with attachToRoot true makes the inflated layout a child of this view,
        // which is why findViewById on this works right after.
        LayoutInflater.from(mContext).inflate(R.layout.contact_item_mine_avatar_left_item, this, true);
        tvName = findViewById(R.id.tv_name);
        tvCompany = findViewById(R.id.tv_company);
        tvPosition = findViewById(R.id.tv_position);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatarBorder = findViewById(R.id.iv_avatar_border);
        ivQRCode = findViewById(R.id.iv_qrcode);
        rltCardBg = findViewById(R.id.rlt_card_bg);
        ivBgEdit = findViewById(R.id.iv_bg_edit);
    }

    /**
     * Click listeners are installed here rather than in initView, so both icons are inert until a
     * listener is supplied. The field is read at click time, so a later call replaces the
     * listener.
     */
    public void setEventListener(IMineAvatarCardEventListener eventListener) {
        mEventListener = eventListener;
        ivQRCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEventListener.onQRCodeClick();
            }
        });

        ivBgEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEventListener.onEditAvatarBgClick();
            }
        });
    }

    /**
     * The nickname wins when non-null. Otherwise the phone is shown with any international code
     * moved to the front, and the local part is masked by Utils.replacePhone when
     * Utils.verifyPhone accepts it.
     */
    public void setUserInfo(UserInfo userInfo) {
        ImageLoadUtils.loadImage(ivAvatar, userInfo.getImageUrl(), "public",
                R.drawable.base_default_icon);
        String userName = "";
        if (userInfo.getNickName() == null) {
            if (userInfo.getPhone() != null) {
                // String.replace removes every occurrence of the code, not just a leading one:
                // code "+86" and phone "+8612345678901" give "12345678901".
                String phone = userInfo.getInternationalTelCode() != null ? userInfo.getPhone()
                        .replace(userInfo.getInternationalTelCode(), "") : userInfo.getPhone();

                if (Utils.verifyPhone(phone)) {
                    phone = Utils.replacePhone(phone);
                }
                // The code is prepended again after masking, so the text reads code plus local
                // number; with no code only the number is shown.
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

    /**
     * A null tenant hides company, position and the QR icon together. Otherwise company and
     * position show, and the QR icon shows only when getHaveQrCode() is exactly 1.
     */
    public void setMasterTenantInfo(TenantUserInfo tenantUserInfo) {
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
        // An empty or missing border URL hides the border view instead of loading anything.
        if (!StringUtils.isEmpty(appTheme.getAvatarBorder())) {
            ivAvatarBorder.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(ivAvatarBorder, appTheme.getAvatarBorder(), 0);
        } else {
            ivAvatarBorder.setVisibility(View.GONE);
        }
    }

    public void onRefreshTextColor(boolean white) {
        // true switches the name, position and both icons to their white variants, and false
        // restores the default colors. Company text color is not changed in either branch.
        if (white) {
            tvName.setTextColor(Utils.getColor(R.color.white));
            tvPosition.setTextColor(Utils.getColor(R.color.white));
            ivQRCode.setImageResource(R.drawable.contact_qrcode_white_icon);
            ivBgEdit.setImageResource(R.drawable.contact_img_white_icon);
        } else {
            tvName.setTextColor(Utils.getColor(R.color.global_title_context_color));
            tvPosition.setTextColor(Utils.getColor(R.color.global_context_color));
            ivQRCode.setImageResource(R.drawable.contact_qrcode_icon);
            ivBgEdit.setImageResource(R.drawable.contact_img_icon);
        }
    }

    public void onRefreshCardBg(int backgroundRes) {
        // Applies the drawable resource to the inner card container, not to this view itself.
        rltCardBg.setBackgroundResource(backgroundRes);
    }

    public void onRefreshCardBgByUrl(String url) {
        if (viewTarget == null) {
            // This ViewTarget sets the loaded drawable as the container's background instead of an
            // image source. getCurrent() takes the drawable's current frame.
            viewTarget = new ViewTarget<View, GlideDrawable>(rltCardBg) {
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
