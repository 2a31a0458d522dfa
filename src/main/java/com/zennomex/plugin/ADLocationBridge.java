/*
 * Serves two bridge actions: "location" starts position updates and "stopLocation" ends them. A
 * location request stores the caller's options and callback, then passes up to three gates before
 * locating: the location permissions, the device location services and, if those are off, a
 * settings screen that is re-checked on return. Permission and settings results come back through
 * onRequestPermissionsResult and onActivityResult, which both rejoin at getLocation. At most one
 * client runs at a time, and every fix or error goes through one shared listener to the most
 * recently stored callback as JSON.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationFactory;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 提供统一接口获取手机定位信息
 * </pre>
 */
public class ADLocationBridge extends HippiusPlugin {

    private static final String ACTION_LOCATION      = "location";     // 获取定位信息
    private static final String ACTION_STOP_LOCATION = "stopLocation"; // 结束定位
    private static final String TAG = "ADLocationBridge";

    /**
     * Replaced on each location action, so once a new request arrives, an older caller stops
     * receiving fixes or errors.
     */
    private CallbackContext mCallbackContext;

    private String  platform;                // 定位平台
    private String  coorType;                // 坐标系
    /**
     * Single-shot mode is active only for the exact string "Y"; any other value means continuous
     * updates.
     */
    private String  onceLocation;            // 是否为单次定位
    /**
     * Assigned only in continuous mode, so a later single-shot call reuses the previous value.
     * Example: a call with onceLocation "N" and interval 5000, then one with "Y", still passes
     * 5000 to the factory.
     */
    private int     interval;                // 定位间隔时间
    private boolean enableBackgroundLocation;// 开启后台定位

    private ILocation locationClient;   // 定位client

    /**
     * One listener serves every client this plugin creates; Gson turns each LocationInfo into a
     * JSON string before it is handed to the stored callback.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocation(LocationInfo locationInfo) {
            Gson gson = new Gson();
            String json = gson.toJson(locationInfo);
            LogUtils.e(TAG,json);
            mCallbackContext.onSuccess(json);
        }

        @Override
        public void onError(String message) {
            mCallbackContext.onError(message);
        }
    };

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_LOCATION.equals(action)) {
            mCallbackContext = callbackContext;
            platform = args.optString("platform", "baidu");
            coorType = args.optString("type", "wgs84");
            enableBackgroundLocation = args.optBoolean("enableBackgroundLocation", false);
            onceLocation = args.optString("onceLocation", "Y");
            if (!"Y".equals(onceLocation)){
                interval = args.optInt("interval", 2000);
            }
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION
                    ,Manifest.permission.ACCESS_FINE_LOCATION};
            // When both permissions are already held, locating starts at once; otherwise the flow
            // resumes in onRequestPermissionsResult under request code 0x22.
            if (hasPermissions(permissions)) {
                getLocation();
            } else {
                requestPermissions(permissions, 0x22);
            }
        } else if(ACTION_STOP_LOCATION.equals(action)) {
            // A stop request before any session has started does nothing.
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }
        // The action returns nothing directly; results reach the caller only through the stored
        // callback.
        return null;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant is re-checked with hasPermissions on the returned names rather than with
        // grantResults. A different request code or a missing grant only shows a toast, and no
        // result is sent to the callback on this path.
        if (requestCode != 0x22 || !hasPermissions(permissions)) {
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_permission_location), Toast.LENGTH_SHORT).show();
        } else {
            getLocation();
        }
    }

    /**
     * 判断GPS是否打开，打开则定位，否则提示
     */
    private void getLocation() {
        // Either location provider being on is enough to start; otherwise the user is sent to the
        // dialog.
        if (isGPSOpen()) {
            //定位方法
            location();
        } else {
            showDialog();
        }
    }

    /**
     * 弹出Dialog,提示开启定位服务
     */
    private void showDialog() {
        // Cancel only dismisses the dialog, so the pending request gets no callback; OK opens the
        // system location settings.
        new TipDialog.Builder().setTitle(Utils.getString(R.string.base_tip))
                .setContent(Utils.getString(R.string.base_no_gps_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 0x65 is what onActivityResult matches; the settings screen
                        // returns no useful result, so the provider check is simply repeated.
                        startActivityForResult(intent, 0x65);
                    }
                })
                .build(getActivity())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从定位设置页返回后重新检查
        if (requestCode == 0x65) {
            // If services are still off, the dialog appears again, so the loop continues until the
            // user enables them or cancels.
            getLocation();
        }
    }

    /**
     * 获取定位信息
     */
    private void location() {
        // A running session is stopped before the new one replaces it.
        if (locationClient != null) {
            // Without this stop, the old client would keep sending fixes through the shared
            // listener alongside the new one.
            locationClient.stopLocation();
        }
        // The factory receives the options stored by the last location action; the listener is
        // attached before startLocation so that fixes from the start are delivered.
        locationClient = LocationFactory.getLocation(platform, onceLocation, interval, enableBackgroundLocation, coorType);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Ends updates when the view is torn down so that no fixes are sent to the callback
        // afterwards.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 手机定位服务（GPS或网络）是否打开
     */
    private boolean isGPSOpen() {
        // Example: GPS off but network provider on still counts as open.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
}
