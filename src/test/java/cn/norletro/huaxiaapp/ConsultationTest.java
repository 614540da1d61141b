/*
 * Drives the consultation entry end to end under Robolectric. The test opens the More fragment
 * through the EasyUI manager, builds the tab host activity that this starts, and touches the
 * consultation row twice. The first touch, with the first-open flag set, must start the guide
 * page; the guide's bridge message then finishes it and starts the list. The second touch must
 * start the list directly. On the list, touches at the right and left ends of the title bar check
 * that the publish icon sends a handler name to the page and that the back arrow finishes the
 * activity.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.norletro.huaxiaapp.activity.consultation.ConsultationActivity;
import cn.norletro.huaxiaapp.activity.consultation.ConsultationGuideActivity;
import cn.norletro.huaxiaapp.fragment.more.MoreFragment;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.util.AppManager;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.ralvovio.easyui.util.EasyUIManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Consultation, reached from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    /**
     * Sends only a touch-down with no matching up, so it works only for a view that acts on
     * ACTION_DOWN. It returns, and consumes, the next intent the host started, which is null if
     * the touch started nothing.
     */
    private static Intent tap(Activity host, View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Sends a full down and up pair at bar-relative (x, y), then drains the main looper so any
     * click work posted to it runs before the caller asserts.
     */
    private static void click(View bar, float x, float y) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideOnFirstUseThenTheListWhosePublishIconCallsThePage() throws Exception {
        // Empties the activity stack AppManager keeps, so activities left by an earlier test
        // cannot change which screen the touches below lead to.
        AppManager.getAppManager().getStackActivity().clear();
        // With the flag set, the first touch below must take the guide path rather than go
        // straight to the list.
        new TokenUtil().setFirstOpenConsultation(true);
        MoreFragment more = new MoreFragment();
        // Opening the fragment starts a host activity instead of attaching the fragment here. The
        // started intent's class name is then loaded by reflection, so the host type never has to
        // be named.
        EasyUIManage.getEasyUIManage().openFragment(more);
        Intent tabs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> hostType = (Class<Activity>) Class.forName(tabs.getComponent().getClassName());
        // setup() runs the host through create, start and resume, and the looper is drained so the
        // fragment's view exists before the row is looked up.
        Activity host = Robolectric.buildActivity(hostType, tabs).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View consultation = more.getView().findViewById(R.id.more_fragment_consultation);

        Intent intent = tap(host, consultation);
        assertEquals(ConsultationGuideActivity.class.getName(), intent.getComponent().getClassName());
        ConsultationGuideActivity guide = Robolectric.buildActivity(ConsultationGuideActivity.class, intent).setup().get();
        assertEquals(Router.consultationGuideUrl, shadowOf(guide.bridgeWebView).getLastLoadedUrl());
        // Acts as the guide page calling the appBridgeFirstEnter handler with empty data; in
        // answer, the guide must finish and start the list.
        BbsTest.send(guide.bridgeWebView, "appBridgeFirstEnter", "");
        assertTrue(guide.isFinishing());
        assertEquals(ConsultationActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // from then on the list opens straight away
        intent = tap(host, consultation);
        assertEquals(ConsultationActivity.class.getName(), intent.getComponent().getClassName());
        ConsultationActivity list = Robolectric.buildActivity(ConsultationActivity.class, intent).setup().get();
        // The expected title is the list's fixed Chinese heading.
        assertEquals("咨询会诊", list.centerTitle.getText().toString());
        assertEquals(Router.consultationUrl, shadowOf(list.bridgeWebView).getLastLoadedUrl());
        // the publish icon at the right calls the page; the back arrow at the left closes the list
        shadowOf(Looper.getMainLooper()).idle();
        View bar = list.relativeLayoutBar;
        assertTrue(list.imgOne.isShown());
        // The tap lands 24 dp in from the bar's right edge, converted with the display density, at
        // half the bar's height. For example, at density 1.5 and a 480 px wide bar it hits x = 480
        // - 36 = 444.
        click(bar, bar.getWidth() - 24 * list.getResources().getDisplayMetrics().density, bar.getHeight() / 2f);
        // Marks the page as finished loading by hand before reading back what the tap sent to it
        // through the bridge.
        shadowOf(list.bridgeWebView).getWebViewClient().onPageFinished(list.bridgeWebView, Router.consultationUrl);
        assertEquals("toAddPost", BbsTest.toPage(list.bridgeWebView).getString("handlerName"));
        // Aims at the horizontal centre of imgBack, using its left position inside the bar, at
        // half the bar's height.
        click(bar, list.imgBack.getLeft() + list.imgBack.getWidth() / 2f, bar.getHeight() / 2f);
        assertTrue(list.isFinishing());
    }
}
