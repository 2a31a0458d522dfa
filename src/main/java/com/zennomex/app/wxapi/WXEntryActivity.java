package com.zennomex.app.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * Where WeChat answers. A sign-in's answer is posted on the RxBus to the page that asked, which
 * knows it by its state ("login" or "bind"); a cancelled or refused one is told to the user.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hippius.getWxapi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, StringUtils.isEmpty(resp.errStr) ? getString(R.string.base_wechat_not_signed_in) : resp.errStr,
                    Toast.LENGTH_SHORT).show();
        } else if (resp instanceof SendAuth.Resp) {
            RxBus.get().post(resp);
        }
    }
}
