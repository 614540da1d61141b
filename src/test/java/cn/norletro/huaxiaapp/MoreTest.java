/*
 * Checks the More tab inside the main tab host: touching a row either moves the host's pager to
 * another tab or starts a screen. setUp unzips the assets and builds NormalTabBarViewController
 * from the group_main config as the launcher does. It then selects tab 3 and keeps the
 * MoreFragment it finds. Each touch is a single touch-down, followed by draining the looper and
 * reading the application's next started intent.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import cn.norletro.huaxiaapp.activity.blog.BlogHomeActivity;
import cn.norletro.huaxiaapp.activity.consultation.ConsultationActivity;
import cn.norletro.huaxiaapp.activity.consultation.ConsultationGuideActivity;
import cn.norletro.huaxiaapp.activity.literature.MagazineHomeActivity;
import cn.norletro.huaxiaapp.activity.meeting.MeetingHomeActivity;
import cn.norletro.huaxiaapp.activity.teach.TeachHomeActivity;
import cn.norletro.huaxiaapp.fragment.more.MoreFragment;
import cn.norletro.huaxiaapp.fragment.news.NewsFragment;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.easyUIAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The More tab: each row opens its target. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Both fields are set in setUp; if no MoreFragment is attached, more stays null and every
     * touch then fails.
     */
    private NormalTabBarViewController host;
    private MoreFragment more;

    /** The group_main tab host as the launcher opens it, on its More tab (3). */
    @Before
    public void setUp() {
        TestSupport.api();
        // Unzips the bundled assets before the group config is read below.
        new FileUtil().UnzipAssets();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalTabBarViewController.class);
        intent.putExtra("GroupConfig", easyUIAppManager.geteasyUIAppManager().getAppGroupConfig("group_main").toString());
        host = Robolectric.buildActivity(NormalTabBarViewController.class, intent).setup().get();
        host.setTabSelectIndex(3);
        idle();
        // Scans every attached fragment; if more than one is a MoreFragment, the last one found is
        // kept.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreFragment) {
                more = (MoreFragment) fragment;
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches a row (the rows act on touch-down) and returns the screen it started, if any. */
    private Intent touch(int rowId) {
        more.getView().findViewById(rowId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        // Read from the application's shadow; null if the touch started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTabsAndScreens() {
        int[][] tabs = {{R.id.more_fragment_study, 1}, {R.id.more_fragment_bbs, 2}, {R.id.more_fragment_my, 4}};
        // Tab 3 is selected again before each touch because the previous touch moved the pager
        // away. Study leads to tab 1, bbs to 2 and my to 4.
        for (int[] tab : tabs) {
            host.setTabSelectIndex(3);
            touch(tab[0]);
            assertEquals(tab[1], host.mPager.getCurrentItem());
        }
        // Returns to tab 3 and drains the looper before touching the rows that start screens.
        host.setTabSelectIndex(3);
        idle();

        Object[][] screens = {{R.id.more_fragment_blog, BlogHomeActivity.class},
                {R.id.more_fragment_literature, MagazineHomeActivity.class},
                {R.id.more_fragment_meeting, MeetingHomeActivity.class},
                {R.id.more_fragment_teach, TeachHomeActivity.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), touch((Integer) screen[0]).getComponent().getClassName());
        }

        // News opens as a page of its own: a tab host holding the news fragment.
        Intent news = touch(R.id.more_fragment_news);
        // News starts another NormalTabBarViewController rather than a class of its own, so that
        // page is built to confirm it holds a resumed NewsFragment.
        assertEquals(NormalTabBarViewController.class.getName(), news.getComponent().getClassName());
        NormalTabBarViewController page = Robolectric.buildActivity(NormalTabBarViewController.class, news).setup().get();
        idle();
        boolean shown = false;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // The |= keeps shown true once any fragment is a resumed NewsFragment.
            shown |= fragment instanceof NewsFragment && fragment.isResumed();
        }
        assertTrue(shown);
    }

    @Test
    public void consultationShowsTheGuideOnlyOnFirstUse() {
        new TokenUtil().setFirstOpenConsultation(true); // a fresh install (the app's prefs outlive a test)
        // The first touch uses up the first-use state, and the second, with nothing reset between
        // them, must go straight to the list.
        assertEquals(ConsultationGuideActivity.class.getName(),
                touch(R.id.more_fragment_consultation).getComponent().getClassName());
        assertEquals(ConsultationActivity.class.getName(),
                touch(R.id.more_fragment_consultation).getComponent().getClassName());
    }
}
