/*
 * Robolectric tests of the lecture screens against the local API server. They cover the home
 * screen's recent and history fragments, the detail page's calls into the app, search without
 * duplicate rows, paging by pull-up, a teacher without a head image, and the two row adapters when
 * a lecture has no teacher. Some tests edit the server's live JSON through teachData() before
 * building an activity. Since teachData() and setUp both call TestSupport.api(), which reloads the
 * data file, any such edit lasts only until the next of those calls.
 */
package cn.norletro.huaxiaapp;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.activity.teach.HistoryDetailActivity;
import cn.norletro.huaxiaapp.activity.teach.SearchActivity;
import cn.norletro.huaxiaapp.activity.teach.TeachHomeActivity;
import cn.norletro.huaxiaapp.adapter.TeachAdapter;
import cn.norletro.huaxiaapp.adapter.TeachRecentAdapter;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.teach.Teach;
import cn.norletro.huaxiaapp.fragment.teach.HistoryFragment;
import cn.norletro.huaxiaapp.fragment.teach.RecentFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.norletro.huaxiaapp.MeetingTest.cell;
import static cn.norletro.huaxiaapp.MeetingTest.fragmentView;
import static cn.norletro.huaxiaapp.MeetingTest.list;
import static cn.norletro.huaxiaapp.MeetingTest.next;
import static cn.norletro.huaxiaapp.MeetingTest.pageCalls;
import static cn.norletro.huaxiaapp.MeetingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeachTest {

    @Before
    public void setUp() {
        // This reloads the server data, undoing any edit an earlier test made through teachData().
        TestSupport.api();
    }

    /** Today's lecture heads the recent list, history comes by month, search, a row opens the detail. */
    @Test
    public void homeListsTodayFirstAndHistoryByMonth_searchAndRowOpen() {
        TeachHomeActivity activity = Robolectric.setupActivity(TeachHomeActivity.class);
        // The fragment's view exists before its data arrives, so the wait needs both a view and at
        // least one row.
        TestSupport.waitUntil(() -> fragmentView(activity, RecentFragment.class) != null
                && rows(list(fragmentView(activity, RecentFragment.class), R.id.teach_recent_pull)) > 0);
        ListView recent = list(fragmentView(activity, RecentFragment.class), R.id.teach_recent_pull);
        // Row 0 is drawn with the head layout and later rows with the history layout, which is why
        // the two title lookups below use different ids.
        assertEquals(21, rows(recent));
        assertEquals("消化道早癌病理（4）", cell(recent, 0, R.id.layout_teach_recent_head_title).getText().toString());
        assertEquals("淋巴结反应性增生与淋巴瘤鉴别", cell(recent, 1, R.id.teach_fragment_history_title).getText().toString());

        activity.findViewById(R.id.meeting_fragment_history).performClick();
        TestSupport.waitUntil(() -> fragmentView(activity, HistoryFragment.class) != null
                && rows(list(fragmentView(activity, HistoryFragment.class), R.id.teach_history_pull)) > 0);
        ListView history = list(fragmentView(activity, HistoryFragment.class), R.id.teach_history_pull);
        assertEquals(20, rows(history));
        assertEquals("2024年01月", cell(history, 0, R.id.teach_history_catalog).getText().toString());
        // The month header is set on row 0 and GONE on row 1, so the adapter must hide it on a row
        // as well as show it.
        assertEquals(View.GONE, cell(history, 1, R.id.teach_history_catalog).getVisibility());

        history.performItemClick(null, 1, 0);
        Intent intent = next(activity);
        assertEquals(HistoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("historyTeachDetailId"));
        activity.findViewById(R.id.meetingFragment_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** The lecture page; video opens the study detail, slides the image viewer, the room its live link. */
    @Test
    public void lectureDetail_videoSlidesAndRoom() {
        // The room call reaches /teach/live, which the server answers with 401 for an unknown
        // token. Logging in first stores a token with TokenUtil, where the app reads it.
        TestSupport.login();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class)
                .putExtra("historyTeachDetailId", "1");
        HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, start).setup().get();
        WebView web = activity.findViewById(R.id.teach_history_detail_webView);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("淋巴结反应性增生与淋巴瘤鉴别"));

        // The showVideo call must start the study detail, with id 5, for the lecture's video.
        pageCalls(web, "showVideo", null);
        Intent video = next(activity);
        assertEquals(cn.norletro.huaxiaapp.activity.study.DetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("5", video.getStringExtra("studyListsId"));

        pageCalls(web, "showPpt", null);
        Intent slides = next(activity);
        assertEquals(PinchImageActivity.class.getName(), slides.getComponent().getClassName());
        // The intent carries only "0". The two slide URLs are handed over through MyApplication
        // instead, and that is checked on the next line.
        assertEquals("0", slides.getStringExtra("data"));
        assertEquals(2, MyApplication.getInstance().getImageUrls().length);

        pageCalls(web, "enterRoom", null);
        // Unlike the two calls above, the room link needs a server round trip, so the started
        // intent is waited for rather than read at once.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = next(activity);
        // ACTION_VIEW with the link as data hands the live room to whatever app opens the URL.
        assertEquals(Intent.ACTION_VIEW, room.getAction());
        assertEquals("https://lectures.example/lectures/j.php?MK=23000001", room.getDataString());
    }

    /** The search mend: a page fetched again adds no lecture twice. */
    @Test
    public void searchDropsLecturesAlreadyListed() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ListView results = list(activity.getWindow().getDecorView(), R.id.teach_search_pull);
        MeetingTest.find(activity.getWindow().getDecorView(), android.support.v7.widget.SearchView.class).setQuery("诊断", false);
        // Typing with submit false still starts the search, and 14 rows are the lectures whose
        // titles hold the keyword.
        TestSupport.waitUntil(() -> rows(results) == 14);
        activity.executeTeachSearchData(2, 7, "诊断");
        TestSupport.waitUntil(() -> rows(results) == 21);
        View noData = activity.findViewById(R.id.teach_search_textView);
        // Forcing the no-data text visible gives a signal. When it turns GONE, the repeated reply
        // has been handled, so the row count checked afterwards is final rather than read too
        // early.
        noData.setVisibility(View.VISIBLE);
        // The same page is requested a second time. Its rows are all listed already, so the count
        // must stay at 21.
        activity.executeTeachSearchData(2, 7, "诊断");
        TestSupport.waitUntil(() -> noData.getVisibility() == View.GONE);
        assertEquals(21, rows(results));
    }

    static JsonObject teachData() throws Exception {
        // The field is private, so reflection is the only way to reach the server's live JSON.
        // Edits to the returned object change the server's answers at once.
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        // TestSupport.api() resets the server, so every call here returns freshly loaded data and
        // drops earlier edits and logins. Call it once per test, before the activity is built.
        return ((JsonObject) data.get(TestSupport.api())).getAsJsonObject("teach");
    }

    /** Typing loads the first page, so the first pull-up adds the second one. */
    @Test
    public void searchPullUpAddsSecondPage() throws Exception {
        JsonArray items = teachData().getAsJsonArray("items");
        // The 14 lectures that match the keyword, plus 7 copies of one of them, make 21 matches:
        // 20 on the first page and one left for the pull-up.
        for (int id = 101; id <= 107; id++) {
            // A deep copy is needed because adding the same JsonObject seven times would share one
            // object, and each addProperty("id") would rewrite all seven.
            JsonObject copy = items.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", id);
            items.add(copy);
        }
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ListView results = list(activity.getWindow().getDecorView(), R.id.teach_search_pull);
        MeetingTest.find(activity.getWindow().getDecorView(), android.support.v7.widget.SearchView.class).setQuery("诊断", false);
        TestSupport.waitUntil(() -> rows(results) == 20);
        NewsTest.pullUp(activity.findViewById(R.id.teach_search_pull));
        TestSupport.waitUntil(() -> rows(results) == 21);
        assertTrue(results.isShown());
    }

    /** A lecture whose teacher has no head image still finishes loading and shows its comments. */
    @Test
    public void lectureDetailWithoutTeacherHead() throws Exception {
        // The key is removed outright rather than blanked, so the detail must cope with a teacher
        // that has no head field at all.
        teachData().getAsJsonArray("teachers").get(1).getAsJsonObject().remove("head");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class)
                .putExtra("historyTeachDetailId", "1");
        HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, start).setup().get();
        WebView web = activity.findViewById(R.id.teach_history_detail_webView);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The comments section is checked only after the page reports loaded, so the test proves
        // loading finished despite the missing image.
        NewsTest.pageLoaded(web);
        assertTrue(activity.findViewById(R.id.teach_history_comments_viewid).isShown());
    }

    /** A pull-up adds the second page under the first, on the recent and the history list. */
    @Test
    public void pullUpAddsTheSecondPage() {
        TeachHomeActivity activity = Robolectric.setupActivity(TeachHomeActivity.class);
        TestSupport.waitUntil(() -> fragmentView(activity, RecentFragment.class) != null
                && rows(list(fragmentView(activity, RecentFragment.class), R.id.teach_recent_pull)) == 21);
        PullToRefreshListView recent = fragmentView(activity, RecentFragment.class).findViewById(R.id.teach_recent_pull);
        NewsTest.pullUp(recent);
        // page 2: lecture 21 (lecture 22 is today's, already on top)
        TestSupport.waitUntil(() -> rows(recent.getRefreshableView()) == 22);
        // The list must still be on screen after the pull-up completes.
        assertTrue(recent.isShown());

        activity.findViewById(R.id.meeting_fragment_history).performClick();
        TestSupport.waitUntil(() -> fragmentView(activity, HistoryFragment.class) != null
                && rows(list(fragmentView(activity, HistoryFragment.class), R.id.teach_history_pull)) == 20);
        PullToRefreshListView history = fragmentView(activity, HistoryFragment.class).findViewById(R.id.teach_history_pull);
        NewsTest.pullUp(history);
        // The history list grows from 20 to 21 rows, one row from page 2.
        TestSupport.waitUntil(() -> rows(history.getRefreshableView()) == 21);
        assertTrue(history.isShown());
    }

    /** A lecture without a teacher (or his name) shows 待定, not the teacher of the row drawn before in that view. */
    @Test
    public void rowWithoutTeacherShowsNoEarlierTeacher() {
        // Gson parses leniently, so unquoted keys and single quotes work. The %s slot either stays
        // empty or adds a teacher object.
        String row = "{id:'1',title:'t',dateline:'1700000000',isheight:'0',openppt:'0',openvideo:'0'%s}";
        // The rows are, in order: no teacher, a full teacher, no teacher again, and a teacher
        // whose name and unit are empty.
        List<Teach> lectures = Arrays.asList(new Gson().fromJson(String.format(row, ""), Teach.class),
                new Gson().fromJson(String.format(row, ",teacher:{name:'周教授',unit:'华夏医院病理科'}"), Teach.class),
                new Gson().fromJson(String.format(row, ""), Teach.class),
                new Gson().fromJson(String.format(row, ",teacher:{name:'',unit:''}"), Teach.class));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TeachAdapter history = new TeachAdapter(RuntimeEnvironment.getApplication(), lectures, "date");
        // The view drawn for row 1 already shows a real teacher. Passing it back as the recycled
        // view for row 2 checks that the adapter overwrites those texts instead of leaving them.
        View view = history.getView(2, history.getView(1, null, parent), parent);
        assertEquals("待定", ((TextView) view.findViewById(R.id.teach_fragment_history_teacher_name)).getText().toString());
        assertEquals("待定", ((TextView) view.findViewById(R.id.teach_fragment_history_teacher_unit)).getText().toString());

        TeachRecentAdapter recent = new TeachRecentAdapter(RuntimeEnvironment.getApplication(), lectures);
        // The recent adapter is checked for both a missing teacher (2) and an empty one (3), each
        // time recycling the view drawn for row 1.
        for (int position : new int[] {2, 3}) {
            view = recent.getView(position, recent.getView(1, null, parent), parent);
            assertEquals("待定", ((TextView) view.findViewById(R.id.teach_fragment_history_teacher_name)).getText().toString());
        }
    }
}
