package cn.norletro.huaxiaapp;

import android.os.Looper;

import apiserver.ApiServer;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.ralvovio.easyui.activity.NavigationActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test support: the API stand-in (stubs/apiserver) and waiting for its answers, which come
 * on AsyncHttpClient's threads and are handed to the main looper.
 */
public final class TestSupport {

    private static ApiServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in once per JVM, gives it fresh data and points the app at it:
     * Router.baseUrl, and the http proxy of the JVM and of the launcher's http client, so that
     * requests to the literal host names that the app names (its update and upload URLs) reach it too.
     */
    public static ApiServer api() {
        // The server starts once per JVM. Port 0 lets it take a free port.
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Every call resets the data, so edits made by one test do not leak into the next.
        server.reset();
        Router.baseUrl = server.url();
        // Proxying the JVM and the launcher's client through the server also catches requests to
        // literal host names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        NavigationActivity.client.setProxy("127.0.0.1", server.port());
        return server;
    }

    /**
     * Logs the data file's user (13800138000, password 123456) in at the stand-in and keeps the
     * token where the app keeps it; returns the token. Starts the stand-in first if no test did.
     */
    public static String login() {
        try {
            // If no server exists yet, api() starts it, which also resets its data.
            String url = (server != null ? server : api()).url();
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "/user/login").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write("username=13800138000&password=123456".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                String token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONObject("data").getString("token");
                new TokenUtil().setToken(token);
                return token;
            }
        } catch (IOException | JSONException e) {
            // Checked failures become test failures.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // A condition already true on entry returns at once, without idling.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives the HTTP client's threads time to post their answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
