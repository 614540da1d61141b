/*
 * Robolectric tests for the forum screens, which are BridgeWebView pages that call native handlers
 * through the JS bridge. page() builds a detail activity from url and title extras and fires
 * onPageFinished so its bridge is ready. send() calls the bridge's Java interface as page script
 * would, then idles the main looper. toPage() and answer() read back the script the bridge last
 * evaluated, and answer() waits for the reply that carries a given callback id. Handler effects
 * are checked through started intents, toasts, view visibility and sent broadcasts, and photos()
 * is shared by the tab test and a detail-page test.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import cn.norletro.huaxiaapp.activity.bbs.SearchActivity;
import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.AntiDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.DiseaseDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.DiseaseListDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.DocDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.NewsDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostListDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostListGroupDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostListWyDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.ReplyActivity;
import cn.norletro.huaxiaapp.activity.camera.CameraActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.fragment.bbs.BBSFragment;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.util.AppManager;
import cn.norletro.huaxiaapp.util.TokenUtil;
import cn.norletro.huaxiaapp.util.WebViewUtil;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralvovio.easyui.activity.other.AlbumChoseActivity;
import com.ralvovio.easyui.util.EasyUIManage;

import apiserver.ApiServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The forum tab, its pages and their bridge. */
@RunWith(RobolectricTestRunner.class)
public class BbsTest {

