// Stand-in for the UnionPay SDK (not served, a billing service): the payment screen answers
// "cancel", so nothing is ever paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), REQUEST_CODE);
        return 0;
    }

    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
            finish();
        }
    }
}
