/*
 * Robolectric tests for the blog screens: the home activity's article and blogger tabs, a
 * blogger's page, an article's web detail, and a blog fragment created afresh. Data arrives
 * asynchronously, so each test polls with TestSupport.waitUntil before it asserts. The static
 * helpers find the adapter behind a pull-to-refresh view, count its rows, start an activity with
 * one string extra, and check which activity was launched next. Launched intents form a queue that
 * next drains, so a test's checks must follow the order in which its clicks started activities.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.norletro.huaxiaapp.activity.blog.BlogHomeActivity;
import cn.norletro.huaxiaapp.activity.blog.BloggerDetailActivity;
import cn.norletro.huaxiaapp.activity.blog.DetailActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticle;
import cn.norletro.huaxiaapp.entityClass.blog.Blogger;
import cn.norletro.huaxiaapp.fragment.blog.BlogFragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blog: home (articles, bloggers), blogger page, article detail. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any activity being built.
        TestSupport.api();
    }

    /** The adapter behind a pull-to-refresh list or grid, without the list's loading rows. */
    static Adapter adapter(Activity activity, int pullId) {
        // Null while the view is not yet in the layout, for example before a fragment inflates;
        // rows then reports 0 and the wait keeps polling.
        PullToRefreshBase<?> pull = activity.findViewById(pullId);
        if (pull == null) {
            return null;
        }
        Adapter adapter = ((AbsListView) pull.getRefreshableView()).getAdapter();
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // unwrapping leaves only data rows: a first page of 20 articles counts as 20.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int rows(Activity activity, int pullId) {
        Adapter adapter = adapter(activity, pullId);
        // A missing view and an unset adapter both count as 0 rows, so callers can poll before
        // loading ends.
        return adapter == null ? 0 : adapter.getCount();
    }

    static AbsListView list(Activity activity, int pullId) {
        // Unlike adapter, this throws if the view is absent, so tests call it only after rows has
        // seen data.
        return (AbsListView) ((PullToRefreshBase<?>) activity.findViewById(pullId)).getRefreshableView();
    }

    static <T extends Activity> T start(Class<T> type, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value);
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns; this throws if nothing was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeListsArticlesAndBloggersAndABloggerOpensHisPage() {
        final BlogHomeActivity activity = Robolectric.setupActivity(BlogHomeActivity.class);
        // Waits for the first page to arrive before any count is trusted.
        TestSupport.waitUntil(() -> rows(activity, R.id.blog_article_pull) > 0);
        assertEquals(20, rows(activity, R.id.blog_article_pull));
        // page 2, then a pull-down: page 1 again, each article once
        PullToRefreshListView pull = activity.findViewById(R.id.blog_article_pull);
        NewsTest.pullUp(pull);
        // 21 rows means a second page was appended after the 20 from page 1.
        TestSupport.waitUntil(() -> rows(activity, R.id.blog_article_pull) == 21);
        pull.setRefreshing();
        // Waits only until the count changes; the next assertion then shows the refresh replaced
        // the list rather than appending to it.
        TestSupport.waitUntil(() -> rows(activity, R.id.blog_article_pull) != 21);
        assertEquals(20, rows(activity, R.id.blog_article_pull));
        assertTrue(pull.isShown());

        activity.findViewById(R.id.blog_fragment_blogger).performClick();
        // Clicking the blogger tab switches the pager to page 1, the second tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.blog_fragment_ViewPager)).getCurrentItem());
        TestSupport.waitUntil(() -> rows(activity, R.id.blogger_pull) > 0);
        Blogger blogger = (Blogger) adapter(activity, R.id.blogger_pull).getItem(0);
        // Here list position 0 selects adapter item 0, the blogger captured above.
        list(activity, R.id.blogger_pull).performItemClick(null, 0, 0);
        assertEquals(blogger.getUserid(), next(activity, BloggerDetailActivity.class).getStringExtra("bloggerDetailId"));
    }

    @Test
    public void bloggerPageShowsHeaderAndHisArticlesAndAnArticleOpensTheDetail() {
        final BloggerDetailActivity activity = start(BloggerDetailActivity.class, "bloggerDetailId", "2001");
        final TextView name = activity.findViewById(R.id.blogger_detail_name);
        // The name is filled in asynchronously, so the header is checked only once it is
        // non-empty.
        TestSupport.waitUntil(() -> name.getText().length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blogger_detail_relativelayout).getVisibility());
        assertEquals(name.getText() + "的空间", activity.getSupportActionBar().getTitle());
        assertTrue(((TextView) activity.findViewById(R.id.blogger_detail_blogposts)).getText().toString().startsWith("博文："));

        TestSupport.waitUntil(() -> rows(activity, R.id.blogger_viewPager_pull) > 0);
        Adapter articles = adapter(activity, R.id.blogger_viewPager_pull);
        for (int i = 0; i < articles.getCount(); i++) {
            // Every row must belong to the requested blogger, 2001.
            assertEquals("2001", ((BlogArticle) articles.getItem(i)).getUserid());
        }
        // The assertion below pairs list position 1 with adapter item 0, one row ahead of the
        // data.
        list(activity, R.id.blogger_viewPager_pull).performItemClick(null, 1, 0);
        assertEquals(((BlogArticle) articles.getItem(0)).getId(), next(activity, DetailActivity.class).getStringExtra("blogArticleId"));
    }

    @Test
    public void detailShowsTheArticleWithItsLinksImagesCommentsAndShare() {
        final DetailActivity activity = start(DetailActivity.class, "blogArticleId", "2");
        final BridgeWebView webView = activity.findViewById(R.id.blog_detail_webView);
        // The article's HTML is known to be loaded once loadDataWithBaseURL has been called.
        TestSupport.waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        WebViewClient client = shadowOf((WebView) webView).getWebViewClient();
        // The shadow WebView renders nothing, so the client's page callbacks are invoked by hand.
        client.onPageStarted(webView, "file:///android_asset/", null);
        client.onPageFinished(webView, "file:///android_asset/");
        String title = activity.getSupportActionBar().getTitle().toString();
        // The action bar title must appear inside the HTML that was loaded.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(title));

        // previous, next and the blogger's name
        assertTrue(client.shouldOverrideUrlLoading(webView, "prex://1"));
        assertEquals("1", next(activity, DetailActivity.class).getStringExtra("blogArticleId"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "next://3"));
        assertEquals("3", next(activity, DetailActivity.class).getStringExtra("blogArticleId"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "zone://1"));
        assertEquals("1", next(activity, BloggerDetailActivity.class).getStringExtra("bloggerDetailId"));

        // an image tapped in the page
        String photos = "{\"index\":0,\"urls\":[\"http://img.example/1.jpg\"]}";
        ((BridgeWebView.JavascriptBridge) shadowOf((WebView) webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME))
                .send("showPhotoBrowser", photos, null);
        // The bridge may hand the message on later; peek waits without consuming the intent that
        // next then checks.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The JSON reaches the image viewer unchanged in the "data" extra.
        assertEquals(photos, next(activity, PinchImageActivity.class).getStringExtra("data"));

        // comments under the article, and the button that writes one
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blog_detail_comments_viewid).getVisibility());
        // The button for writing a comment must be visible too.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blog_detail_comment_img).getVisibility());

        // share
        shadowOf(activity).clickMenuItem(R.id.share_base_share);
        // The share action launches an intent that wraps the actual share intent in EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with the blog content image path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/img/blog-content.png"));
    }

    /** The pages belong to their blog fragment: one made anew shows its own article list. */
    @Test
    public void newBlogFragmentShowsItsOwnPages() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // A first fragment is added and left to settle, so its pages already exist.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlogFragment()).commitNow();
        NewsTest.idle();
        BlogFragment fragment = new BlogFragment();
        // Replacing it with a new instance checks that the new fragment builds its own pages
        // instead of reusing those of the first.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // Its view must contain the list and the list must have rows before visibility is checked.
        TestSupport.waitUntil(() -> fragment.getView().findViewById(R.id.blog_article_pull) != null
                && rows(activity, R.id.blog_article_pull) > 0);
        assertTrue(fragment.getView().findViewById(R.id.blog_article_pull).isShown());
    }
}
