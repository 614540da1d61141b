/*
 * Exercises the literature screens against the API server from TestSupport. The home must list
 * literature and periodicals that open their screens, and paging must merge rows by id. The detail
 * page must render bilingual HTML, route links by scheme, and add comments and share. A magazine
 * list must keep its rows after a pull-up past its end. List helpers come from BlogTest and popup
 * and pull helpers from NewsTest. Two checks reach private state by reflection: the server's
 * in-memory JSON and the pull-to-refresh listener.
 */
package cn.norletro.huaxiaapp;

import static cn.norletro.huaxiaapp.BlogTest.adapter;
import static cn.norletro.huaxiaapp.BlogTest.list;
import static cn.norletro.huaxiaapp.BlogTest.next;
import static cn.norletro.huaxiaapp.BlogTest.rows;
import static cn.norletro.huaxiaapp.BlogTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import cn.norletro.huaxiaapp.activity.blog.BloggerDetailActivity;
import cn.norletro.huaxiaapp.activity.literature.DetailActivity;
import cn.norletro.huaxiaapp.activity.literature.MagazineHomeActivity;
import cn.norletro.huaxiaapp.activity.literature.MagazineListActivity;
import cn.norletro.huaxiaapp.activity.meeting.PictureActivity;
import cn.norletro.huaxiaapp.entityClass.LiteratureList;
import cn.norletro.huaxiaapp.entityClass.PeriodicalList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Literature: home (list, periodicals), magazine list, detail. */
@RunWith(RobolectricTestRunner.class)
public class LiteratureTest {

    /**
     * Kept so the paging test can change the server's data in place between two page loads.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Obtained before each test; every screen below loads from it.
        server = TestSupport.api();
    }

    @Test
    public void homeListsLiteratureAndPeriodicalsWhichOpenTheirScreens() {
        final MagazineHomeActivity activity = Robolectric.setupActivity(MagazineHomeActivity.class);
        // The list fills asynchronously, so the test waits for rows before reading item 0.
        TestSupport.waitUntil(() -> rows(activity, R.id.LiteratureFragment_pull) > 0);
        LiteratureList first = (LiteratureList) adapter(activity, R.id.LiteratureFragment_pull).getItem(0);
        // On this list, position 1 is expected to open adapter item 0.
        list(activity, R.id.LiteratureFragment_pull).performItemClick(null, 1, 0);
        assertEquals(first.getId(), next(activity, DetailActivity.class).getStringExtra("literatureId"));

        // Switches the home to its periodical list, which loads on its own, so it gets its own
        // wait.
        activity.findViewById(R.id.LiteratureFragment_periodical).performClick();
        TestSupport.waitUntil(() -> rows(activity, R.id.PeriodicalFragment_pull) > 0);
        PeriodicalList periodical = (PeriodicalList) adapter(activity, R.id.PeriodicalFragment_pull).getItem(0);
        list(activity, R.id.PeriodicalFragment_pull).performItemClick(null, 0, 0);
        Intent magazine = next(activity, MagazineListActivity.class);
        assertEquals(periodical.getId(), magazine.getStringExtra("literatureListsId"));

        // Built from the very intent the periodical row started, so its id extra decides what the
        // magazine list loads and which title it shows.
        final MagazineListActivity magazineList = Robolectric.buildActivity(MagazineListActivity.class, magazine).setup().get();
        TestSupport.waitUntil(() -> rows(magazineList, R.id.literature_detail_pull) > 0);
        assertEquals(periodical.getTitle(), magazineList.getSupportActionBar().getTitle());
    }

    /**
     * Each page is added once, less the rows already shown: here a new literature is published
     * after the first page was read, so the second page starts with the first page's last row.
     */
    @Test
    public void pagesAreMergedWithoutDuplicates() throws Exception {
        final MagazineHomeActivity activity = Robolectric.setupActivity(MagazineHomeActivity.class);
        TestSupport.waitUntil(() -> rows(activity, R.id.LiteratureFragment_pull) > 0);
        // The first page holds exactly 20 rows.
        assertEquals(20, rows(activity, R.id.LiteratureFragment_pull));

        // The server's data field is private, so it is opened by reflection. A new item with id 99
        // is put in front of the existing literature items, which moves every old item one place
        // down.
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonObject literature = ((JsonObject) data.get(server)).getAsJsonObject("literature");
        JsonArray items = new JsonArray();
        items.add(JsonParser.parseString("{\"id\":99,\"magazineid\":1,\"title\":\"新文献\",\"istran\":\"0\"}"));
        items.addAll(literature.getAsJsonArray("items"));
        literature.add("items", items);

        PullToRefreshBase<?> pull = activity.findViewById(R.id.LiteratureFragment_pull);
        // The library keeps the listener in a private field; reading it and calling
        // onPullUpToRefresh directly replaces a simulated drag.
        Field listener = PullToRefreshBase.class.getDeclaredField("onRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
        // Waits until the second page has been added to the 20 rows already shown.
        TestSupport.waitUntil(() -> rows(activity, R.id.LiteratureFragment_pull) > 20);
        Adapter rows = adapter(activity, R.id.LiteratureFragment_pull);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(((LiteratureList) rows.getItem(i)).getId());
        }
        // Both counts are 24: the merge added 4 rows, and none repeats an id already shown. A
        // duplicate would make the row count exceed the set of distinct ids.
        assertEquals(24, ids.size());
        assertEquals(24, rows.getCount());
    }

