/*
 * Tests the meeting screens against the API server from TestSupport. It covers the home's recent
 * and history tabs, keyword search with paging, and the detail page with its bridge, links and
 * share. It also checks the month grouping the list adapter uses, and two search screens answering
 * with empty lists. Static helpers unwrap the pull-to-refresh ListView, count and render rows of
 * the wrapped adapter, and find a fragment's view by exact class. Others search a view tree by
 * type, and feed a message into a WebView's JS bridge.
 */
package cn.norletro.huaxiaapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.activity.meeting.DetailActivity;
import cn.norletro.huaxiaapp.activity.meeting.MeetingHomeActivity;
import cn.norletro.huaxiaapp.activity.meeting.PictureActivity;
import cn.norletro.huaxiaapp.activity.meeting.SearchActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.adapter.SortGroupMemberAdapter;
import cn.norletro.huaxiaapp.entityClass.meeting.Meeting;
import cn.norletro.huaxiaapp.fragment.meeting.HistoryFragment;
import cn.norletro.huaxiaapp.fragment.meeting.MeetingFragment;
import cn.norletro.huaxiaapp.fragment.meeting.RecentFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    @Before
    public void setUp() {
        // Every screen in these tests loads from the server obtained here.
        TestSupport.api();
    }

    /** The ListView inside the pull-to-refresh list with this id. */
    static ListView list(View root, int id) {
        // PullToRefreshListView wraps a plain ListView, and getRefreshableView returns that inner
        // list.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** Rows of the app's adapter (the pull header and footer left out). */
    static int rows(ListView list) {
        // ListView wraps the adapter in a HeaderViewListAdapter when header or footer views exist,
        // so the count is taken from the wrapped adapter. A null adapter means nothing has loaded
        // yet and counts as 0; the cast assumes the wrapper is present.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The view with this id in the adapter's row at position. */
    static TextView cell(ListView list, int position, int id) {
        // Builds a fresh row from the wrapped adapter with no convert view. The position is
        // therefore an adapter position, not a list position, and the row need not be on screen.
        return (TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()
                .getView(position, null, list).findViewById(id);
    }

    /**
     * Compares exact classes, so subclasses do not match. It returns the first match's view, or
     * null when no such fragment is attached or its view is not built yet; the waits below rely on
     * that null while tabs load.
     */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Depth-first search in layout order: the view itself is tested first, then each child in
     * turn, and the first match wins; null if none. The loop condition checks for ViewGroup before
     * each cast, so leaf views skip the loop.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the page's script would send through the bridge to the native handler. */
    static void pageCalls(WebView web, String handler, String data) {
        ((BridgeWebView.JavascriptBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME))
                .send(handler, data, null);
        // Drained so that work the handler posts to the main looper runs before the caller checks
        // what it started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns and consumes the next intent this activity started, or null.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Recent meetings (recommended first) and the history tab; a row opens the detail. */
    @Test
    public void homeListsRecentAndHistory_rowOpensDetail() {
        MeetingHomeActivity activity = Robolectric.setupActivity(MeetingHomeActivity.class);
        // The recent fragment's view exists only once the pager has created it, so the wait checks
        // for it before counting rows.
        TestSupport.waitUntil(() -> fragmentView(activity, RecentFragment.class) != null
                && rows(list(fragmentView(activity, RecentFragment.class), R.id.country_lvcountry)) > 0);
        ListView recent = list(fragmentView(activity, RecentFragment.class), R.id.country_lvcountry);
        // Eight rows. Row 0 opens the recommended section and row 2 starts a month section, so
        // their catalog labels are section headers.
        assertEquals(8, rows(recent));
        assertEquals("推荐会议", cell(recent, 0, R.id.meeting_item_catalog).getText().toString());
        assertEquals("第十届华夏病理学术大会", cell(recent, 2, R.id.meeting_item_title).getText().toString());
        assertEquals("2024年3月", cell(recent, 2, R.id.meeting_item_catalog).getText().toString());

        activity.findViewById(R.id.meeting_fragment_history).performClick();
        // The history tab is page 1 of the pager.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.meeting_fragment_ViewPager)).getCurrentItem());
        TestSupport.waitUntil(() -> fragmentView(activity, HistoryFragment.class) != null
                && rows(list(fragmentView(activity, HistoryFragment.class), R.id.country_lvcountry)) > 0);
        ListView history = list(fragmentView(activity, HistoryFragment.class), R.id.country_lvcountry);
        assertEquals(2, rows(history));
        // List position 1 of the history must open meeting 3.
        history.performItemClick(null, 1, 0);
        Intent intent = next(activity);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("meetingDetailId"));
    }

    /** A keyword lists the matches page by page; a result opens the detail. */
    @Test
    public void searchListsPagedResults_resultOpensDetail() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ListView results = list(activity.getWindow().getDecorView(), R.id.more_search_pull);
        // The query is set without submitting (false), and the list still fills, so the search
        // runs as the text changes.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery("病理", false);
        TestSupport.waitUntil(() -> rows(results) > 0);
        assertEquals(6, rows(results));

        // Calls the search directly with a page size of 4. Page 1 leaves 4 rows, and page 2 adds
        // the remaining 2, giving the same 6 as the full search above.
        activity.executeMeetingSearchData(1, 4, "病理");
        TestSupport.waitUntil(() -> rows(results) == 4);
        activity.executeMeetingSearchData(2, 4, "病理");
        TestSupport.waitUntil(() -> rows(results) == 6);
        assertEquals("数字病理与人工智能论坛", cell(results, 5, R.id.meeting_item_title).getText().toString());

        // List position 6 must open meeting 6, whose title is checked at adapter row 5 just above.
        results.performItemClick(null, 6, 0);
        Intent intent = next(activity);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("meetingDetailId"));
    }

    /** Page with notices, comments, images, web links, share. */
    @Test
    public void detailShowsPage_commentsImagesLinksShare() {
        // Starts meeting 1 by its id extra, the way a list row does.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("meetingDetailId", "1");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        WebView web = activity.findViewById(R.id.meeting_detail_webView);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("第十届华夏病理学术大会"));
        assertTrue(html.contains("<h4>报名须知</h4>"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The finish is fired by hand; after it, the comment view and comment button must be
        // visible.
        client.onPageFinished(web, "file:///android_asset/");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_comments_viewid).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_comment_img).getVisibility());

        // A showPhotoBrowser call from the page with index 0 must open the image viewer.
        pageCalls(web, "showPhotoBrowser", "{\"index\":0}");
        Intent photos = next(activity);
        assertEquals(PinchImageActivity.class.getName(), photos.getComponent().getClassName());

        // A plain http link is intercepted and handed to PictureActivity, whose WebView sits
        // inside its pull container and must load that same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://wap.example/meeting/photos"));
        Intent link = next(activity);
        assertEquals(PictureActivity.class.getName(), link.getComponent().getClassName());
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, link).setup().get();
        WebView pictureWeb = find(picture.findViewById(R.id.meeting_picture_pull), WebView.class);
        assertEquals("http://wap.example/meeting/photos", shadowOf(pictureWeb).getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.share_base_share);
        // The share menu starts a chooser; the real share intent is its EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("第十届华夏病理学术大会", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The date rules the meeting lists group by: year and zero-padded month; headers per section. */
    @Test
    public void datesGroupMeetingsByMonth() {
        RecentFragment fragment = new RecentFragment();
        // date packs year and month as year * 100 + month. So 2016 and 3 give 201603, 2016 and 11
        // give 201611, and 0 and 0 give 0.
        assertEquals(201603, fragment.date("2016", "3"));
        assertEquals(201611, fragment.date("2016", "11"));
        assertEquals(0, fragment.date("0", "0"));

        Gson gson = new Gson();
        // Gson's fromJson(String) parses leniently, so these unquoted keys and single-quoted
        // values are accepted.
        List<Meeting> meetings = Arrays.asList(
                gson.fromJson("{id:'1',title:'a',year:'2016',startmonth:'3'}", Meeting.class),
                gson.fromJson("{id:'2',title:'b',year:'2016',startmonth:'3'}", Meeting.class),
                gson.fromJson("{id:'3',title:'c',year:'2016',startmonth:'4'}", Meeting.class));
        for (Meeting meeting : meetings) {
            meeting.setDate(fragment.date(meeting.getYear(), meeting.getStartmonth()));
        }
        SortGroupMemberAdapter adapter = new SortGroupMemberAdapter(RuntimeEnvironment.getApplication(), meetings);
        ViewGroup parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        // Rows 0 and 2 start a new month and show the catalog header, the third labelled with its
        // year and month. Row 1 shares row 0's 201603 and hides it.
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.meeting_item_catalog).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.meeting_item_catalog).getVisibility());
        assertEquals("2016年4月", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.meeting_item_catalog)).getText().toString());
        // After row 2's stored date is changed to 1, its header must be hidden.
        meetings.get(2).setDate(1);
        assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.meeting_item_catalog).getVisibility());
    }

    /** A meeting or lecture search answered with an empty list shows the no-results text. */
    @Test
    public void emptySearchAnswerShowsNoResults() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // The private responseData field is swapped by reflection for a ResponseData whose meeting
        // search answers at once, on the calling thread, with an empty list.
        java.lang.reflect.Field field = SearchActivity.class.getDeclaredField("responseData");
        field.setAccessible(true);
        field.set(activity, new ResponseData() {
            @Override
            public void executeMeetingSearch(int page, int pageSize, String keyword, CustomResponseData handler) {
                handler.onSuccess(new java.util.ArrayList());
            }
        });
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery("病理", false);
        // The no-results text must be visible right after the query, with no wait, since the
        // answer came synchronously.
        assertTrue(activity.findViewById(R.id.more_search_textView).isShown());

        // The teaching search shares the simple name SearchActivity, so it is written fully
        // qualified and given the same empty answer through its own field.
        cn.norletro.huaxiaapp.activity.teach.SearchActivity teach = Robolectric.setupActivity(cn.norletro.huaxiaapp.activity.teach.SearchActivity.class);
        field = teach.getClass().getDeclaredField("responseData");
        field.setAccessible(true);
        field.set(teach, new ResponseData() {
            @Override
            public void executeTeachSearch(int page, int pageSize, String keyword, CustomResponseData handler) {
                handler.onSuccess(new java.util.ArrayList());
            }
        });
        find(teach.getWindow().getDecorView(), SearchView.class).setQuery("诊断", false);
        assertTrue(teach.findViewById(R.id.teach_search_textView).isShown());
    }

    /** The pages belong to their meeting fragment: one made anew shows its own recent list. */
    @Test
    public void newMeetingFragmentShowsItsOwnPages() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow applies each transaction at once. The first fragment is added and the looper
        // drained before a new one replaces it; the new one must still load its own recent list.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeetingFragment()).commitNow();
        NewsTest.idle();
        MeetingFragment fragment = new MeetingFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // Waits until the new fragment's list exists and holds rows.
        TestSupport.waitUntil(() -> fragment.getView().findViewById(R.id.country_lvcountry) != null
                && rows(list(fragment.getView(), R.id.country_lvcountry)) > 0);
        assertTrue(list(fragment.getView(), R.id.country_lvcountry).isShown());
    }
}
