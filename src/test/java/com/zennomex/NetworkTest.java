/*
 * Tests of the app's networking layer against the stub server. They cover request headers and the
 * stored server time, public endpoints, tourist token refresh, 401 and 503 answers, the shared
 * client's timeout, and resumable file downloads. Each test registers a user and sets the language
 * preference. It then calls Retrofit services from the RetrofitClient singleton and checks what
 * SERVER.lastHeaders recorded or what changed in Hippius. The download tests drive
 * RetrofitDownloadClient with a Recorder callback that can pause the first transfer and records
 * progress, the finished path and errors.
 */
package com.zennomex;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.net.ApiService;
import com.zennomex.loginbaselibrary.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;
import retrofit2.Retrofit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTest extends ServerTest {
    /**
     * Taken from the shared singleton, so every test goes through the same client configuration.
     */
    private final ApiService api = RetrofitClient.getInstance().getService(ApiService.class);
    private JsonObject user;

    @Before
    public void setUp() {
        user = SERVER.addUser("+86", "13900000001", "abc123", "Tester");
        // This language is expected back in the Accept-hips-Language header of recorded requests.
        SPConfig.putString(Utils.SP_LANGUAGE, "zh_CN");
    }

    @Test
    public void callsCarryHeadersAndStoreServerTime() {
        Hippius.setAccessToken(SERVER.tokenFor(user));
        // Cleared first, so the non-null check below shows that this call stored the server time.
        Hippius.putConfig("server_time", null);
        api.getUserInfo().blockingFirst();
        // The server keeps the last headers per request path, keyed without a leading slash.
        Headers headers = SERVER.lastHeaders.get("iam/v1/users/self");
        // The stored token is sent with a lower-case bearer prefix.
        assertEquals("bearer " + Hippius.getAccessToken(), headers.getFirst("Authorization"));
        assertEquals("application/json", headers.getFirst("Content-Type"));
        assertEquals("zh_CN", headers.getFirst("Accept-hips-Language"));
        assertNotNull(Hippius.getConfig("server_time"));
    }

    @Test
    public void publicPathsGoWithoutAuthorizationAndCallersOwnIsKept() {
        Hippius.setAccessToken(SERVER.tokenFor(user));
        // The global settings path is public, so no Authorization header goes out even though a
        // token is set.
        RetrofitClient.getInstance().getService(com.zennomex.baselibrary.net.ApiService.class).getGlobalSettings().blockingFirst();
        assertNull(SERVER.lastHeaders.get("hipspfm/v1/public/app-global-settings").getFirst("Authorization"));
        // bindThirdPart takes the Authorization value as an argument. The recorded header equals
        // it exactly, without the bearer prefix that other calls get.
        api.bindThirdPart(Hippius.getAccessToken(), Utils.getRequestBody("implicit"), Utils.getRequestBody("c"),
                Utils.getRequestBody("s"), Utils.getRequestBody("d"), Utils.getRequestBody("qq"),
                Utils.getRequestBody("state"), Utils.getRequestBody("code-1")).blockingFirst();
        assertEquals(Hippius.getAccessToken(), SERVER.lastHeaders.get("oauth/open-bind").getFirst("Authorization"));
    }

    @Test
    public void touristSessionRefreshesItsTokenAndRetries() {
        Hippius.clearAccessToken();
        // With no access token, the stale tourist token is the only credential. The test expects
        // it to be replaced and the call to still return a list.
        Hippius.setTouristToken("stale");
        assertEquals(0, RetrofitClient.getInstance().getService(com.zennomex.messages.net.ApiService.class)
                .getMessages().blockingFirst().size());
        assertNotEquals("stale", Hippius.getTouristToken());
        assertTrue(Hippius.getTouristToken().startsWith("tourist-"));
        // The last headers for this path come from the retried request, which must still carry the
        // usual Content-Type and language.
        Headers retried = SERVER.lastHeaders.get("hipsmsg/v1/messages");
        assertEquals("application/json", retried.getFirst("Content-Type"));
        assertEquals("zh_CN", retried.getFirst("Accept-hips-Language"));
    }

    @Test
    public void unauthorizedUserIsLoggedOutOnceWithinASecond() {
        Application app = RuntimeEnvironment.getApplication();
        Hippius.setAccessToken("expired");
        // Two calls in a row with the same expired token must both fail with 401.
        for (int i = 0; i < 2; i++) {
            try {
                api.getUserInfo().blockingFirst();
                fail();
            } catch (HttpException e) {
                assertEquals(401, e.code());
            }
        }
        waitFor(() -> Hippius.getAccessToken() == null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only one login start is recorded, so the second 401 did not log the user out again.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unauthorizedOnTheLoginPageGoesBackToTheCaller() {
        // With the login page open, a 401 must leave the stored token alone rather than logging
        // out.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Hippius.setAccessToken("expired");
        try {
            api.getUserInfo().blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        // Pending work runs before the token is checked, so a delayed logout would show up here.
        waitFor(() -> true);
        assertEquals("expired", Hippius.getAccessToken());
    }

    @Test
    public void maintenanceAnswerIsShownToTheUser() {
        // Set only while the call runs, so the server answers 503 with this notice, then reset in
        // finally for later tests.
        SERVER.maintenanceNotice = "系统维护中";
        try {
            api.getUserInfo().blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(503, e.code());
        } finally {
            SERVER.maintenanceNotice = null;
        }
        // The toast is shown after the failed call returns, so the test waits for its text.
        waitFor(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void connectTimeOutChangesTheSharedClient() throws Exception {
        RetrofitClient.getInstance().setConnectTimeOut(30);
        // mRetrofit is private, so reflection reads it to reach the OkHttp client behind it.
        Field retrofit = RetrofitClient.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        OkHttpClient client = (OkHttpClient) ((Retrofit) retrofit.get(RetrofitClient.getInstance())).callFactory();
        // 30 seconds become 30000 ms, applied to both the connect and the read timeout.
        assertEquals(30000, client.connectTimeoutMillis());
        assertEquals(30000, client.readTimeoutMillis());
        // The singleton is shared, so the timeout is set back to 15 for later tests.
        RetrofitClient.getInstance().setConnectTimeOut(15);
    }

    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        // 3 MiB of random bytes; the fixed seed keeps the content the same on every run.
        byte[] data = new byte[3 * 1024 * 1024];
        new Random(7).nextBytes(data);
        SERVER.files.put("pkg.zip", data);
        String url = SERVER.url() + "files/pkg.zip";
        String dir = Files.createTempDirectory("download").toString() + File.separator;
        RetrofitDownloadClient client = RetrofitDownloadClient.getInstance();
        // The recorder pauses the transfer at its first progress report.
        Recorder recorder = new Recorder(client);
        client.downloadFile(0, url, "pkg.zip", dir, recorder);
        waitFor(() -> recorder.paused);
        // The bytes received before the pause are saved under the url, so the resume point lies
        // strictly between 0 and the full length.
        long offset = SPConfig.getLong(url, 0);
        assertTrue(offset > 0 && offset < data.length);
        // The paused flag is lifted before downloading again from the saved offset.
        client.pause(url, false);
        client.downloadFile(offset, url, "pkg.zip", dir, recorder);
        waitFor(() -> recorder.path != null);
        assertEquals(dir + "pkg.zip", recorder.path);
        assertArrayEquals(data, Files.readAllBytes(new File(recorder.path).toPath()));
        // The resumed transfer still reports progress over the whole file, ending at 100.
        assertEquals(100, recorder.progress);
    }

    @Test
    public void downloadOfUnknownLengthCompletes() throws Exception {
        byte[] data = new byte[100_000];
        new Random(5).nextBytes(data);
        // Binding to port 0 lets the system pick a free loopback port.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A response length of 0 makes the JDK server send the body chunked, so the client
            // gets no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        chunked.start();
        try {
            String dir = Files.createTempDirectory("chunked").toString() + File.separator;
            // A null client means this recorder never pauses.
            Recorder recorder = new Recorder(null);
            RetrofitDownloadClient.getInstance().downloadFile(0, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/p.zip",
                    "p.zip", dir, recorder);
            // Either outcome ends the wait; a failed download then shows up in the byte
            // comparison.
            waitFor(() -> recorder.path != null || recorder.error != null);
            assertArrayEquals(data, Files.readAllBytes(new File(dir + "p.zip").toPath()));
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void unreachableServerReachesOnError() {
        Recorder recorder = new Recorder(null);
        // Nothing is expected to listen on loopback port 1, so the connection fails and onError
        // must be reached.
        RetrofitDownloadClient.getInstance().downloadFile(0, "http://127.0.0.1:1/none.zip", "none.zip",
                System.getProperty("java.io.tmpdir") + File.separator, recorder);
        waitFor(() -> recorder.error != null);
    }

    /**
     * Download callback that records what the client reports. The fields are volatile because
     * callbacks may come from download threads while the test polls them.
     */
    private static final class Recorder implements DownloadCallback {
        private final RetrofitDownloadClient pauseOnProgress;
        volatile boolean paused;
        volatile String path;
        volatile String error;
        volatile int progress;

        Recorder(RetrofitDownloadClient pauseOnProgress) {
            this.pauseOnProgress = pauseOnProgress;
        }

        @Override
        public void onProgress(String url, int progress) {
            this.progress = progress;
            // Pauses only while no file is finished and no pause has been reported, as on the
            // first progress call of the first run. After onPause or completion it just records
            // progress.
            if (pauseOnProgress != null && path == null && !paused) {
                pauseOnProgress.pause(url, true);
            }
        }

        @Override
        public void onCompleted(String url, String path) {
            this.path = path;
        }

        @Override
        public void onError(String url, String message) {
            // String.valueOf turns a null message into the text "null", so error is still set and
            // waits on it still end.
            error = String.valueOf(message);
        }

        @Override
        public void onPause(String url) {
            paused = true;
        }
    }
}