    /**
     * Static, so callback ids stay unique across every page and test in the run, which lets
     * answer() match one reply by its id.
     */
    private static int callbackId;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppManager.getAppManager().getStackActivity().clear();
        new TokenUtil().cleckToken();
    }

    /** A forum page as the app opens it: {url, title}; its page has loaded and its side of the bridge is ready. */
    static <T extends BaseWebViewActivity> T page(Class<T> type, String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url).putExtra("title", title);
        T page = Robolectric.buildActivity(type, intent).setup().get();
        // onPageFinished readies the bridge, so the handlers of a page built this way can be
        // called straight away.
        shadowOf(page.bridgeWebView).getWebViewClient().onPageFinished(page.bridgeWebView, url);
        return page;
    }

    /** The page calls a native handler through the bridge, as window.WebViewJavascriptBridge.callHandler does. */
    static String send(BridgeWebView web, String handler, String data) {
        // Ids follow the js_cb_ form that page-side calls use, for example js_cb_1 for the first
        // call in the run.
        String id = "js_cb_" + (++callbackId);
        ((BridgeWebView.JavascriptBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME)).send(handler, data, id);
        // Handlers run on the main looper, so idling it delivers their synchronous replies before
        // send returns.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** The last message the bridge handed to the page. */
    static JSONObject toPage(BridgeWebView web) throws Exception {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The bridge evaluates a call whose single argument is a quoted JSON string. The text
        // between the first ( and the last ) is that literal, and nextValue unquotes it before it
        // is parsed as an object.
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    /** The page's answer to callback id, once it has come (HTTP answers come on the main looper). */
    static String answer(final BridgeWebView web, final String id) throws Exception {
        TestSupport.waitUntil(() -> {
            String script = shadowOf(web).getLastEvaluatedJavascript();
            // Matching the id tells this reply apart from an earlier message that is still the
            // last evaluated script.
            return script != null && script.contains(id);
        });
        // responseData holds what the native handler answered.
        return toPage(web).optString("responseData");
    }

    private boolean broadcastSent(String action) {
        // Searches every broadcast sent so far in the test, not only the latest one.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    // the tab page's handlers work from the tab (album decoded under the start command's graphics)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forumTabLoadsItsPageOpensSearchReloadsAndItsHandlersWork() throws Exception {
        // A bare FragmentActivity hosts the tab, so only the fragment's own behaviour is under
        // test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Index 2 of the manager's fragments is the forum tab, which the cast enforces.
        BBSFragment tab = (BBSFragment) EasyUIManage.getEasyUIManage().getFragment(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling runs whatever the fragment posted while starting, before the loaded URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Router.baseBbsUrl + "p=main&f=app", shadowOf(tab.bridgeWebView).getLastLoadedUrl());
        // Starting the tab has unpacked the page bundle into the cache dir.
        assertTrue(new File(app.getCacheDir(), "html/index.html").exists());

        tab.getView().findViewById(R.id.base_fragment_search).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("搜索", search.centerTitle.getText().toString());
        assertEquals(Router.baseBbsUrl + "p=search&f=app", shadowOf(search.bridgeWebView).getLastLoadedUrl());
        search.linearLayoutBar.performClick();

        app.sendBroadcast(new Intent("huaxiaRefersh"));
        shadowOf(Looper.getMainLooper()).idle();
        // A refresh broadcast reloads the tab's web view once.
        assertEquals(1, shadowOf(tab.bridgeWebView).getReloadInvocations());
        // the tab bar's pager takes the tab off screen and brings it back: one reload still
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertTrue(tab.bridgeWebView.isShown());
        app.sendBroadcast(new Intent("huaxiaRefersh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(tab.bridgeWebView).getReloadInvocations());

        BridgeWebView web = tab.bridgeWebView;
        // Fires onPageFinished again, so the web view the tab now holds has its bridge ready.
        shadowOf(web).getWebViewClient().onPageFinished(web, Router.baseBbsUrl + "p=main&f=app");
        send(web, "appBridgeToastShow", "{\"message\":\"已收藏\",\"duration\":1}");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        send(web, "appBridgeLoading", "{\"data\":1}");
        assertTrue(tab.getView().findViewById(R.id.bbs_detail_linearLayout).isShown());
        // Runs the album, camera, upload, browse and download flow from the tab, with the host
        // activity receiving the pickers' results.
        photos(host, web);
        // An empty url is refused with a toast.
        send(web, "appBridgeImageDownload", "{\"url\":\"\"}");
        assertEquals("图片下载路径错误", ShadowToast.getTextOfLatestToast());
        send(web, "appBridgeAjax", new JSONObject().put("url", Router.baseUrl + "/news/detail")
                .put("type", "post").put("timeout", 10).put("data", new JSONObject().put("id", "999999")).toString());
        // The server's error reply for an unknown id is shown as a toast.
        TestSupport.waitUntil(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.login();
        send(web, "appBridgeStartTerrySlide", "");
        // When logged in but without the other app installed, this handler opens the download
        // address instead.
        assertEquals(Router.terryApkDownUrl, shadowOf(app).getNextStartedActivity().getDataString());
        // With no page below it, the close handler answers with its own data, and from the tab the
        // host activity stays open.
        String id = send(web, "appBridgeClose", "{\"fnname\":\"refreshList\",\"param\":\"\"}");
        assertEquals("{\"fnname\":\"refreshList\",\"param\":\"\"}", answer(web, id));
        assertFalse(host.isFinishing());
    }

    @Test
    public void urlOpenOpensThePageEachIdNamesAndCloseCallsBackTheOneBelow() throws Exception {
        // The list page stays below the pages it opens, so it can receive the close callback at
        // the end.
        PostListDetailActivity list = page(PostListDetailActivity.class, Router.baseBbsUrl + "p=postList&f=app", "帖子");
        // Each id paired with the activity the app opens for it; an unknown id such as other goes
        // to ReplyActivity.
        Object[][] pages = {{"news", NewsDetailActivity.class}, {"diseaseList", DiseaseListDetailActivity.class},
                {"disease", DiseaseDetailActivity.class}, {"anti", AntiDetailActivity.class}, {"doc", DocDetailActivity.class},
                {"reply", ReplyActivity.class}, {"mainSearch", SearchActivity.class}, {"postListGroup", PostListGroupDetailActivity.class},
                {"postList", PostListDetailActivity.class}, {"postListWy", PostListWyDetailActivity.class},
                {"other", ReplyActivity.class}, {"post", PostDetailActivity.class}};
        Intent intent = null;
        for (Object[] each : pages) {
            String data = new JSONObject().put("id", each[0]).put("title", "标题")
                    .put("url", "http://localhost:8081/index.html?p=" + each[0]).toString();
            send(list.bridgeWebView, "appBridgeUrlOpen", data);
            intent = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) each[1]).getName(), intent.getComponent().getClassName());
            // The page's http address is mapped to the unpacked copy in the app's internal cache
            // dir, keeping its query, such as p=news.
            assertEquals("file:///data/data/cn.norletro.huaxiaapp/cache/html/index.html?p=" + each[0], intent.getStringExtra("url"));
            assertEquals("标题", intent.getStringExtra("title"));
        }
        // a slide show, and a page without an id, keep their own path and show as news
        for (String data : new String[]{"{\"id\":\"slideview\",\"url\":\"http://localhost:8081/index.html?p=s\"}",
                "{\"url\":\"http://localhost:8081/index.html?p=s\"}"}) {
            send(list.bridgeWebView, "appBridgeUrlOpen", data);
            Intent news = shadowOf(app).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
            // These two resolve under external cache storage instead of the internal cache used
            // above.
            assertEquals("file:///mnt/sdcard/Android/data/cn.norletro.huaxiaapp/cache/html/index.html?p=s", news.getStringExtra("url"));
        }

        // the post page opened last closes and calls the list page back; the forum tab is told to refresh
        PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // param arrives as an escaped JSON string and is passed on unchanged as the callback's
        // data.
        send(post.bridgeWebView, "appBridgeClose", "{\"fnname\":\"refreshList\",\"param\":\"{\\\"id\\\":3}\"}");
        assertTrue(post.isFinishing());
        // The last script evaluated on the list page is the callback message, which names the
        // handler to call.
        JSONObject call = toPage(list.bridgeWebView);
        assertEquals("refreshList", call.getString("handlerName"));
        assertEquals("{\"id\":3}", call.getString("data"));
        // Closing also sends the refresh broadcast that reloads the forum tab.
        assertTrue(broadcastSent("huaxiaRefersh"));
    }

    @Test
    public void ajaxGoesThroughTheAppClientAndTokenAnswersTheLoginState() throws Exception {
        ApiServer api = TestSupport.api();
        PostDetailActivity page = page(PostDetailActivity.class, Router.baseBbsUrl + "p=post&f=app", "帖子");
        // The request goes to the test server through the app's HTTP client, and the whole JSON
        // reply comes back as the answer.
        String id = send(page.bridgeWebView, "appBridgeAjax", new JSONObject().put("url", api.url() + "/news/lists")
                .put("type", "post").put("timeout", 10).put("data", new JSONObject().put("page", "1").put("pagesize", "2")).toString());
        JSONObject reply = new JSONObject(answer(page.bridgeWebView, id));
        // pagesize 2 limits the list to two items.
        assertEquals(200, reply.getInt("code"));
        assertEquals(2, reply.getJSONObject("data").getJSONArray("list").length());

        // a failed request is shown to the user and answered to the page
        id = send(page.bridgeWebView, "appBridgeAjax", new JSONObject().put("url", api.url() + "/news/detail")
                .put("type", "post").put("timeout", 10).put("data", new JSONObject().put("id", "999999")).toString());
        TestSupport.waitUntil(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The page receives the error reply as well, with its msg field.
        assertEquals("数据不存在", new JSONObject(answer(page.bridgeWebView, id)).getString("msg"));

        // logged out: an empty answer; where the page wants it (onlyGet false) the app asks to log in
        id = send(page.bridgeWebView, "appBridgeToken", "{\"onlyGet\":true}");
        // When logged out, onlyGet true gives an empty answer without asking the user to log in.
        assertEquals("", answer(page.bridgeWebView, id));
        assertFalse(broadcastSent("huaXiaNeedLogin"));
        id = send(page.bridgeWebView, "appBridgeToken", "{\"onlyGet\":false}");
        assertEquals("", answer(page.bridgeWebView, id));
        // onlyGet false also sends the need-login broadcast.
        assertTrue(broadcastSent("huaXiaNeedLogin"));

        String token = TestSupport.login();
        id = send(page.bridgeWebView, "appBridgeToken", "{\"onlyGet\":true}");
        // When logged in, the answer is the token as a JSON string, hence the surrounding quotes.
        assertEquals("\"" + token + "\"", answer(page.bridgeWebView, id));
    }

    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A blank 40x30 JPEG is enough for decoding and uploading.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void photosFromAlbumAndCameraAreUploadedBrowsedAndDownloaded() throws Exception {
        PostDetailActivity page = page(PostDetailActivity.class, Router.baseBbsUrl + "p=addPost&f=app", "发帖");
        photos(page, page.bridgeWebView);
    }

    /** Album and camera photos picked by the page, uploaded, browsed and downloaded; host receives the pickers' results. */
    private void photos(Activity host, BridgeWebView web) throws Exception {
        TestSupport.api(); // also the forum's upload host, a literal URL in the code
        ShadowActivity shadowPage = shadowOf(host);

        // album: the user picks a photo of the camera folder
        jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.jpg"));
        String id = send(web, "appBridgeLibraryPhotosGet", "{\"multi\":false,\"max\":1}");
        // The album is started for a result, so the host's shadow records the request intent
        // needed to return that result.
        ShadowActivity.IntentForResult albumIntent = shadowPage.getNextStartedActivityForResult();
        assertEquals(AlbumChoseActivity.class.getName(), albumIntent.intent.getComponent().getClassName());
        AlbumChoseActivity album = Robolectric.buildActivity(AlbumChoseActivity.class, albumIntent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album.findViewById(com.ralvovio.easyui.R.id.album_grid);
        // Tapping the first thumbnail selects it, and done returns the selection.
        grid.getChildAt(0).findViewById(com.ralvovio.easyui.R.id.id_item_image).performClick();
        album.findViewById(com.ralvovio.easyui.R.id.album_done).performClick();
        shadowPage.receiveResult(albumIntent.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        String fromAlbum = new JSONArray(answer(web, id)).getString(0);
        // Local picks come back as URLs with a fixed https prefix rather than as bare file paths.
        assertTrue(fromAlbum.startsWith("https://ralvovio/"));

        // camera: the system camera writes the photo where CameraActivity asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        id = send(web, "appBridgeCameraPhotoGet", "");
        ShadowActivity.IntentForResult cameraIntent = shadowPage.getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), cameraIntent.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI under the app's camera authority, and its last segment names
        // the file.
        assertEquals("content://cn.norletro.huaxiaapp.camera/camera/" + output.getLastPathSegment(), output.toString());
        // Writing the JPEG where that URI maps, in the cache dir's camera folder, does what the
        // system camera would do.
        jpeg(new File(app.getCacheDir(), "camera/" + output.getLastPathSegment()));
        // RESULT_OK with no data is how a capture to EXTRA_OUTPUT reports success.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        shadowPage.receiveResult(cameraIntent.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        String fromCamera = new JSONArray(answer(web, id)).getString(0);
        // Removing the prefix leaves the absolute path of a non-empty file.
        assertTrue(new File(fromCamera.substring("https://ralvovio/".length())).length() > 0);

        // both go to the forum's upload; the page gets their addresses
        id = send(web, "appBridgeUpLoadJPG", new JSONObject().put("data", new JSONArray().put(fromAlbum).put(fromCamera)).toString());
        JSONArray uploaded = new JSONObject(answer(web, id)).getJSONArray("data");
        // Both local images are uploaded, and each gets one address back.
        assertEquals(2, uploaded.length());

        // browse them; download one to the gallery
        send(web, "appBridgeImageBrowser", new JSONObject().put("index", 1).put("urls", uploaded)
                .put("titles", new JSONArray().put("一").put("二")).toString());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(PinchImageActivity.class.getName(), browser.getComponent().getClassName());
        // The browser is told the images come from the forum and opens at index 1.
        assertEquals("bbs", browser.getStringExtra("data"));
        assertEquals(1, browser.getIntExtra("index", 0));
        assertEquals(uploaded.getString(1), browser.getStringArrayExtra("urls")[1]);
        send(web, "appBridgeImageDownload", new JSONObject().put("url", uploaded.getString(0)).toString());
        // The saved-to-album toast is awaited because saving finishes asynchronously.
        TestSupport.waitUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    // an image the page already has is not uploaded, nor one whose upload fails; the page still gets its answer
    @Test
    public void uploadAnswersThePageForImagesItDoesNotUpload() throws Exception {
        ApiServer api = TestSupport.api();
        PostDetailActivity page = page(PostDetailActivity.class, Router.baseBbsUrl + "p=addPost&f=app", "发帖");
        String id = send(page.bridgeWebView, "appBridgeCameraPhotoGet", "");
        ArrayList<String> photo = new ArrayList<>();
        photo.add(jpeg(new File(app.getCacheDir(), "camera/b.jpg")).getAbsolutePath());
        // The camera result is delivered here directly with the imageList extra, without going
        // through CameraActivity.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", photo));
        String taken = new JSONArray(answer(page.bridgeWebView, id)).getString(0);

        id = send(page.bridgeWebView, "appBridgeUpLoadJPG", new JSONObject()
                .put("data", new JSONArray().put(taken).put(api.url() + "/img/old.png")).toString());
        // Two inputs give one address: the image already on the server adds no entry.
        assertEquals(1, new JSONObject(answer(page.bridgeWebView, id)).getJSONArray("data").length());

        System.setProperty("http.proxyPort", "1"); // no network
        try {
            id = send(page.bridgeWebView, "appBridgeUpLoadJPG", new JSONObject().put("data", new JSONArray().put(taken)).toString());
            // The failed upload still answers the page, with an empty data array.
            assertEquals(0, new JSONObject(answer(page.bridgeWebView, id)).getJSONArray("data").length());
        } finally {
            TestSupport.api();
        }
    }

    // WebViewUtil's handlers: a failed request is answered; a page outside the app's data opens
    @Test
    public void webViewUtilAnswersAFailedAjaxAndOpensAPageOutsideTheAppData() throws Exception {
        ApiServer api = TestSupport.api();
        // A bare BridgeWebView set up by WebViewUtil.webViewClient, outside any activity.
        BridgeWebView web = new BridgeWebView(app);
        WebViewUtil.webViewClient(web);
        // As with the activities, the bridge is ready once onPageFinished has run.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        String id = send(web, "appBridgeAjax", new JSONObject().put("url", api.url() + "/news/detail")
                .put("type", "post").put("timeout", 10).put("data", new JSONObject().put("id", "999999")).toString());
        assertEquals("数据不存在", new JSONObject(answer(web, id)).getString("msg"));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1830;
        send(web, "appBridgeUrlOpen", "{\"id\":\"news\",\"url\":\"http://wap.forum-host.example/news.html\"}");
        // An address outside the app's data is passed to the new page unchanged.
        assertEquals("http://wap.forum-host.example/news.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    // the handler list: toast, hud, loading, list and check
    @Test
    public void toastHudLoadingAndTheHandlerList() throws Exception {
        PostDetailActivity page = page(PostDetailActivity.class, Router.baseBbsUrl + "p=post&f=app", "帖子");
        send(page.bridgeWebView, "appBridgeToastShow",
                "{\"message\":\"发布成功\",\"messageColor\":\"#FFFFFF\",\"backgroundColor\":\"#333333\",\"duration\":0}");
        // Custom colours and a duration of 0 still produce exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        send(page.bridgeWebView, "appBridgeToastHide", "{}");
        // The hide handler cancels the latest toast.
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());

        String id = send(page.bridgeWebView, "appBridgeHudShow", "{\"message\":\"加载中\"}");
        // The HUD show handler answers with the data it was given, and the hide handler answers
        // with its own name.
        assertEquals("{\"message\":\"加载中\"}", answer(page.bridgeWebView, id));
        id = send(page.bridgeWebView, "appBridgeHudHide", "{}");
        assertEquals("appBridgeHudHide", answer(page.bridgeWebView, id));

        View progress = page.findViewById(R.id.bbs_detail_linearLayout);
        send(page.bridgeWebView, "appBridgeLoading", "{\"data\":1}");
        assertEquals(View.VISIBLE, progress.getVisibility());
        send(page.bridgeWebView, "appBridgeLoading", "{\"data\":0}");
        // data 0 hides the loading bar and data 1 shows it.
        assertEquals(View.GONE, progress.getVisibility());

        id = send(page.bridgeWebView, "appBridgeListHandler", "");
        List<String> names = new ArrayList<>();
        // The list handler answers with a JSON array of the registered handler names.
        JSONArray list = new JSONArray(answer(page.bridgeWebView, id));
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getString(i));
        }
        assertTrue(names.contains("appBridgeToastHide"));
        id = send(page.bridgeWebView, "appBridgeCheckHandler", "appBridgeToastHide");
        // The check handler takes a handler name as raw data and answers "true" or "false" as
        // text.
        assertEquals("true", answer(page.bridgeWebView, id));
        id = send(page.bridgeWebView, "appBridgeCheckHandler", "appBridgeNothing");
        assertEquals("false", answer(page.bridgeWebView, id));
    }

    @Test
    public void terryHandlersOpenTheOtherAppOrItsDownloadPage() throws Exception {
        PostDetailActivity page = page(PostDetailActivity.class, Router.baseBbsUrl + "p=post&f=app", "帖子");
        send(page.bridgeWebView, "appBridgeStartTerryPhoto", "");
        // When logged out, the photo handler starts nothing and asks the user to log in.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("请先登录"));

        TestSupport.login();
        send(page.bridgeWebView, "appBridgeStartTerrySlide", "");
        // When logged in without the other app, it opens the download address as a view intent.
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Router.terryApkDownUrl, download.getDataString());

        ComponentName terry = new ComponentName("com.terrydr.mirrorScope", "com.terrydr.mirrorScope.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(terry);
        // Registering a launcher activity for the package makes the other app appear installed.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(terry, launcher);
        send(page.bridgeWebView, "appBridgeStartTerryPhoto", "");
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(terry, open.getComponent());
        // With the other app installed, the photo handler launches it and passes type 0 in a JSON
        // string extra named value.
        assertEquals(0, new JSONObject(open.getStringExtra("value")).getInt("type"));
    }
}
