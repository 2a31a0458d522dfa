/*
 * Edits the user's nickname. The caller passes UserInfo and the tenant list as extras, and the
 * page shows the nickname field, the phone, and one row per tenant. Save sends the info through
 * updateUserInfo. On success the server's copy and the unchanged tenant list go back as the result
 * under the same keys; on failure a toast shows the error and the page stays.
 */
package com.zennomex.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The user's information and tenants; a nickname saved here goes to the server and back to the
 * "me" page.
 */
public class MineActivity extends SimplePage {
    /**
     * These keys serve for both the request and the result, so the caller reads the result by the
     * same names.
     */
    private static final String USER_INFO = "userInfo";
    private static final String TENANT_USER_INFOS = "tenant_user_infos";
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;

    public static void startActivity(Fragment fragment, UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        Intent intent = new Intent(fragment.getContext(), MineActivity.class);
        intent.putExtra(USER_INFO, userInfo);
        intent.putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos);
        // Request code 1 comes back to the fragment; leaving without saving gives the platform
        // default RESULT_CANCELED.
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_my_information);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Both extras are required, as they are dereferenced right away.
        userInfo = getIntent().getParcelableExtra(USER_INFO);
        tenantUserInfos = getIntent().getParcelableArrayListExtra(TENANT_USER_INFOS);
        EditText edtNickName = new EditText(this);
        edtNickName.setText(userInfo.getNickName());
        rows.addView(edtNickName);
        addText(userInfo.getInternationalTelCode() + " " + userInfo.getPhone());
        for (TenantUserInfo tenant : tenantUserInfos) {
            addText(tenant.getTenantName() + " " + tenant.getMasterPosition());
        }
        addButton(getString(R.string.base_save), v -> {
            // The nickname goes into the same object before the call, so it holds the new name
            // even if the save fails.
            userInfo.setNickName(edtNickName.getText().toString());
            RetrofitClient.getInstance().getService(ApiService.class).updateUserInfo(userInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSaved, e -> Toast.makeText(this, Utils.getError(e)[1], Toast.LENGTH_SHORT).show());
        });
    }

    private void onSaved(UserInfo saved) {
        // The server's reply replaces the local object, so the caller gets what was saved.
        userInfo = saved;
        setResult(RESULT_OK, new Intent().putExtra(USER_INFO, userInfo).putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos));
        finish();
    }
}
