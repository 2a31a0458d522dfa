/*
 * Starts a payment that a web page asks for through the "unifyPay" bridge action and reports the
 * outcome back as a JSON PayResultInfo string. execute stores the arguments and callback, then pay
 * sends the order by channel: WeChat and Alipay go through UnifyPayPlugin, and UnionPay goes
 * through UPPayAssistEx using the "tn" field of the order. Each channel first checks that its
 * client app is installed and reports code 1003 if it is not. The outcome arrives on a different
 * path per channel: onAlipayEvent reads RxBus events and onActivityResult reads the UnionPay
 * intent. Both answer through the callback of the latest execute call.
 */
package com.zennomex.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.unionpay.UPPayAssistEx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyPayBridge extends HippiusPlugin implements UnifyPayListener {

    private static final String TAG = "UnifyPayBridge";
    /**
     * Action name that execute compares against; any other action only renews the RxBus
     * subscription and returns null.
     */
    private final String ACTION_PAY = "unifyPay";
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    //微信支付标记
    public static final String SCHEMA_LAUNCH_WECHAT = "weixin://";
    /**
     * Channel code of the latest request, read by pay to choose a branch.
     */
    private String channel;
    /**
     * Callback of the latest request; pay, onAlipayEvent and onActivityResult all answer through
     * it.
     */
    private CallbackContext mCallbackContext;
    private JSONObject mArgs;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // Each call overwrites these fields, so a result from an earlier payment that is still
        // pending reaches the newest callback.
        mArgs = args;
        mCallbackContext = callbackContext;
        // Alipay results come back as an AlipayEvent on RxBus, not through onResult. They are
        // handled on the main thread, by one subscription: the latest request's.
        compositeDisposable.clear();
        compositeDisposable.add(RxBus.get().register(AlipayEvent.class, AndroidSchedulers.mainThread(), alipayEvent -> onAlipayEvent(alipayEvent))
        );
        if (ACTION_PAY.equals(action)) {
            // optString gives "" for a missing key, so a request without a channel matches no case
            // in pay and gets no callback.
            channel = mArgs.optString("channel");
            String payData = mArgs.optString("appPayRequest");
            pay(payData);
        }
        return null;
    }


    private void pay(String payData) {
        UnifyPayRequest msg = new UnifyPayRequest();
        // Incoming codes are "01" WeChat, "03" Alipay and "00" UnionPay. Any other value sends
        // nothing and leaves the callback unanswered.
        switch (channel) {
            //1、微信支付
            case "01":
                if (isWechatInstalled(getActivity())) {
                    msg.payChannel = "01";
                    msg.payData = payData;
                    Log.d("ddebug", "payWX ===> " + msg.payData);
                    UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(msg);
                } else {
                    // Code 1003 is used by every channel when its client app is missing.
                    PayResultInfo info = new PayResultInfo("1003", "未安装微信APP");
                    String text = new Gson().toJson(info);
                    mCallbackContext.onError(text);
                }
                break;
            //2、支付宝
            case "03":
                if (isAliPayInstalled(getActivity())) {
                    // The incoming Alipay code "03" is sent to UnifyPayPlugin as pay channel "04".
                    msg.payChannel = "04";
                    msg.payData = payData;
                    UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(msg);
                } else {
                    PayResultInfo info = new PayResultInfo("1003", "未安装支付宝APP");
                    String text = new Gson().toJson(info);
                    mCallbackContext.onError(text);
                }
                break;
            //3、云闪付
            case "00":
                if (isCloudPayInstalled(getActivity())) {
                    // If payData is not JSON or has no "tn", the exception is only printed and
                    // startPay still runs with this placeholder.
                    String tn = "空";
                    try {
                        JSONObject data = new JSONObject(payData);
                        tn = data.getString("tn");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //银联支付接口
                    UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
                    Log.d("test", "云闪付支付 tn = " + tn);
                } else {
                    PayResultInfo info = new PayResultInfo("1003", "未安装云闪付APP");
                    String text = new Gson().toJson(info);
                    mCallbackContext.onError(text);
                }
                break;
        }
    }

    @Override
    public void onResult(String payType, String responseData) {

    }

    private void onAlipayEvent(AlipayEvent alipayEvent) {
        // The event's own error code and message are passed through unchanged; only "0000" counts
        // as success.
        PayResultInfo info = new PayResultInfo(alipayEvent.getErrorCode(), alipayEvent.getErrorMsg());
        String text = new Gson().toJson(info);
        if (alipayEvent.getErrorCode().equals("0000")) {
            mCallbackContext.onSuccess(text);
        } else {
            mCallbackContext.onError(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ddebug", "---onActivityResult---");
        // Reads the UnionPay "pay_result" extra, compared ignoring case: "success" gives 0000,
        // "fail" gives 2003 and "cancel" gives 1000. Any other value, or a null intent, produces
        // no callback, as does an intent without that extra.
        if (data == null) {
            return;
        }
        String str = data.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(str)) {
            PayResultInfo info = new PayResultInfo("0000", "云闪付支付成功");
            String text = new Gson().toJson(info);
            mCallbackContext.onSuccess(text);
        } else if ("fail".equalsIgnoreCase(str)) {
            PayResultInfo info = new PayResultInfo("2003", "云闪付支付失败！");
            String text = new Gson().toJson(info);
            mCallbackContext.onError(text);
        } else if ("cancel".equalsIgnoreCase(str)) {
            PayResultInfo info = new PayResultInfo("1000", "用户取消了云闪付支付");
            String text = new Gson().toJson(info);
            mCallbackContext.onError(text);
        }
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Drops the RxBus subscription, so Alipay events no longer reach this plugin once its view
        // is gone.
        compositeDisposable.clear();
    }

    /**
     * 检测支付宝客户端是否已安装
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse(SCHEMA_LAUNCH_ALIPAY);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles the alipays scheme,
        // which is taken as Alipay being absent.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 检测微信客户端是否已安装
     */
    public static boolean isWechatInstalled(Context context) {
        Uri uri = Uri.parse(SCHEMA_LAUNCH_WECHAT);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //跳转支付宝
    public static final String SCHEMA_LAUNCH_ALIPAY = "alipays://platformapi/startApp";

    //检测是否安装银联
    public static boolean isCloudPayInstalled(Context context) {
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Looks up the package by the fixed name "com.unionpay"; NameNotFoundException means
            // it is not installed.
            packageInfo = packageManager.getPackageInfo("com.unionpay", 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
