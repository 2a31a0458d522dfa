/*
 * Sends one call's result back to the page by running a script in its WebView.
 */
package com.zennomex.baselibrary.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The answer to one call of the page: runs the page's HippiusBridge.onCallback(id, ok, data).
 */
public class CallbackContext {
    private final WebView webView;
    private final String callbackId;

    public CallbackContext(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void onSuccess(String data) {
        send(true, data);
    }

    public void onError(String data) {
        send(false, data);
    }

    private void send(boolean ok, String data) {
        // JSONObject.quote turns both strings into escaped JS string literals, so quotes or
        // newlines in the data stay inside them; null data is sent as an empty string.
        String script = "HippiusBridge.onCallback(" + JSONObject.quote(callbackId) + "," + ok + ","
                + JSONObject.quote(data == null ? "" : data) + ")";
        // post runs the call on the WebView's thread, where evaluateJavascript must be called,
        // whatever thread the answer comes from.
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
