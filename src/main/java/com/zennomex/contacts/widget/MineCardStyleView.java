/*
 * Builds the settings-style part of the profile screen from cards: a business menu list, a system
 * menu list, and fixed rows for cache clearing, safety, information, privacy, language, about and
 * logout. initView inflates the layout, sets the initial row visibility and binds two
 * MineFragmentAdapter instances to list fields that this view owns and refills in place.
 * setEventListener must run before any click does anything, because it installs every row and item
 * handler. The host then drives content through refreshApplicationData, the unread and download
 * updates, and onExternalSysConfig.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.adapter.MineFragmentAdapter;
import com.zennomex.contacts.adapter.OnItemClickListener;

import java.util.ArrayList;

public class MineCardStyleView extends LinearLayout {

    /**
     * Menu ids for the native entries. Only NATIVE_ID_ABOUT is public; the two private ids tag the
     * items built in refreshApplicationData.
     */
    public static final String NATIVE_ID_ABOUT = "native_id_about";
    private static final String NATIVE_ID_APP_MANAGE = "native_id_app_manage";
    private static final String NATIVE_ID_COLLECT = "native_id_collect";
    private Context mContext;
    private CardView cardBusinessMenu;
    private RecyclerView rlvBusinessMenu;
    private CardView cardSystemMenu;
    private RecyclerView rlvSystemMenu;
    private TextView tvClearCache;
    private RelativeLayout rltSafe;
    private RelativeLayout rltInformation;
    private RelativeLayout rltPrivacy;
    private RelativeLayout rltLanguage;
    private CardView cardLogout;
    private RelativeLayout rltAbout;
    private MineFragmentAdapter businessFragmentAdapter;
    private MineFragmentAdapter systemFragmentAdapter;
    /**
     * Handed to the adapters when they are created, then cleared and refilled but never replaced,
     * so the adapters keep reading the same list instances.
     */
    private ArrayList<Application> businessApplications = new ArrayList<>();
    private ArrayList<Application> systemApplications = new ArrayList<>();
    private IMineStyleEventListener mEventListener;

    /**
     * The two shorter constructors delegate here, so initView runs once.
     */
    public MineCardStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public MineCardStyleView(Context context) {
        this(context, null);
    }

    public MineCardStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.mine_card_style_view, this, true);
        cardBusinessMenu = findViewById(R.id.card_business_menu);
        rlvBusinessMenu = findViewById(R.id.rlv_business_menu);
        cardSystemMenu = findViewById(R.id.card_system_menu);
        rlvSystemMenu = findViewById(R.id.rlv_system_menu);
        tvClearCache = findViewById(R.id.tv_clear_cache);
        rltSafe = findViewById(R.id.rlt_safe);
        rltInformation = findViewById(R.id.rlt_information);
        rltPrivacy = findViewById(R.id.rlt_privacy);
        rltLanguage = findViewById(R.id.rlt_language);
        cardLogout = findViewById(R.id.card_logout);
        rltAbout = findViewById(R.id.rlt_about_us);

        Utils.isFingerprintEnable();
        // Safe, language and clear-cache rows start hidden and information starts visible; nothing
        // in this view makes the hidden rows visible again.
        rltSafe.setVisibility(GONE);
        rltInformation.setVisibility(VISIBLE);
        rltLanguage.setVisibility(GONE);
        tvClearCache.setVisibility(GONE);
        // Each list gets its own adapter and vertical LinearLayoutManager, backed by the field
        // lists above.
        businessFragmentAdapter = new MineFragmentAdapter(mContext, businessApplications);
        rlvBusinessMenu.setLayoutManager(new LinearLayoutManager(mContext));
        rlvBusinessMenu.setAdapter(businessFragmentAdapter);
        systemFragmentAdapter = new MineFragmentAdapter(mContext, systemApplications);
        rlvSystemMenu.setLayoutManager(new LinearLayoutManager(mContext));
        rlvSystemMenu.setAdapter(systemFragmentAdapter);
    }

    public void setEventListener(IMineStyleEventListener eventListener) {
        mEventListener = eventListener;
        // Item clicks look up the tapped Application by position in the matching backing list and
        // hand it to the listener.
        businessFragmentAdapter.setOnItemClickListener(onBusinessItemClickListener);
        systemFragmentAdapter.setOnItemClickListener(onSystemItemClickListener);

        tvClearCache.setOnClickListener(view->{
            // Clearing the cache removes all WebView cookies. CookieSyncManager is created on the
            // application context before CookieManager is used.
            CookieSyncManager.createInstance(Hippius.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        });

        rltSafe.setOnClickListener(view->mEventListener.startSafeFragment());

        rltInformation.setOnClickListener(view->mEventListener.onInformationClick());

        rltPrivacy.setOnClickListener(view->mEventListener.onPrivacyClick());

        rltLanguage.setOnClickListener(view->mEventListener.onLanguageChange());

        // Logout calls Utils.logout directly and does not go through the listener.
        cardLogout.setOnClickListener(view->Utils.logout());

        rltAbout.setOnClickListener(view->mEventListener.onAboutClick());
    }


    /**
     * Unread badges and download progress apply only to the business list.
     */
    public void doAppUnReadUpdate(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        businessFragmentAdapter.onMenuUnReadInfos(menuUnReadInfos);
    }

    public void doDownloadUpdate(AppDownloadEvent appDownloadEvent) {
        businessFragmentAdapter.updateStatus(appDownloadEvent);
    }


    public void refreshApplicationData(ArrayList<Application> applications, AppVersionResponse appVersionResponse) {
        // A null applications list counts as empty, which hides the business card. A list of three
        // shows the card with three rows.
        businessApplications.clear();
        if (null != applications) {
            businessApplications.addAll(applications);
        }

        businessFragmentAdapter.notifyDataSetChanged();

        if (businessApplications.size() <= 0) {
            cardBusinessMenu.setVisibility(GONE);
        } else {
            cardBusinessMenu.setVisibility(VISIBLE);
        }

        // The system menu is rebuilt only when an access token exists, as two native entries: app
        // management, then collections. With no token the earlier system items remain.
        if (!StringUtils.isEmpty(Hippius.getAccessToken())) {
            systemApplications.clear();
            Application application = new Application();
            application.setMenuType("native");
            // The icon is stored as the decimal text of the drawable resource id.
            application.setMenuIcon(String.valueOf(R.drawable.contact_app_manager));
            application.setMenuName(Utils.getString(R.string.base_app_manage));
            application.setMenuId(NATIVE_ID_APP_MANAGE);
            systemApplications.add(application);

            Application appCollect = new Application();
            appCollect.setMenuType("native");
            appCollect.setMenuIcon(String.valueOf(R.drawable.base_my_collect));
            appCollect.setMenuName(Utils.getString(R.string.base_my_collection));
            appCollect.setMenuId(NATIVE_ID_COLLECT);
            systemApplications.add(appCollect);

            systemFragmentAdapter.notifyDataSetChanged();
        }
    }

    public void setPhoneState(boolean isBind) {
    }

    public void onExternalSysConfig(boolean success, ExternalSysConfig config, String errMsg) {
        // Privacy shows only when success is true, the config code is USER, and both IM and
        // other-contact flags are on. config is dereferenced only when success is true.
        if (success && ExternalSysConfig.ConfigType.USER.equals(config.getConfigCode())) {
            rltPrivacy.setVisibility(Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE ? VISIBLE : GONE);
        } else {
            rltPrivacy.setVisibility(GONE);
        }
    }

    private OnItemClickListener onBusinessItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position indexes businessApplications, so the list and the adapter must stay in
            // step through notifyDataSetChanged after each refill.
            Application application = businessApplications.get(position);
            mEventListener.onItemClick(application);
        }
    };

    private OnItemClickListener onSystemItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Indexes systemApplications, which holds the two native entries after a refresh with
            // a token.
            Application application = systemApplications.get(position);
            mEventListener.onItemClick(application);
        }
    };
}
