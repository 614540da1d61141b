/*
 * Drives the news screens under Robolectric: the NewsFragment list shown in a
 * NormalTabBarViewController, DetailActivity with its BridgeWebView article, comments and sign-up
 * form, and PinchImageActivity. Small static helpers read the next started Intent and the latest
 * PopupWindow, run the main looper, pull a list up, and collect the ids it shows. Each test opens
 * a screen, waits with waitUntil until its data is there, then clicks views, calls the WebView
 * client or sends bridge messages and checks intents, toasts and adapter counts. Before sending
 * bridge messages to a detail page, the tests have openDetail report the page as loaded.
 */
package cn.norletro.huaxiaapp;

import static cn.norletro.huaxiaapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norletro.huaxiaapp.activity.news.DetailActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.NewsList;
import cn.norletro.huaxiaapp.fragment.news.NewsFragment;
import cn.norletro.huaxiaapp.util.MD5;
import cn.norletro.huaxiaapp.view.CommentListView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.util.EasyUIManage;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The news page, news detail with comments and sign-up, and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        TestSupport.api();
    }

    /**
     * Takes the oldest start request not yet read from the application's shadow, so each call
     * consumes one intent and a second call for the same start returns null.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Null until a popup has been shown, which is why the sign-up step waits for it to become
     * non-null.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Runs the tasks queued on the main looper, such as work posted by click handlers or bridge
     * callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the news page as MoreFragment does and waits for its first page. */
    private NormalTabBarViewController openNewsPage(NewsFragment fragment) {
        // The host activity is read from nextStarted right after openFragment, so openFragment
        // must have asked for a NormalTabBarViewController; setup() then takes it up to resumed.
        EasyUIManage.getEasyUIManage().openFragment(fragment);
        NormalTabBarViewController host = Robolectric.buildActivity(NormalTabBarViewController.class, nextStarted()).setup().get();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.pull)).getRefreshableView();
        // The adapter count includes header and footer entries as well as rows, so the wait is for
        // a count above 20 and not for a particular number of rows.
        waitUntil(() -> list.getAdapter().getCount() > 20);
        return host;
    }

    /** Pulls the list up from its end, as a finger would. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Scrolls one list height at a time until it can go no further down, so the drag below
        // starts with the list's last row in view.
        while (list.canScrollVertically(1)) {
            list.scrollListBy(list.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        // A drag at x 100 from y 800 up to y 100 (down, two moves, up, one millisecond apart)
        // pulls 700 pixels upward at the list's end.
        float[] ys = {800, 700, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], 100, ys[i], 0));
        }
    }

    /**
     * Only NewsList items are kept, so any other adapter item is skipped, and the Set counts a row
     * that appears twice only once; comparing its size with the adapter count shows whether rows
     * were repeated.
     */
    static Set<String> ids(ListView list) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsList) {
                ids.add(((NewsList) item).getId());
            }
        }
        return ids;
    }

    @Test
    public void newsPageShowsHotBannerAndPagedListAndOpensDetails() {
        NormalTabBarViewController host = openNewsPage(new NewsFragment());
        PullToRefreshListView pull = (PullToRefreshListView) host.findViewById(R.id.pull);
        ListView list = pull.getRefreshableView();
        // The banner's first child is the ViewPager, whose adapter is expected to hold 20 pages.
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 20);

        // a row (after the pull header and the banner header) opens its detail
        list.performItemClick(null, 2, 0);
        assertEquals("1", nextStarted().getStringExtra("newsListsId"));
        // Tapping the first banner page starts DetailActivity; only the target class is checked
        // here.
        banner.getChildAt(0).performClick();
        assertEquals(DetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the second page adds its two rows once
        pullUp(pull);
        waitUntil(() -> ids(list).size() == 22);
        // 2 header entries + 22 rows + 1 more entry gives 25; a row added twice would raise this
        // count while ids stays at 22.
        assertEquals(2 + 22 + 1, list.getAdapter().getCount());
    }

    @Test
    public void nextPageAfterShortPageKeepsEachRowOnce() throws Exception {
        NewsFragment fragment = new NewsFragment();
        // pageSize is private, so it is set by reflection on the instance before the fragment is
        // opened, letting the first request ask for 5 rows.
        java.lang.reflect.Field pageSize = NewsFragment.class.getDeclaredField("pageSize");
        pageSize.setAccessible(true);
        pageSize.setInt(fragment, 5);
        EasyUIManage.getEasyUIManage().openFragment(fragment);
        NormalTabBarViewController host = Robolectric.buildActivity(NormalTabBarViewController.class, nextStarted()).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) host.findViewById(R.id.pull);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> ids(list).size() == 5);
        pullUp(pull);
        waitUntil(() -> ids(list).size() == 10);
        // 2 + 10 + 1 = 13 entries: the second page brought 5 new rows and none was added twice.
        assertEquals(2 + 10 + 1, list.getAdapter().getCount());
    }

    private DetailActivity openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("newsListsId", id);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.newsListsInfo_webView);
        // The article HTML reaches the WebView through loadDataWithBaseURL; only after that are
        // the load callbacks worth calling.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        pageLoaded(web);
        return activity;
    }

    /** What the WebView reports once the loaded page is shown. */
    static void pageLoaded(WebView web) {
        // Robolectric's WebView never loads a page, so the client's start and finish callbacks are
        // called directly with the asset base URL, then the looper runs what they post.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "file:///android_asset/", null);
        client.onPageFinished(web, "file:///android_asset/");
        idle();
    }

    static BridgeWebView.JavascriptBridge page(BridgeWebView web) {
        // Gets the object registered with addJavascriptInterface under BridgeWebView.NATIVE_NAME;
        // the tests call its send to act as the page's side of a bridge message.
        return (BridgeWebView.JavascriptBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
    }

    @Test
    public void newsDetailShowsArticleAndOpensLinksImagesShareAndSignUp() {
        TestSupport.login();
        DetailActivity activity = openDetail("1");
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.newsListsInfo_webView);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("第十届华夏病理学术大会开幕"));
        // The first image placeholder in the article is turned into an img tag whose id is "img"
        // followed by the MD5 of the placeholder text.
        assertTrue(html.contains("<img id='img" + MD5.md5("<!--IMG#0-->") + "'"));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_linearLayout).getVisibility());

        // a related link reopens the detail
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "news://2"));
        assertEquals("2", nextStarted().getStringExtra("newsListsId"));

        // an image tap opens the viewer with the page's data
        page(web).send("showPhotoBrowser", "{\"index\":0,\"urls\":[\"a.png\"]}", null);
        idle();
        Intent viewer = nextStarted();
        assertEquals(PinchImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The JSON from the page reaches the viewer unchanged as the data extra.
        assertEquals("{\"index\":0,\"urls\":[\"a.png\"]}", viewer.getStringExtra("data"));

        // share: the system share sheet with the article's link
        shadowOf(activity).clickMenuItem(R.id.share_base_share);
        Intent share = nextStarted();
        // The chooser wraps the actual share intent in EXTRA_INTENT, whose text must contain the
        // article's link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("http://wap.example/news/1"));

        // sign-up: true name and check-join pass, an empty field is refused, the full form is sent
        page(web).send("appBridgeSignUp", null, null);
        waitUntil(() -> latestPopup() != null);
        View form = latestPopup().getContentView();
        // The unit field already holds a value; it is then cleared so that the empty-field check
        // can be seen.
        assertEquals("华夏医院", ((EditText) form.findViewById(R.id.sign_up_unit_two)).getText().toString());
        ((EditText) form.findViewById(R.id.sign_up_unit_two)).setText("");
        form.findViewById(R.id.sign_up_submit).performClick();
        // Submitting with the unit empty shows a toast and keeps the form, so the next submit
        // sends the full form.
        assertEquals("单位不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.sign_up_unit_two)).setText("华夏医院病理科");
        ((EditText) form.findViewById(R.id.sign_up_phone_two)).setText("13800138000");
        form.findViewById(R.id.sign_up_submit).performClick();
        waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailCommentsListPostAndPoll() {
        TestSupport.login();
        DetailActivity activity = openDetail("1");
        CommentListView comments = (CommentListView) activity.findViewById(R.id.comments_listview);
        // The first 3 comments have arrived; posting one must bring the count to 4.
        waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 3);

        activity.findViewById(R.id.newsListsInfo_img).performClick();
        // The click above shows the comment input popup, which is read back as the latest popup.
        PopupWindow input = latestPopup();
        ((EditText) input.getContentView().findViewById(R.id.comment_popup_content)).setText("写得好");
        input.getContentView().findViewById(R.id.comment_popup_send).performClick();
        waitUntil(() -> comments.getAdapter().getCount() == 4);

        // getView with a null convertView inflates a new row for position 0, whose poll button is
        // then clicked.
        View first = comments.getAdapter().getView(0, null, comments);
        first.findViewById(R.id.comment_item_poll).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imageViewerShowsEachCallersImages() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PinchImageActivity.class)
                .putExtra("data", "{\"index\":1,\"urls\":[\"a.png\",\"b.png\",\"c.png\"]}");
        // Index 1 of three URLs shows as "2 of 3": the counter is the index plus one, over the
        // number of URLs.
        assertEquals("2 of 3", pinchTitle(detail));

        // With data "0", the URLs come from MyApplication.setImageUrls, so index 0 of two shows as
        // "1 of 2".
        MyApplication.getInstance().setImageUrls(new String[]{"p1.png", "p2.png"});
        Intent teach = new Intent(RuntimeEnvironment.getApplication(), PinchImageActivity.class).putExtra("data", "0");
        assertEquals("1 of 2", pinchTitle(teach));

        // With data "bbs", index, urls and title are read from their own extras; index 2 shows the
        // third of four titles.
        Intent bbs = new Intent(RuntimeEnvironment.getApplication(), PinchImageActivity.class).putExtra("data", "bbs")
                .putExtra("index", 2).putExtra("urls", new String[]{"a.png", "b.png", "c.png", "d.png"})
                .putExtra("title", new String[]{"甲", "乙", "丙", "丁"});
        PinchImageActivity activity = Robolectric.buildActivity(PinchImageActivity.class, bbs).setup().get();
        assertEquals("3 of 4", ((TextView) activity.findViewById(com.ralvovio.easyui.R.id.pinch_text_back)).getText().toString());
        assertEquals("丙", ((TextView) activity.findViewById(com.ralvovio.easyui.R.id.pinch_bottom_title)).getText().toString());
    }

    private static String pinchTitle(Intent intent) {
        PinchImageActivity activity = Robolectric.buildActivity(PinchImageActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(com.ralvovio.easyui.R.id.pinch_text_back)).getText().toString();
    }
}
