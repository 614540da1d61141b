/*
 * Robolectric tests of the study screens, run against the local API server. They cover the study
 * tab list and its paging, the detail page's HTML, its links and its player fallback, reloading on
 * a login broadcast, tag and keyword search, and receiver registration over the activity's life.
 * Started activities are never launched; each test reads the recorded intent and, where it needs
 * the next screen, builds that activity itself from the same intent. Network answers arrive on the
 * main looper, so every check on loaded data waits through waitUntil.
 */
package cn.norletro.huaxiaapp;

import static cn.norletro.huaxiaapp.NewsTest.idle;
import static cn.norletro.huaxiaapp.NewsTest.nextStarted;
import static cn.norletro.huaxiaapp.NewsTest.pageLoaded;
import static cn.norletro.huaxiaapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.norletro.huaxiaapp.activity.study.DetailActivity;
import cn.norletro.huaxiaapp.activity.study.SearchActivity;
import cn.norletro.huaxiaapp.entityClass.StudyLists;
import cn.norletro.huaxiaapp.entityClass.StudySearchList;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.activity.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The study tab, study detail and study search. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    @Before
    public void setUp() {
        // The server data is reloaded and tokens are forgotten before every test, so hits,
        // comments and logins from one test do not carry into the next.
        TestSupport.api();
    }

    @Test
    public void studyTabListsFirstPageAndOpensDetailAndSearch() {
        NavigationActivity launcher = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The launcher only records the tab host's intent. The host is built here from that exact
        // intent, so it gets whatever extras the launcher set.
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        NormalTabBarViewController host = Robolectric.buildActivity(NormalTabBarViewController.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // This selects the second tab, the one whose page holds study_pull. The list is looked up
        // only after the click and an idle.
        host.mBottomTabbar.getChildAt(1).performClick();
        idle();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.study_pull)).getRefreshableView();
        // The count holds one view before and one after the 20 rows. That is why getItem(1), and
        // the item click at position 1 below, land on the first row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 20 + 1);
        assertEquals("乳腺浸润性癌的病理诊断", ((StudyLists) list.getAdapter().getItem(1)).getTitle());
        // the first pull-up adds page 2 (its one row)
        NewsTest.pullUp((PullToRefreshListView) host.findViewById(R.id.study_pull));
        // After the pull-up the count is 1 + 21 + 1, so exactly one row was appended under the
        // first page and none was duplicated.
        waitUntil(() -> list.getAdapter().getCount() == 1 + 21 + 1);
        assertTrue(list.isShown());
        // This empties the queue of started intents, so that the next two nextStarted() calls see
        // only what the row click and the search button start.
        while (nextStarted() != null) {
            // what the shell started on its way up
        }

        list.performItemClick(null, 1, 0);
        // Position 1 is the first row after the leading view, so the detail intent must carry that
        // row's id.
        assertEquals("1", nextStarted().getStringExtra("studyListsId"));
        host.findViewById(R.id.studyFragment_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static DetailActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("studyListsId", "1");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.studyListsInfo_webView);
        // The HTML is loaded only after the detail reply reaches the main looper, so this wait has
        // to come before pageLoaded and before any test reads the page.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        pageLoaded(web);
        return activity;
    }

    @Test
    public void studyDetailShowsArticleAndOpensTagsAndRelatedLinks() {
        DetailActivity activity = openDetail();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.studyListsInfo_webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("乳腺浸润性癌的病理诊断"));
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.tencent_web_view)).getLastLoadedUrl().contains("player.html"));

        // Returning true means the app handles the link itself. The percent-encoded tag must
        // arrive decoded in the searchTags extra checked two lines down.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "studytag://%E4%B9%B3%E8%85%BA"));
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("乳腺", search.getStringExtra("searchTags"));
        // the detail's see-through bar leaves other colorPrimary backgrounds in colour
        View button = Robolectric.buildActivity(SearchActivity.class, search).setup().get().findViewById(R.id.study_search_button);
        // The search screen is built from the very intent the tag link started, so it sees the
        // same extras.
        assertTrue(button.isShown());
        // An alpha of 255 means fully opaque: the button's colorPrimary background keeps its
        // colour.
        assertEquals(255, ((ColorDrawable) button.getBackground()).getAlpha());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "news://2"));
        assertEquals("2", nextStarted().getStringExtra("studyListsId"));
    }

    @Test
    public void studyDetailReloadsAfterLogin() {
        DetailActivity activity = openDetail();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.studyListsInfo_webView);
        // The test keeps the object of the first load. Robolectric records a new one for each
        // loadDataWithBaseURL call, so the check below is by identity, and a reload with identical
        // HTML still counts.
        Object before = shadowOf(web).getLastLoadDataWithBaseURL();
        // The broadcast reaches receivers registered for the action only when the looper runs,
        // which is what waitUntil does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("huaXiaLogin"));
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != before);
        assertNotSame(before, shadowOf(web).getLastLoadDataWithBaseURL());
    }

    @Test
    public void studySearchShowsHotTagsAndSearchesByTagAndKeyword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchTags", "乳腺");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        GridView tags = (GridView) activity.findViewById(R.id.study_search_tags);
        ListView results = (ListView) activity.findViewById(R.id.study_search_list);
        // The screen starts two requests from its intent: the hot tags and a tag search for the
        // searchTags extra. Both must land before any click, or a late reply could overwrite later
        // results.
        waitUntil(() -> tags.getAdapter().getCount() == 11 && results.getAdapter().getCount() == 3);

        // a hot tag: the items carrying it
        assertEquals("免疫组化", tags.getAdapter().getItem(0));
        // A tag click replaces the three results from the intent's tag; it does not add to them,
        // hence 6 rather than 9.
        tags.performItemClick(null, 0, 0);
        waitUntil(() -> results.getAdapter().getCount() == 6);
        assertEquals("乳腺浸润性癌的病理诊断", ((StudySearchList) results.getAdapter().getItem(0)).getTitle());

        // a keyword: the items whose title holds it
        ((EditText) activity.findViewById(R.id.study_search_edit)).setText("肺癌");
        // The keyword search again replaces the list, so 3 is the keyword's own match count.
        activity.findViewById(R.id.study_search_button).performClick();
        waitUntil(() -> results.getAdapter().getCount() == 3);
        assertEquals("肺癌病理分型与靶向治疗", ((StudySearchList) results.getAdapter().getItem(0)).getTitle());

        // This ListView has no leading view, so position 0 is the first result, unlike the pull
        // list in the tab test.
        results.performItemClick(null, 0, 0);
        assertEquals("7", nextStarted().getStringExtra("studyListsId"));
    }

    /**
     * A failing cached player page gives way to the packaged one, whose own failure is not
     * retried; a stray % in a link is harmless.
     */
    @Test
    public void studyDetailFallsBackToPackagedPlayer() throws Exception {
        DetailActivity activity = openDetail();
        android.webkit.WebView player = activity.findViewById(R.id.tencent_web_view);
        android.webkit.WebViewClient client = shadowOf(player).getWebViewClient();
        // The error is reported for the URL the player last loaded, so the client sees its cached
        // page failing.
        client.onReceivedError(player, -1, "", shadowOf(player).getLastLoadedUrl());
        String fallback = shadowOf(player).getLastLoadedUrl();
        assertTrue(fallback.startsWith("file:///android_asset/player.html?"));
        // Opening the asset throws IOException, failing the test, if player.html is not packaged,
        // so the fallback URL points at a real file.
        activity.getAssets().open("player.html").close();
        // The about:blank load marks the state before the second error. Had the client loaded
        // anything in answer, the last loaded URL would no longer be about:blank.
        player.loadUrl("about:blank");
        client.onReceivedError(player, -1, "", fallback);
        assertEquals("about:blank", shadowOf(player).getLastLoadedUrl());
        assertTrue(player.isShown());

        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.studyListsInfo_webView);
        // "50%" ends in an incomplete percent escape. The test only requires that handling it
        // leaves the detail on screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "studytag://50%");
        assertTrue(web.isShown());
    }

    /** The detail listens for login once however often it restarts, and stops listening when closed. */
    @Test
    public void studyDetailReceiverRegisteredOnceAndReleasedAtClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("studyListsId", "1");
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // A full stop-and-restart runs onStart and onResume a second time, so a registration made
        // there must not add a second login receiver.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, loginReceivers());
        controller.pause().stop().destroy();
        assertEquals(0, loginReceivers());
    }

    private static long loginReceivers() {
        // Only receivers declared inside DetailActivity are counted, so login receivers of other
        // activities, such as the tab host, do not affect the totals. A top-level receiver class
        // has no enclosing class and would not be counted.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction("huaXiaLogin")
                        && w.getBroadcastReceiver().getClass().getEnclosingClass() == DetailActivity.class)
                .count();
    }
}
