/*
 * Exercises the web shell from the easyui library: JSON page configs open
 * NormalTabBarViewController windows, and page script reaches native code through named bridge
 * handlers. Helpers statically imported from ShellTest set up the shell, start windows, and send
 * handler calls. As used here, call returns a handler's answer at once, send returns a handle
 * whose answer reply reads later, and lastPageCall gives the latest page function called, as
 * "action param". @Config installs ShellTest.RecordingWebView for all tests. Tests cover the top
 * bar, menus, left list, refresh, navigation between windows, feedback and stored data, album
 * picking, upload and the image browser.
 */
package cn.norletro.huaxiaapp;

import static cn.norletro.huaxiaapp.ShellTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.activity.base.BasePopFullscreenActivity;
import com.ralvovio.easyui.activity.other.AlbumChoseActivity;
import com.ralvovio.easyui.activity.other.PinchActivity;
import com.ralvovio.easyui.util.EasyUIListener;
import com.ralvovio.easyui.util.EasyUIManage;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.OpenNativeEvent;
import com.ralvovio.easyui.util.TokenUtil;
import com.ralvovio.easyui.util.easyUIAppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shell's web page host (JFragment) and its navigation handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellTest.RecordingWebView.class)
public class ShellPageTest {

    /**
     * Each top-bar entry names the page function to call (action) and the param it gets; the
     * middle bar has two segmented tabs, and needDropdownRefresh turns on pull-to-refresh.
     */
    static final String PAGE = "{\"id\":\"p2\",\"url\":\"index.html\",\"needDropdownRefresh\":true,"
            + "\"topbarBgColor\":\"#019FF8\",\"topbarBorderColor\":\"#019FF8\",\"topbarButtons\":{"
            + "\"middle\":{\"type\":\"tab\",\"textColor\":\"#FFFFFF\",\"tabActiveTextColor\":\"#FFEB3B\",\"tabList\":["
            + "{\"text\":\"最新\",\"action\":\"tabNew\",\"param\":\"1\"},{\"text\":\"最热\",\"action\":\"tabHot\",\"param\":\"2\"}]},"
            + "\"left\":[{\"text\":\"返回\",\"action\":\"goBack\",\"param\":\"b\"}],"
            + "\"right\":[{\"text\":\"菜单\",\"action\":\"openMenu\",\"param\":\"m\"}]}}";

