/*
 * Checks where a tapped push notification leads by sending the notification-opened broadcast the
 * push library uses and reading which activity was started. opened() sends the broadcast with a
 * JSON extras string, runs the main looper so the receiver handles it, and returns the next
 * started Intent. A non-empty target picks a detail activity and passes targetid under that
 * screen's own extra key; an empty target with only a url opens PictureActivity on that address.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.norletro.huaxiaapp.activity.blog.BloggerDetailActivity;
import cn.norletro.huaxiaapp.activity.meeting.PictureActivity;
import cn.norletro.huaxiaapp.activity.teach.HistoryDetailActivity;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification (the broadcast the manifest's MyJPushReceiver gets) opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Sends the notification-opened broadcast with these extras; returns the activity it started. */
    static Intent opened(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Broadcasts are delivered on the main looper, so without idling it no activity would have
        // been started yet and the result would be null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void targetOpensItsDetailScreenWithItsId() {
        // Each row holds the target value, the activity expected for it and the extra key that
        // must carry targetid; every row is sent with targetid 7 and a url, so a non-empty target
        // takes precedence over the url.
        Object[][] routes = {
                {"news", cn.norletro.huaxiaapp.activity.news.DetailActivity.class, "newsListsId"},
                {"study", cn.norletro.huaxiaapp.activity.study.DetailActivity.class, "studyListsId"},
                {"meeting", cn.norletro.huaxiaapp.activity.meeting.DetailActivity.class, "meetingDetailId"},
                {"teach", HistoryDetailActivity.class, "historyTeachDetailId"},
                {"literature", cn.norletro.huaxiaapp.activity.literature.DetailActivity.class, "literatureId"},
                {"zone", BloggerDetailActivity.class, "bloggerDetailId"},
                {"blog", cn.norletro.huaxiaapp.activity.blog.DetailActivity.class, "blogArticleId"}};
        for (Object[] route : routes) {
            Intent intent = opened("{\"target\":\"" + route[0] + "\",\"targetid\":\"7\",\"url\":\"wap.example/x\"}");
            assertEquals(((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            assertEquals("7", intent.getStringExtra((String) route[2]));
        }
    }

    @Test
    public void urlOnlyOpensTheWebPageScreen() {
        // Target and targetid are empty, so only the url is left to decide the screen.
        Intent intent = opened("{\"target\":\"\",\"targetid\":\"\",\"url\":\"wap.example/notice.html\"}");
        assertEquals(PictureActivity.class.getName(), intent.getComponent().getClassName());
        PictureActivity page = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.meeting_picture_pull)).getRefreshableView();
        assertEquals("http://wap.example/notice.html", shadowOf(web).getLastLoadedUrl());
    }
}
