/*
 * Tests of the JavaScript bridge plugins on WebViewFragment: location, and unified payment through
 * several channels with their callback paths. Before each test, a WebActivity is started from home
 * for a stub-server page and built from the recorded intent. call() invokes a plugin the way page
 * script would, through the object registered on the WebView. It returns the callback script the
 * fragment evaluated in answer. Payment results that arrive later, through a deep-link activity,
 * an RxBus event or an activity result, are checked by reading the WebView's last evaluated
 * script.
 */
package com.zennomex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.plugin.AlipayEvent;
import com.zennomex.plugin.AlipayMiniProgramCallbackActivity;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PluginsTest extends ServerTest {
    /**
     * Both location permissions are granted or denied together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private WebActivity web;
    private WebView webView;

    @Before
    public void openPage() {
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start is recorded on the caller's shadow and replayed to build the WebActivity with
        // the same intent and extras.
        WebActivity.startActivity(caller, SERVER.url() + "page", true);
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        webView = web.findViewById(R.id.web_view);
    }

    /** Calls a plugin as the page does and returns the page's callback script. */
    private String call(String plugin, String action, String args) {
        // The bridge object registered under JS_INTERFACE is what page script calls; "cb" below is
        // the callback id passed with each call.
        WebViewFragment.Bridge bridge = (WebViewFragment.Bridge) shadowOf(webView).getJavascriptInterface(WebViewFragment.JS_INTERFACE);
        // Remembered so that an unchanged script can be told apart from a new answer.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        bridge.exec(plugin, action, args, "cb");
        waitFor(() -> true);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Returns null when nothing new was evaluated, including when the new answer is identical
        // to the previous script.
        return script == null || script.equals(before) ? null : script;
    }

    private void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known fix, so a location request has
        // something to return.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void locationReturnsTheDevicePositionInTheTypeAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        setLocation(31.2304, 121.4737);
        String wgs84 = call("ADLocationBridge", "location", "{}");
        // The default type returns the raw coordinates and a true result flag.
        assertTrue(wgs84, wgs84.contains("true") && wgs84.contains("31.2304") && wgs84.contains("121.4737"));
        String gcj02 = call("ADLocationBridge", "location", "{\"type\":\"gcj02\"}");
        // The answer is embedded in the script as an escaped JSON string, hence the backslashes.
        // gcj02 changes the latitude, so the raw value followed by a comma must be absent.
        assertTrue(gcj02, gcj02.contains("\\\"coorType\\\":\\\"gcj02\\\"") && !gcj02.contains("31.2304,"));
    }

    @Test
    public void refusedPermissionShowsTheToast() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        call("ADLocationBridge", "location", "{}");
        WebViewFragment page = (WebViewFragment) web.getSupportFragmentManager().getFragments().get(0);
        // The denial is delivered to the fragment directly, with both permissions refused.
        page.onRequestPermissionsResult(0x22, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请允许定位权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayWithoutWeChatAnswersNotInstalled() {
        // With no app for channel 01 installed in the test environment, the answer is a failure
        // carrying code 1003.
        String script = call("UnifyPayBridge", "unifyPay", "{\"channel\":\"01\",\"appPayRequest\":\"{}\"}");
        assertTrue(script, script.contains("false") && script.contains("1003"));
    }

    @Test
    public void alipayCallbackReachesThePage() {
        // The pay call starts the channel 03 flow; its answer arrives later through the callback
        // activity.
        call("UnifyPayBridge", "unifyPay", "{\"channel\":\"03\"}");
        // The deep link's errCode reaches the page: 0000 answers true.
        Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zennomexpay://alipay?errCode=0000&errStr=ok"))).setup();
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("0000"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("true"));
        // A second callback with errCode 1000 answers false.
        Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zennomexpay://alipay?errCode=1000"))).setup();
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("1000"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("false"));
    }

    @Test
    public void repeatedPaymentAnswersOnce() {
        // Two pay calls are pending when a single result arrives.
        call("UnifyPayBridge", "unifyPay", "{\"channel\":\"03\"}");
        call("UnifyPayBridge", "unifyPay", "{\"channel\":\"03\"}");
        AlipayEvent event = new AlipayEvent();
        event.setErrorCode("0000");
        // Evaluating an empty script resets the last evaluated text, so only answers produced
        // after this point are counted.
        webView.evaluateJavascript("", null);
        RxBus.get().post(event);
        int answers = 0;
        // Main-thread tasks run one at a time. After each one, a non-empty script counts as one
        // answer and is reset, so two answers in separate tasks would count twice.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (!shadowOf(webView).getLastEvaluatedJavascript().isEmpty()) {
                answers++;
                webView.evaluateJavascript("", null);
            }
        }
        assertEquals(1, answers);
    }

    @Test
    public void unionPayCancelAnswers1000() {
        PackageInfo unionPay = new PackageInfo();
        unionPay.packageName = "com.unionpay";
        // A package named com.unionpay is installed, so the channel 00 call finds an app to pay
        // with.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(unionPay);
        call("UnifyPayBridge", "unifyPay", "{\"channel\":\"00\",\"appPayRequest\":\"{\\\"tn\\\":\\\"T1\\\"}\"}");
        ((WebViewFragment) web.getSupportFragmentManager().getFragments().get(0)).onActivityResult(1, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        // The tn from appPayRequest is passed on to the pay activity.
        assertEquals("T1", request.intent.getStringExtra("tn"));
        Activity pay = Robolectric.buildActivity(com.unionpay.UPPayAssistEx.PayActivity.class, request.intent).setup().get();
        // Whatever result the pay activity set when built is handed back to WebActivity unchanged,
        // and the page answer must carry 1000 and false.
        shadowOf(web).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("1000"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("false"));
    }
}