    @Before
    public void setUp() throws Exception {
        setUpShell();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null; it
     * lets the tests reach top-bar, menu and tab views by their label.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageFromConfigTopBarMenuLeftListAndRefresh() throws Exception {
        NormalTabBarViewController main = startMain();
        // Opening a page from its config starts a new window, which start() builds from the
        // intent.
        call(main.currentJFragment.bridgeWebView, "appBridgeCommonUrlOpen", PAGE);
        NormalTabBarViewController host = start(nextStarted());
        // Windows opened from a page config show no bottom tab bar.
        assertEquals(View.GONE, host.mBottomTabbar.getVisibility());
        BridgeWebView web = host.currentJFragment.bridgeWebView;
        View page = host.findViewById(R.id.view_pager);

        // segmented tabs: the first is selected and its handler called once the page has loaded
                assertEquals("tabNew 1", lastPageCall());
        ((RadioButton) findText(page, "最热")).performClick();
        assertEquals("tabHot 2", lastPageCall());
        // Segment indexes count from zero, so the second tab reports 1.
        assertEquals("{\"SegmentIndex\":1}", call(web, "appBridgeCurrentSegmentIndex", "{}"));

        // buttons send {param, key = the button's view id}
        View menuButton = findText(page, "菜单");
        menuButton.performClick();
        // The expected text is built with JSONObject so the fields come out in the same order,
        // param first and then key.
        assertEquals("openMenu " + new JSONObject().put("param", "m").put("key", menuButton.getId()), lastPageCall());
        findText(page, "返回").performClick();
        assertTrue(lastPageCall().startsWith("goBack "));

        // dropdown menu under the button
        call(web, "appBridgeDropdownMenu", "{\"" + menuButton.getId() + "\":[{\"icon\":\"tab_more\",\"text\":\"分享\","
                + "\"textColor\":\"#333333\",\"menuBgColor\":\"#FFFFFF\",\"action\":\"share\",\"param\":\"s\"}]}");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        findText(menu.getContentView(), "分享").performClick();
        assertTrue(lastPageCall().startsWith("share {\"param\":\"s\""));
        // Choosing a menu entry calls its action and also closes the menu.
        assertFalse(menu.isShowing());

        // left list: shown with the current entry selected, an entry calls its action
        ListView list = host.findViewById(R.id.j_left_view_bar);
        // currentIndex 1 marks the second entry as the selected one.
        call(web, "appBridgeShowLeftView", "{\"list\":[{\"text\":\"全部\",\"action\":\"leftAll\",\"param\":\"0\"},"
                + "{\"text\":\"内科\",\"subText\":\"12\",\"action\":\"leftIn\",\"param\":\"1\"}],\"currentIndex\":1}");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("leftAll 0", lastPageCall());
        // A click on j_right_view hides the left list again.
        host.findViewById(R.id.j_right_view).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // loading view and a new top bar from the page
        call(web, "appBridgeLoading", "{\"data\":1}");
        assertEquals(View.VISIBLE, host.findViewById(R.id.jfragment_base_loading_linearLayout).getVisibility());
        call(web, "appBridgeLoading", "{\"data\":0}");
        assertEquals(View.GONE, host.findViewById(R.id.jfragment_base_loading_linearLayout).getVisibility());
        // The replacements turn the middle bar from tabs into a plain title with the text "详情" and
        // wrap the config as page_current, so afterwards the segmented control is hidden.
        call(web, "appBridgeSetTopBars", "{\"page_current\":" + PAGE.replace("\"tab\"", "\"text\"").replace("\"textColor\":\"#FFFFFF\",\"tabActive", "\"text\":\"详情\",\"textColor\":\"#FFFFFF\",\"tabActive") + "}");
        assertNotNull(findText(page, "详情"));
        assertEquals(View.GONE, host.findViewById(R.id.topSegmented).getVisibility());

        // pull-to-refresh reloads the page and stops when it has loaded
        SwipeRefreshLayout swipe = host.findViewById(R.id.jfragment_base_swipeRefreshLayout);
        assertTrue(swipe.isEnabled());
        // The refresh listener is private, so it is read by reflection and called as a pull would;
        // setRefreshing(true) first gives the spinner state a pull leaves behind.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Reporting the page as loaded must stop the spinner and leave index.html, from the html
        // folder that FileUtil returns, as the loaded URL.
        pageLoaded(web);
        assertFalse(swipe.isRefreshing());
        assertEquals("file://" + new FileUtil().htmlSd().getPath() + "/index.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The 我的 tab's rows are on this window's screen: each window has a 我的 tab of its own. */
    static boolean rowsShown(Activity window) {
        // && binds tighter than ||, so this is true when either list exists and is shown; the null
        // checks cover a window where that list was never built.
        View loggedOut = window.findViewById(R.id.no_login_listview);
        View loggedIn = window.findViewById(R.id.login_listview);
        return loggedOut != null && loggedOut.isShown() || loggedIn != null && loggedIn.isShown();
    }

    @Test
    public void navigationHandlers() throws Exception {
        NormalTabBarViewController main = startMain();
        BridgeWebView web = main.currentJFragment.bridgeWebView;
        // Selects the fifth tab of the first window; the later close-all step expects it still
        // selected.
        main.setTabSelectIndex(4);

        // page_home opens index.html with the param appended as given, so "?id=3" gives
        // index.html?id=3.
        call(web, "appBridgeUrlOpen", "{\"page\":\"page_home\",\"param\":\"?id=3\"}");
        NormalTabBarViewController second = start(nextStarted());
        assertEquals("file://" + new FileUtil().htmlSd().getPath() + "/index.html?id=3",
                shadowOf(second.currentJFragment.bridgeWebView).getLastLoadedUrl());

        // groupIndex 4 makes the new window start on its fifth tab; its controller is kept so the
        // window can be taken down after it is closed.
        call(second.currentJFragment.bridgeWebView, "appBridgeGroupUrlOpen", "{\"groupName\":\"group_main\",\"param\":\"\",\"groupIndex\":4}");
        org.robolectric.android.controller.ActivityController<NormalTabBarViewController> thirdWindow =
                Robolectric.buildActivity(NormalTabBarViewController.class, nextStarted()).setup();
        NormalTabBarViewController third = thirdWindow.get();
        assertEquals(4, third.mPager.getCurrentItem());
        assertTrue(rowsShown(third));

        // close the top window (the third, a native tab) and call a handler of the page below it
        send(second.currentJFragment.bridgeWebView, "appBridgeClose", "{\"fnname\":\"refreshList\",\"param\":\"x\"}");
        // The close message comes from the second window's page, yet it is the top window, the
        // third, that finishes.
        assertTrue(third.isFinishing());
        // Robolectric does not run the lifecycle on finish, so the closed window is taken through
        // pause, stop and destroy here; after that the second window is the current activity and
        // the named function runs on its page.
        thirdWindow.pause().stop().destroy();
        assertEquals("refreshList x", lastPageCall());
        assertSame(second, easyUIAppManager.geteasyUIAppManager().currentActivity());

        // close all down to the first tab host and select a tab there
        send(second.currentJFragment.bridgeWebView, "appBridgeCloseAll", "{\"toPageName\":\"page_my\"}");
        // Close-all finishes the windows above the first tab host and selects the tab for page_my
        // there, index 4.
        assertTrue(second.isFinishing());
        assertEquals(4, main.mPager.getCurrentItem());
        assertTrue(rowsShown(main));

        call(web, "appBridgePopUrlOpen", "{\"url\":\"index.html\"}");
        Intent pop = nextStarted();
        assertEquals(BasePopFullscreenActivity.class.getName(), pop.getComponent().getClassName());
        BasePopFullscreenActivity popActivity = Robolectric.buildActivity(BasePopFullscreenActivity.class, pop).setup().get();
        assertEquals("file://" + new FileUtil().htmlSd().getPath() + "/index.html", shadowOf(popActivity.bridgeWebView).getLastLoadedUrl());
        // The pop-up page loads the same index.html, with universal access from file URLs turned
        // off.
        assertFalse(popActivity.bridgeWebView.getSettings().getAllowUniversalAccessFromFileURLs());

        List<String> opened = new ArrayList<>();
        // Records the param of every native-open event; tab selections are ignored.
        EasyUIManage.getEasyUIManage().addEasyUIListener(new EasyUIListener() {
            @Override
            public void openNativeEvent(OpenNativeEvent event) {
                opened.add(event.getParam());
            }

            @Override
            public void onTabSelect(int index) {
            }
        });
        call(web, "appBridgeNativeOpen", "{\"module\":\"news\"}");
        // The event's param is the handler's JSON argument as sent.
        assertEquals("[{\"module\":\"news\"}]", opened.toString());

        call(web, "appBridgeSetNextStartGroup", "{\"group_name\":\"group_other\"}");
        assertEquals("group_other", new TokenUtil().getNextStartGroup());
    }

    @Test
    public void feedbackDataVersionFirstRunAndPay() throws Exception {
        BridgeWebView web = startMain().currentJFragment.bridgeWebView;
        assertEquals("{\"message\":\"已保存\"}", call(web, "appBridgeToastShow", "{\"message\":\"已保存\"}"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("{}", call(web, "appBridgeHudShow", "{}"));
        assertEquals("appBridgeHudHide", call(web, "appBridgeHudHide", "{}"));

        // The answer comes only after the dialog is closed, so send is used and reply is read
        // after the OK click and an idle.
        String confirm = send(web, "appBridgeConfirmPop", "{\"message\":\"确定删除吗？\"}");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.diagnosis_dialog_title)).getText().toString());
        dialog.findViewById(R.id.diagnosis_dialog_ok).performClick();
        idle();
        assertEquals("{\"data\":true}", reply(confirm));

        call(web, "appBridgeSetData", "{\"key\":\"city\",\"value\":\"北京\"}");
        assertEquals("\"北京\"", call(web, "appBridgeGetData", "{\"key\":\"city\"}"));
        // A stored value comes back as a JSON string, and a key never stored gives an empty JSON
        // string.
        assertEquals("\"\"", call(web, "appBridgeGetData", "{\"key\":\"none\"}"));

        JSONObject version = new JSONObject(call(web, "appBridgeVersion", "{}"));
        assertEquals("android", version.getString("system"));
        assertEquals(new TokenUtil().getZipVersion(), version.getString("htmlVersion"));
        assertEquals("{\"isFirstRun\":true}", call(web, "appBridgeFirstRun", "{}"));
        // The first-run flag is true only on the first call and false on every call after it.
        assertEquals("{\"isFirstRun\":false}", call(web, "appBridgeFirstRun", "{}"));

        // The order is escaped JSON so it can sit as a string inside the data field; %s becomes
        // the payType.
        String order = "{\\\"payType\\\":\\\"%s\\\",\\\"price\\\":\\\"9.90\\\",\\\"order_no\\\":\\\"A1\\\"}";
        assertEquals("{\"data\":false}", call(web, "appBridgePay", "{\"data\":\"" + String.format(order, "WX") + "\"}"));
        // Both payment types answer data false here.
        assertEquals("{\"data\":false}", call(web, "appBridgePay", "{\"data\":\"" + String.format(order, "ZFB") + "\"}"));
    }

    @Test
    public void albumUploadAndImageBrowserWithDelete() throws Exception {
        NormalTabBarViewController main = startMain();
        BridgeWebView web = main.currentJFragment.bridgeWebView;
        // One 40 by 30 JPEG in DCIM/Camera gives the album a photo to show.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(camera, "a.jpg"));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // photos from the album, with the page's limits
        String photos = send(web, "appBridgeLibraryPhotosGet", "{\"multi\":true,\"max\":2}");
        // The album is started for a result, and the page's max of 2 is passed on as an extra.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(2, request.getIntExtra("max", 0));
        AlbumChoseActivity album = Robolectric.buildActivity(AlbumChoseActivity.class, request).setup().get();
        GridView grid = album.findViewById(R.id.album_grid);
        View item = grid.getAdapter().getView(0, null, grid);
        item.findViewById(R.id.id_item_image).performClick();
        assertEquals("已选1张", ((TextView) album.findViewById(R.id.id_centerTitle)).getText().toString());
        album.findViewById(R.id.album_done).performClick();
        assertTrue(album.isFinishing());
        // Robolectric does not pass results between activities, so the album's result intent is
        // handed to the first window by hand; the page's reply is then a JSON array of the picked
        // photos.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        JSONArray picked = new JSONArray(reply(photos));
        assertEquals(1, picked.length());
        assertTrue(picked.getString(0).startsWith("https://ralvovio/"));

        // upload of the picked photo to the server
        String upload = send(web, "appBridgeUpLoadJPG", "{\"data\":[\"" + picked.getString(0) + "\"]}");
        // A waitUntil lambda cannot throw a checked exception, so the one reply may throw is
        // wrapped; the wait ends once reply no longer gives "(no reply)".
        waitUntil(() -> {
            try {
                return !"(no reply)".equals(reply(upload));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(reply(upload).contains(api.url() + "/upload/1.jpg"));
        HttpURLConnection uploaded = (HttpURLConnection) new URL(api.url() + "/upload/1.jpg").openConnection();
        // The uploaded file can be fetched from the server at the address the reply named.
        assertEquals(200, uploaded.getResponseCode());

        // image browser: delete the first of two, close, the page learns which
        String browse = send(web, "appBridgeImageBrowser", "{\"urls\":[\"" + picked.getString(0) + "\",\""
                + api.url() + "/img/b.png\"],\"titles\":[\"一\",\"二\"],\"index\":0,\"isDelete\":true}");
        Intent browser = nextStarted();
        PinchActivity pinch = Robolectric.buildActivity(PinchActivity.class, browser).setup().get();
        TextView counter = pinch.findViewById(R.id.pinch_text_back);
        // Index 0 of two images shows as "1 of 2" with the first title.
        assertEquals("1 of 2", counter.getText().toString());
        assertEquals("一", ((TextView) pinch.findViewById(R.id.pinch_bottom_title)).getText().toString());
        pinch.findViewById(R.id.pinch_txt_delete).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("[是否确定删除 ? , 取消, 删除]", texts(confirm.getWindow().getDecorView(), new ArrayList<>()).toString());
        confirm.findViewById(R.id.apk_update_ok).performClick();
        // After deleting the first image, the counter and title move to the one that is left.
        assertEquals("1 of 1", counter.getText().toString());
        assertEquals("二", ((TextView) pinch.findViewById(R.id.pinch_bottom_title)).getText().toString());
        pinch.findViewById(R.id.pinch_linear_back).performClick();
        assertTrue(pinch.isFinishing());
        // Closing the browser answers the page with the indexes of the deleted images, here [0].
        assertEquals("[0]", reply(browse));
    }

    @Test
    public void imageBrowserWithFewerTitlesDeletesAndReportsOnTheBackKey() throws Exception {
        BridgeWebView web = startMain().currentJFragment.bridgeWebView;
        String image = "\"" + api.url() + "/img/b.png\"";
        String browse = send(web, "appBridgeImageBrowser", "{\"urls\":[" + image + "," + image + "," + image
                + "],\"titles\":[\"一\"],\"index\":1,\"isDelete\":true}");
        PinchActivity pinch = Robolectric.buildActivity(PinchActivity.class, nextStarted()).setup().get();
        TextView counter = pinch.findViewById(R.id.pinch_text_back);
        View title = pinch.findViewById(R.id.pinch_bottom_title);
        assertEquals("2 of 3", counter.getText().toString());
        assertFalse(title.isShown());
        pinch.findViewById(R.id.pinch_txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.apk_update_ok).performClick();
        // Deleting the image at index 1 leaves two images, with the old third one now shown
        // second.
        assertEquals("2 of 2", counter.getText().toString());
        assertFalse(title.isShown());
        pinch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pinch.isFinishing());
        // The back key closes the browser and still reports the deleted index, [1].
        assertEquals("[1]", reply(browse));
    }

    @Test
    public void pageOpensAfterAScreenWasClosedWithTheBackKey() throws Exception {
        NormalTabBarViewController main = startMain();
        BridgeWebView web = main.currentJFragment.bridgeWebView;
        send(web, "appBridgeLibraryPhotosGet", "{\"multi\":false,\"max\":1}");
        ActivityController<AlbumChoseActivity> album = Robolectric.buildActivity(AlbumChoseActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        album.get().onBackPressed();
        // The album closed with the back key is taken down fully before the next page is opened,
        // and that page must still start a new window.
        album.pause().stop().destroy();
        call(web, "appBridgeUrlOpen", "{\"page\":\"page_home\",\"param\":\"\"}");
        assertEquals(NormalTabBarViewController.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void closeOnTheOnlyWindowKeepsItAndCallsItsPage() throws Exception {
        NormalTabBarViewController main = startMain();
        send(main.currentJFragment.bridgeWebView, "appBridgeClose", "{\"fnname\":\"refreshList\",\"param\":\"y\"}");
        // With only one window there is nothing to close, so it stays open with its tab bar, and
        // the named function is still called on its page.
        assertFalse(main.isFinishing());
        assertTrue(main.mBottomTabbar.isShown());
        assertEquals("refreshList y", lastPageCall());
    }

    @Test
    public void uploadAnswersWhenNoImageOfItWasPickedHere() throws Exception {
        BridgeWebView web = startMain().currentJFragment.bridgeWebView;
        // The URL was not picked through the album here, yet the upload handler must still answer.
        assertNotEquals("(no reply)", call(web, "appBridgeUpLoadJPG", "{\"data\":[\"" + api.url() + "/upload/1.jpg\"]}"));
    }
}
