package com.zennomex.baselibrary.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennomex.webview.WebActivity;

import org.json.JSONObject;

/**
 * A native feature the page calls by name. It runs inside the page's fragment, which hands it
 * permission and activity results and the end of its view.
 */
public abstract class HippiusPlugin {
    private Fragment fragment;

    public void attach(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs an action with the page's JSON args; answers through callbackContext.
     */
    public abstract String execute(String action, JSONObject args, CallbackContext callbackContext);

    protected Activity getActivity() {
        return fragment.getActivity();
    }

    protected boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    protected void requestPermissions(String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * The result comes back through WebActivity, which hands it to this plugin's fragment.
     */
    protected void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() instanceof WebActivity) {
            ((WebActivity) getActivity()).requestResult(requestCode, fragment);
        }
        getActivity().startActivityForResult(intent, requestCode);
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDestroyView() {
    }

    /**
     * Lets the hosting fragment, in another package, hand results on.
     */
    public static final class Dispatcher {
        public static void permissionsResult(HippiusPlugin plugin, int requestCode, String[] permissions, int[] grantResults) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        public static void activityResult(HippiusPlugin plugin, int requestCode, int resultCode, Intent data) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }

        public static void destroyView(HippiusPlugin plugin) {
            plugin.onDestroyView();
        }
    }
}
