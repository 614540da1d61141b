/*
 * Robolectric tests of the app shell: the launcher activity unpacks the bundled web pages, asks an
 * update server and starts the tab host, which then shows tabs, badges, a privacy consent popup,
 * fragments opened by code and update dialogs. Tests drive pages through the JS bridge. send()
 * calls the bridge's Java interface directly, RecordingWebView keeps every script native code
 * evaluates, and messages()/reply() decode those scripts back into bridge messages. Shell state
 * lives in process-wide statics, so setUpShell() resets them before each test. Tests that change
 * shared config restore it in a finally block.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.activity.NavigationActivity;
import com.ralvovio.easyui.activity.base.BaseTabBarViewController;
import com.ralvovio.easyui.util.EasyUIManage;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.TokenUtil;
import com.ralvovio.easyui.util.UnzipAssets;
import com.ralvovio.easyui.util.easyUIAppManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The shell: start, tabs, privacy consent, updates, openFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellTest.RecordingWebView.class)
public class ShellTest {

    /** Keeps every script native code runs in a page (the bridge's messages to the page). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Shared by every web view in the process and filled in evaluation order, which is why
         * messages() can return messages oldest first; setUpShell() empties it before each test.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded before delegating, so the shadow's own handling still runs.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Never reset, so callback ids stay unique across all tests in one run: the first call gets
     * "js_cb_1", the next "js_cb_2", and so on.
     */
    private static int callbackIds;

    /**
     * Set anew in setUpShell(); tests use its url() to point the shell at paths it serves.
     */
    static apiserver.ApiServer api;

    @Before
    public void setUp() throws Exception {
        setUpShell();
    }

    /** Fresh shell state for each test (the shell keeps process-wide statics). */
    static void setUpShell() throws Exception {
        // Without this, lastPageCall() and messages() would also see scripts recorded by earlier
        // tests.
        RecordingWebView.scripts.clear();
        api = TestSupport.api();
        // One test lowers the bundle version to 0.9, so the default 1.0 is put back here.
        EasyUIManage.getEasyUIManage().easyUIConfig.htmlVersion = "1.0";
        if (easyUIAppManager.geteasyUIAppManager().getStackActivity() != null) {
            easyUIAppManager.geteasyUIAppManager().getStackActivity().clear();
        }
        // commit() writes synchronously, so the host started next sees no consent and shows the
        // privacy popup again.
        privacyPrefs().edit().clear().commit();
        // The private static int onetime is set back to 0 by reflection; null is passed as the
        // target because the field is static.
        Field onetime = BaseTabBarViewController.class.getDeclaredField("onetime");
        onetime.setAccessible(true);
        onetime.setInt(null, 0);
    }

    /**
     * Returns the preferences instance held in a private static field of BaseTabBarViewController,
     * so tests read exactly what the shell wrote.
     */
    static SharedPreferences privacyPrefs() throws Exception {
        Field field = BaseTabBarViewController.class.getDeclaredField("sharedPreferences");
        field.setAccessible(true);
        return (SharedPreferences) field.get(null);
    }

    static void idle() {
        // Runs every task queued on the main looper, so work posted by the shell finishes before
        // the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) {
        TestSupport.waitUntil(condition);
    }

    /** The group_main tab host as the launcher opens it, its first page loaded. */
    static NormalTabBarViewController startMain() {
        // The launcher is skipped here, so the web bundle is unpacked first, as the launcher would
        // have done.
        new FileUtil().UnzipAssets();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalTabBarViewController.class);
        // The host reads its tab layout from this extra: the group_main config passed as JSON
        // text.
        intent.putExtra("GroupConfig", easyUIAppManager.geteasyUIAppManager().getAppGroupConfig("group_main").toString());
        return start(intent);
    }

    static NormalTabBarViewController start(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        NormalTabBarViewController host = Robolectric.buildActivity(NormalTabBarViewController.class, intent).setup().get();
        idle();
        // A host opened for a plain fragment has no bridge web view, so no load event is sent to
        // it.
        if (host.currentJFragment != null && host.currentJFragment.bridgeWebView != null) {
            pageLoaded(host.currentJFragment.bridgeWebView);
        }
        return host;
    }

    /** The web view tells its client the page has loaded. */
    static void pageLoaded(WebView web) {
        // The shadow web view does not load pages itself, so the test reports the last loaded URL
        // as finished to the real client.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
    }

    /** The page calls a native handler; returns the id of the call. */
    static String send(BridgeWebView web, String handler, String data) {
        // Pre-increment, so ids start at 1.
        String callbackId = "js_cb_" + (++callbackIds);
        // This is the object registered under NATIVE_NAME, the same entry point the page's script
        // would call.
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        ((BridgeWebView.JavascriptBridge) bridge).send(handler, data, callbackId);
        idle();
        return callbackId;
    }

    /** The first reply the page got to its call (the page's bridge takes only the first). */
    static String reply(String callbackId) throws Exception {
        // Scans oldest first and returns the first match; "(no reply)" tells a missing reply apart
        // from a reply whose responseData is JSON null, which returns null.
        for (JSONObject message : messages()) {
            if (callbackId.equals(message.optString("responseId"))) {
                return message.isNull("responseData") ? null : message.getString("responseData");
            }
        }
        return "(no reply)";
    }

    static String call(BridgeWebView web, String handler, String data) throws Exception {
        return reply(send(web, handler, data));
    }

    /** The messages native code sent to pages, oldest first. */
    static List<JSONObject> messages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String script : RecordingWebView.scripts) {
            // Only scripts that deliver bridge messages are decoded; anything else evaluated in a
            // page is ignored.
            if (script.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
                // The argument is a JS string literal. Wrapped in brackets it parses as a
                // one-element JSON array, and getString(0) undoes the escaping:
                // "{\"responseId\":\"js_cb_1\"}" becomes {"responseId":"js_cb_1"}.
                String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
                messages.add(new JSONObject(new JSONArray("[" + literal + "]").getString(0)));
            }
        }
        return messages;
    }

    /** The last call native code made to a handler of a page: "name data". */
    static String lastPageCall() throws Exception {
        // Stays null when native code made no handler call.
        String last = null;
        for (JSONObject message : messages()) {
            // Messages with handlerName are calls from native code; replies carry responseId
            // instead and are skipped.
            if (message.has("handlerName")) {
                last = message.getString("handlerName") + " " + message.optString("data");
            }
        }
        return last;
    }

    /**
     * Collects non-empty TextView texts depth-first in view-tree order. A view that is not VISIBLE
     * hides its whole subtree, and out is returned so calls can be nested.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void launcherUnzipsAsksUpdateAndOpensMainGroup() throws Exception {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The launcher starts the next activity asynchronously; peek leaves the intent in place so
        // it can be taken later.
        waitUntil(() -> shadowOf(navigation).peekNextStartedActivity() != null);
        assertTrue(navigation.isFinishing());
        assertTrue(new File(new FileUtil().htmlSd(), "index.html").exists());
        // With htmlVersion set to 1.0 in setUp, the stored bundle version is 1.0 and no app update
        // is flagged.
        assertEquals("1.0", new TokenUtil().getZipVersion());
        assertFalse(new TokenUtil().getApkUpdate());

        NormalTabBarViewController host = start(shadowOf(navigation).getNextStartedActivity());
        List<String> texts = texts(host.mBottomTabbar, new ArrayList<>());
        // The five tab labels appear in config order.
        assertEquals("[首页, 学习, 论坛, 更多, 我的]", texts.toString());
        assertTrue(texts(host.findViewById(R.id.view_pager), new ArrayList<>()).contains("华夏"));
        assertEquals("file://" + new FileUtil().htmlSd().getPath() + "/index.html",
                shadowOf(host.currentJFragment.bridgeWebView).getLastLoadedUrl());
        // The first page is loaded from a file URL without universal file-URL access.
        assertFalse(host.currentJFragment.bridgeWebView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void launcherGoesOnWithoutUpdateCheckOrWithAnIncompleteReplyAndComparesVersionsByNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As strings "1.10" sorts before "1.9", but as numbers 10 is greater than 9, so only a
        // numeric compare sees this build as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        // A one-slot array lets the handler lambda read the reply that each loop pass sets.
        String[] reply = new String[1];
        // Port 0 lets the system pick a free port.
        HttpServer update = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        update.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        update.start();
        // Routing the launcher's client through this server as a proxy makes its update request
        // land here.
        NavigationActivity.client.setProxy("127.0.0.1", update.getAddress().getPort());
        // The flag is set first, so each pass shows the reply cleared it.
        new TokenUtil().setApkUpdate(true);
        try {
            // 1.10 is newer than 1.9: no update is offered
            for (String data : new String[]{"{\"app_android_version\":\"1.9\",\"version\":\"1.0\"}", "{\"version\":\"1.0\"}", "null"}) {
                // The passes send a full reply, one without the app version and one with null
                // data; the launcher must start the next activity after each.
                reply[0] = "{\"resultCode\":0,\"resultMsg\":\"\",\"data\":" + data + "}";
                NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
                // getNextStartedActivity consumes the intent, so each pass waits for its own
                // launcher's start.
                waitUntil(() -> shadowOf(navigation).getNextStartedActivity() != null);
                assertFalse(new TokenUtil().getApkUpdate());
            }
            EasyUIManage.getEasyUIManage().easyUIConfig.isNeedUpdateWeb = false;
            // No wait here: with web updates off, the next activity is already started when
            // setup() returns.
            NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            assertEquals(NormalTabBarViewController.class.getName(),
                    shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The config is process-wide and setUpShell() does not reset this flag, so it is
            // restored here.
            EasyUIManage.getEasyUIManage().easyUIConfig.isNeedUpdateWeb = true;
            update.stop(0);
        }
    }

    /** An app whose assets hold one zip made by a tool that writes GBK names and no folder entries. */
    @Test
    public void assetZipWithoutFolderEntriesAndWithGbkNamesUnpacks() throws Exception {
        // The inner zip names its entry in GBK and has no folder entry for 页面/, so the unpacker
        // must create the parent folder itself.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip, Charset.forName("GBK"))) {
            out.putNextEntry(new ZipEntry("页面/首页.html"));
            out.write("华夏".getBytes(StandardCharsets.UTF_8));
        }
        // The inner zip is stored under assets/ in an archive shaped like an app package, so an
        // AssetManager pointed at it serves gbk.zip.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "assets.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/gbk.zip"));
            out.write(zip.toByteArray());
        }
        // addAssetPath is not public API, so it is reached by reflection.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Application app = EasyUIManage.getEasyUIManage().getApplication();
        // EasyUIManage gets an application whose assets are this archive; the real one is restored
        // in finally.
        EasyUIManage.getEasyUIManage().setApplication(new Application() {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        // The output folder is taken from the real application, kept before the swap.
        File dir = new File(app.getCacheDir(), "gbk");
        try {
            UnzipAssets.unAssetsZip("gbk.zip", dir.getPath());
        } finally {
            EasyUIManage.getEasyUIManage().setApplication(app);
        }
        // The name must decode from GBK to 页面/首页.html; the content was written as UTF-8 and is
        // read back the same way.
        assertEquals("华夏", new String(Files.readAllBytes(new File(dir, "页面/首页.html").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void launcherGoesOnWhenTheUpdateServerFailsOrAnswersAnError() throws Exception {
        // Both URLs point at the test API server: one path it does not serve and a news detail
        // path with id 0.
        for (String path : new String[]{"/no/such/path", "/news/detail?id=0"}) {
            EasyUIManage.getEasyUIManage().easyUIConfig.versionURL = api.url() + path;
            NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            waitUntil(() -> shadowOf(navigation).peekNextStartedActivity() != null);
            assertEquals(NormalTabBarViewController.class.getName(),
                    shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        }
        // After the launcher runs, the first-open flag reads false.
        assertFalse(new TokenUtil().getFirstOpenApk());
    }

    @Test
    public void tabsSelectPagesAndShowBadges() throws Exception {
        NormalTabBarViewController host = startMain();
        ViewGroup tabs = host.mBottomTabbar;
        // Clicking the third tab item selects page index 2.
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, host.mPager.getCurrentItem());
        host.setTabSelectIndex(4);
        idle();
        assertEquals(4, host.mPager.getCurrentItem());
        host.setTabSelect("page_home");
        idle();
        assertEquals(0, host.mPager.getCurrentItem());
        assertSame(host.currentJFragment, easyUIAppManager.geteasyUIAppManager().currentJFragment());

        BridgeWebView web = host.currentJFragment.bridgeWebView;
        // Per the assertions, type 3 shows the value as text, type 2 shows the badge even with an
        // empty value, and type 1 hides it.
        call(web, "appBridgeSetPageBadgeValue", "[{\"page_name\":\"page_study\",\"value\":\"5\",\"type\":3},"
                + "{\"page_name\":\"page_my\",\"value\":\"\",\"type\":2}]");
        // Each tab item holds its badge TextView as its second child.
        TextView studyBadge = (TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1);
        TextView myBadge = (TextView) ((ViewGroup) tabs.getChildAt(4)).getChildAt(1);
        assertEquals(View.VISIBLE, studyBadge.getVisibility());
        assertEquals("5", studyBadge.getText().toString());
        assertEquals(View.VISIBLE, myBadge.getVisibility());
        call(web, "appBridgeSetPageBadgeValue", "[{\"page_name\":\"page_study\",\"value\":\"\",\"type\":1}]");
        assertEquals(View.GONE, studyBadge.getVisibility());
        // A page name that no tab has gives false.
        assertFalse(host.setBadge("page_none", "1", 3));

        call(web, "appBridgeSetLogoBadgeValue", "{\"type\":1,\"num\":3}");
        call(web, "appBridgeSetLogoBadgeValue", "{\"type\":2,\"num\":2}");
        // The stored logo badge ends at 5, the sum of the two numbers sent.
        assertEquals(5, new TokenUtil().getLogoBadgeValue());
    }

    @Test
    public void privacyPopupUntilAgreedThenPushStarts() throws Exception {
        NormalTabBarViewController host = startMain();
        // With consent cleared in setUp, the latest popup is the privacy popup shown on start.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView policy = popup.getContentView().findViewById(R.id.privacy_policy_webviw);
        // The policy page's URL is opened over a real connection, and its text must name the
        // privacy policy.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(shadowOf(policy).getLastLoadedUrl()).openConnection();
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("隐私政策"));
        popup.getContentView().findViewById(R.id.agree_policy_button).performClick();
        assertFalse(popup.isShowing());
        assertEquals("1", privacyPrefs().getString("isAgreePrivacyPolicy", ""));
        // JPush's static context being set shows push was started once consent was given.
        Field pushContext = cn.jpush.android.api.JPushInterface.class.getDeclaredField("context");
        pushContext.setAccessible(true);
        assertNotNull(pushContext.get(null));

        // A second check after agreeing shows nothing.
        host.checkPriavyPolicy();
        assertFalse(popup.isShowing());
    }

    @Test
    public void disagreeEndsTheApp() throws Exception {
        NormalTabBarViewController host = startMain();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into an exception so the test JVM keeps running;
        // checkPermission allows everything else. The previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            popup.getContentView().findViewById(R.id.disagree_policy_button).performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            // The shell exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(host.isFinishing());
        // Disagreeing stores no consent.
        assertEquals("", privacyPrefs().getString("isAgreePrivacyPolicy", ""));
    }

    @Test
    public void openFragmentOpensItInItsOwnTabHost() throws Exception {
        Fragment fragment = new Fragment();
        // openFragment starts a tab host and passes the fragment's hashCode as FragmentID.
        EasyUIManage.getEasyUIManage().openFragment(fragment);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(fragment.hashCode(), intent.getIntExtra("FragmentID", 0));
        NormalTabBarViewController host = start(intent);
        // The host shows the fragment as its first page, with the tab bar hidden, and afterwards
        // the temporary entry is gone from EasyUIManage.
        assertSame(fragment, ((android.support.v4.app.FragmentPagerAdapter) host.mPager.getAdapter()).getItem(0));
        assertEquals(View.GONE, host.mBottomTabbar.getVisibility());
        assertNull(EasyUIManage.getEasyUIManage().getTmpFragment(fragment.hashCode()));
    }

    @Test
    public void newerBundleIsDownloadedAndUnpackedNewerAppIsOfferedAndDownloaded() throws Exception {
        // this build is older than what the update server offers (1.0)
        EasyUIManage.getEasyUIManage().easyUIConfig.htmlVersion = "0.9";
        Application app = RuntimeEnvironment.getApplication();
        // The app version is lowered too, so an app update is also offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

        // the launcher unpacks its own bundle in onCreate; that copy goes before the looper first runs
        ActivityController<NavigationActivity> launcher = Robolectric.buildActivity(NavigationActivity.class).create();
        File index = new File(new FileUtil().htmlSd(), "index.html");
        // Deleting the page after onCreate's unpacking means its return proves the downloaded
        // bundle was unpacked.
        assertTrue(index.delete());
        NavigationActivity navigation = launcher.start().postCreate(null).resume().visible().get();
        waitUntil(() -> shadowOf(navigation).peekNextStartedActivity() != null);
        waitUntil(index::exists);
        // The downloaded dp.zip must match the size of the project's own asset.
        assertEquals(new File("src/main/assets/dp.zip").length(), new File(new FileUtil().zipHtml(), "dp.zip").length());
        assertEquals("1.0", new TokenUtil().getZipVersion());
        // Because 0.9 is older than the server's offer, an app update is flagged.
        assertTrue(new TokenUtil().getApkUpdate());

        // Starting the host shows the flagged update dialog.
        start(shadowOf(navigation).getNextStartedActivity());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("[有新版本可以更新，是否现在更新？, 取消, 立即更新]", texts(dialog.getWindow().getDecorView(), new ArrayList<>()).toString());
        dialog.findViewById(R.id.apk_update_ok).performClick();
        File apk = new File(new FileUtil().apkFile(), "huaxia.apk");
        // The download is complete once huaxia.apk reaches the size of target/resources.ap_.
        waitUntil(() -> apk.length() == new File("target/resources.ap_").length());
        // Runs any work the finished download posted before checking that nothing was started.
        idle();
        // not an archive signed like this app: nothing is installed
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