    @Test
    public void detailSwitchesLanguageFollowsLinksAndShowsCommentsAndShare() {
        // Logs in before the detail opens, so the comment flow below runs under that session.
        TestSupport.login();
        final DetailActivity activity = start(DetailActivity.class, "literatureId", "2");
        final WebView webView = activity.findViewById(R.id.literature_detail_webView);
        // The detail builds its page as HTML and loads it with a base URL, so the wait is on that
        // call rather than on a loaded URL.
        TestSupport.waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page is not really rendered, so the start and finish callbacks are fired by hand
        // with the asset base URL; the comment controls checked below follow the finish.
        client.onPageStarted(webView, "file:///android_asset/", null);
        client.onPageFinished(webView, "file:///android_asset/");

        // 中/EN switch (a translated article)
        Button language = activity.findViewById(R.id.literature_detail_btn);
        // The language switch is visible because literature 2 is a translated article, and it
        // starts on the Chinese label.
        assertEquals(View.VISIBLE, language.getVisibility());
        assertEquals("中", language.getText().toString());
        // the zh texts (shown under 中) are the Chinese ones
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1 class='title zh'>肝细胞癌的免疫组化标志物</h1>"));
        assertTrue(html.contains("<div class='magazine zh'>中华病理学杂志</div>"));
        assertTrue(html.contains("<div class='zh'>目的、方法、结果与结论。 </div>"));
        // Each click flips the label and runs changeLanguage in the page through evaluated
        // JavaScript; the second click restores the Chinese label.
        language.performClick();
        assertEquals("EN", language.getText().toString());
        assertTrue(webView.isShown());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("changeLanguage"));
        language.performClick();
        assertEquals("中", language.getText().toString());

        // links: another literature, the translator's space, any other page
        assertTrue(client.shouldOverrideUrlLoading(webView, "literature://3"));
        assertEquals("3", next(activity, DetailActivity.class).getStringExtra("literatureId"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "zone://1"));
        assertEquals("1", next(activity, BloggerDetailActivity.class).getStringExtra("bloggerDetailId"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://journal.example/full/1"));
        assertEquals("http://journal.example/full/1", next(activity, PictureActivity.class).getStringExtra("meetingPictureId"));

        // comments, once the page has loaded
        assertEquals(View.VISIBLE, activity.findViewById(R.id.literature_comments_viewid).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.literatureCommnet_img).getVisibility());
        // a comment is stored for this article and listed under it
        activity.findViewById(R.id.literatureCommnet_img).performClick();
        // The comment input appears in a popup window, found through NewsTest's helper.
        View input = NewsTest.latestPopup().getContentView();
        ((EditText) input.findViewById(R.id.comment_popup_content)).setText("译得好");
        input.findViewById(R.id.comment_popup_send).performClick();
        ListView comments = activity.findViewById(R.id.comments_listview);
        TestSupport.waitUntil(() -> comments.getChildCount() == 1 + 1); // and the list's closing row
        TextView content = comments.getChildAt(0).findViewById(R.id.comment_item_content);
        assertEquals("译得好", content.getText().toString());
        assertTrue(content.isShown());

        // share: the title, with the article's first image
        shadowOf(activity).clickMenuItem(R.id.share_base_share);
        // The share item starts a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getSupportActionBar().getTitle(), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text must end with the path of the article's first image.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/img/literature-cover.png"));
    }

    /** Pulling up past a magazine's last page keeps its rows. */
    @Test
    public void magazinePullUpPastLastPageKeepsRows() {
        // Magazine 2 loads exactly two rows.
        final MagazineListActivity activity = start(MagazineListActivity.class, "literatureListsId", "2");
        TestSupport.waitUntil(() -> rows(activity, R.id.literature_detail_pull) == 2);
        // A one-element array gives the anonymous observer a flag it can set and the lambda can
        // read, since captured locals must be effectively final.
        final boolean[] changed = {false};
        adapter(activity, R.id.literature_detail_pull).registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Waiting for the data-set change makes sure the pull-up answer was handled before the
        // count is checked; the count must still be 2.
        NewsTest.pullUp(activity.findViewById(R.id.literature_detail_pull));
        TestSupport.waitUntil(() -> changed[0]);
        assertEquals(2, rows(activity, R.id.literature_detail_pull));
        assertTrue(list(activity, R.id.literature_detail_pull).isShown());
    }
}
