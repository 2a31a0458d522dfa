package com.zennomex.him;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Forwarding limited to the current enterprise: only its contacts are offered.
 */
@Route(path = "/him/msgresendcontactact")
public class MsgResendContactActivity extends MsgResendActivity {
    @Override
    protected String getContactTenantId() {
        return getIntent().getStringExtra("tenantId");
    }
}
