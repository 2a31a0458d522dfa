/*
 * Receives an Alipay mini-program payment return as an Intent data URI, reads its errCode and
 * errStr query parameters, and maps the code to a readable message. It posts the result as an
 * AlipayEvent on RxBus and finishes at once without showing any UI. The code table must be filled
 * before parsing, because getResultMsg reads it.
 */
package com.zennomex.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.LogUtils;

import java.util.HashMap;

public class AlipayMiniProgramCallbackActivity extends AppCompatActivity {
    /**
     * Maps payment result codes to their display messages; it is filled once per activity instance
     * in onCreate.
     */
    HashMap<String,String> payResultCode = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPayResultCode();
        parseData();
        // Finishing in onCreate makes the activity a pass-through that only relays the result.
        finish();
    }


    private void initPayResultCode() {
        payResultCode.put("0000","支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。");
        payResultCode.put("1000","用户取消支付");
        payResultCode.put("1001","参数错误");
        payResultCode.put("1002","网络连接错误");
        payResultCode.put("1003","支付客户端未安装");
        payResultCode.put("2001","订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        payResultCode.put("2002","订单号重复");
        payResultCode.put("2003","订单支付失败");
        payResultCode.put("9999","其他支付错误");
    }

    /**
     * The event is posted in every case, so listeners on RxBus always hear back once per launch.
     */
    private void parseData() {
        AlipayEvent alipayEvent = new AlipayEvent();
        if(getIntent() != null){
            // If reading the URI throws, for example when the Intent carries no data, the
            // exception is swallowed and the event is posted without the code or message set here.
            try{
                Uri data = getIntent().getData();
                data.toString();
                String errCode = data.getQueryParameter("errCode");
                String errStr = data.getQueryParameter("errStr");
                LogUtils.e("alipay","支付结果 ===》 errCode = " + errCode +" ------ errStr = " + errStr +"\n 支付状态 ---> " + getResultMsg(errCode));
                alipayEvent.setErrorCode(errCode);
                alipayEvent.setErrorMsg(getResultMsg(errCode));
            }catch (Exception e){
                e.getStackTrace();
            }
        }else{
            // With no Intent the code is empty, which maps to the fallback message.
            alipayEvent.setErrorCode("");
            alipayEvent.setErrorMsg(getResultMsg(""));
        }
        RxBus.get().post(alipayEvent);
    }

    /**
     * Trims non-empty codes before lookup, so " 1000 " finds the same entry as "1000". Null, empty
     * or unknown codes fall through to a fixed "status does not exist" message.
     */
    private String getResultMsg(String errCode){
        if(!TextUtils.isEmpty(errCode)){
            errCode = errCode.trim();
        }
        String errMsg = payResultCode.get(errCode);

        if(TextUtils.isEmpty(errMsg)){
            errMsg = "状态不存在";
        }

        return errMsg;

    }
}
