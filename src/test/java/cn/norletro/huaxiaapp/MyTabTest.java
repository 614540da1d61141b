/*
 * Runs the My tab inside the main tab host started by ShellTest, against the API server, after
 * cleckToken is called before each test. It covers login with privacy consent, a server error,
 * then success and the tab's user view. It also checks receiver registration across tab switches,
 * the rows shown logged out and logged in, and a once-per-day sign-in kept in shared preferences.
 * The settings screen's log-out, version check and account removal close it out. Helpers return
 * the My fragment, check and build the next started screen, and click ListView rows with a real
 * row view.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.activity.bbs.detail.MyGroupActivity;
import cn.norletro.huaxiaapp.activity.user.AboutUsActivity;
import cn.norletro.huaxiaapp.activity.user.EmailActivity;
import cn.norletro.huaxiaapp.activity.user.FeedBackActivity;
import cn.norletro.huaxiaapp.activity.user.LoginActivity;
import cn.norletro.huaxiaapp.activity.user.RegisterActivity;
import cn.norletro.huaxiaapp.activity.user.SettingActivity;
import cn.norletro.huaxiaapp.activity.user.TureNameActivity;
import cn.norletro.huaxiaapp.activity.user.UserInfoActivity;
import cn.norletro.huaxiaapp.activity.user.forgetPassword.InputPhoneActivity;
import cn.norletro.huaxiaapp.fragment.my.MyFragment;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab (tab 4 of the tab host): log in, its views and rows, settings. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Kept so the expected download URL can be built from the server's base URL.
     */
    private apiserver.ApiServer api;

    @Before
    public void setUp() throws Exception {
        ShellTest.setUpShell();
        api = TestSupport.api();
        new TokenUtil().cleckToken();
    }

    /** Tab 4 of the tab host as the launcher opens it. */
    static MyFragment myTab() {
        NormalTabBarViewController host = ShellTest.startMain();
        host.setTabSelectIndex(4);
        ShellTest.idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        // Fails the test outright, instead of returning null, when tab 4 holds no MyFragment.
        throw new AssertionError("no My tab");
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next intent from this activity, asserts its target class, then builds that
        // screen through create, start and resume. A null intent ends in a NullPointerException
        // here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static boolean shown(MyFragment tab, int id) {
        // Checks the visibility flag of this view only, unlike isShown, which also looks at its
        // parents.
        return tab.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickRow(ListView list, int position) {
        // Passes a freshly built row view, the position, and the position again as the id, so the
        // item listener gets all three arguments as a tap would supply them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void logInNeedsPrivacyConsentShowsServerMessageThenTabShowsUser() {
        MyFragment tab = myTab();
        assertTrue(shown(tab, R.id.unLogin));
        assertFalse(shown(tab, R.id.login));
        tab.getView().findViewById(R.id.login_btn).performClick();
        LoginActivity login = next(tab.getActivity(), LoginActivity.class);

        ((EditText) login.findViewById(R.id.login_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.login_login).performClick();
        // With the consent box unticked, the press only shows the consent toast and the screen
        // does not proceed.
        assertEquals("请认真阅读并同意华夏病理隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.login_linearLayout).isShown());

        ((CheckBox) login.findViewById(R.id.agree_checkbox2)).setChecked(true);
        login.findViewById(R.id.login_login).performClick();
        // The server rejects the wrong password; its message appears as a toast and the screen
        // stays open.
        TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_login).performClick();
        // The right password finishes the login screen and saves a token. Once the looper drains,
        // the tab shows the user's name and a coin count of 20.
        TestSupport.waitUntil(login::isFinishing);
        assertFalse(new TokenUtil().getToken().isEmpty());
        ShellTest.idle();
        assertTrue(shown(tab, R.id.login));
        assertEquals("张明", text(tab.getView(), R.id.myFragment_login_username));
        assertEquals("粉蓝豆:20", text(tab.getView(), R.id.myFragment_login_coin));
    }

    @Test
    public void tabLeftAndOpenedAgainKeepsOneSetOfReceivers() {
        MyFragment tab = myTab();
        Intent login = new Intent("huaXiaLogin");
        // Counts the receivers for the huaXiaLogin action before leaving the tab. Going to tab 0
        // and back to 4 must leave that count unchanged.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(login).size();
        NormalTabBarViewController host = (NormalTabBarViewController) tab.getActivity();
        host.setTabSelectIndex(0);
        ShellTest.idle();
        host.setTabSelectIndex(4);
        ShellTest.idle();
        assertTrue(tab.getView().findViewById(R.id.unLogin).isShown());
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(login).size());
    }

    @Test
    public void loggedOutRowsOpenFeedbackAndAboutUs() {
        MyFragment tab = myTab();
        ListView rows = tab.getView().findViewById(R.id.no_login_listview);
        // Logged out, the list has two rows: feedback first, then about us.
        assertEquals(2, rows.getAdapter().getCount());
        clickRow(rows, 0);
        next(tab.getActivity(), FeedBackActivity.class);
        clickRow(rows, 1);
        AboutUsActivity about = next(tab.getActivity(), AboutUsActivity.class);
        assertEquals("版本 1.0", text(about.getWindow().getDecorView(), R.id.about_us_version));
        tab.getView().findViewById(R.id.register_btn).performClick();
        next(tab.getActivity(), RegisterActivity.class);
    }

    @Test
    public void loggedInRowsOpenTheirScreensAndSignInOncePerDay() {
        TestSupport.login();
        MyFragment tab = myTab();
        assertTrue(shown(tab, R.id.login));
        ListView rows = tab.getView().findViewById(R.id.login_listview);
        // The logged-in list fills asynchronously and must reach six rows.
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
        Class<?>[] screens = {UserInfoActivity.class, InputPhoneActivity.class, EmailActivity.class,
                TureNameActivity.class, MyGroupActivity.class, MyGroupActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickRow(rows, i);
            Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Rows 4 and 5 both open MyGroupActivity and differ only by the url extra: row 4
            // carries myPostUrl and row 5 myGroupUrl.
            if (i >= 4) {
                assertEquals(i == 4 ? Router.myPostUrl : Router.myGroupUrl, intent.getStringExtra("url"));
            }
        }
        tab.getView().findViewById(R.id.set).performClick();
        next(tab.getActivity(), SettingActivity.class);

        Button sign = tab.getView().findViewById(R.id.myFragment_login_sign);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        // The first sign-in adds 5 coins, taking 20 to 25, and relabels the button. A second press
        // on the same day only brings the already-signed toast.
        TestSupport.waitUntil(() -> "签到送5个粉蓝豆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", sign.getText().toString());
        assertEquals("粉蓝豆:25", text(tab.getView(), R.id.myFragment_login_coin));
        sign.performClick();
        TestSupport.waitUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));

        // the day is kept under the key the tab reads when it is built again
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), RuntimeEnvironment.getApplication()
                .getSharedPreferences("HuaXiaTokenData", Context.MODE_PRIVATE).getString("getCodeDate", ""));
        assertEquals("已签到", text(myTab().getView(), R.id.myFragment_login_sign));
    }

    @Test
    public void settingsLogOutRemoveAccountAndCheckVersion() {
        TestSupport.login();
        MyFragment tab = myTab();
        tab.getView().findViewById(R.id.set).performClick();
        SettingActivity settings = next(tab.getActivity(), SettingActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        ShellTest.idle();
        // Logging out finishes the settings screen, empties the token and puts the tab back on its
        // logged-out view.
        assertTrue(settings.isFinishing());
        assertTrue(new TokenUtil().getToken().isEmpty());
        assertTrue(shown(tab, R.id.unLogin));

        // version check: the stand-in offers 1.0; the app calls itself 0.9 here
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_update).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog starts an ACTION_VIEW intent whose data is the APK path on the
        // server's base URL.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShellTest.idle();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(api.url() + "/app/huaxia.apk", download.getDataString());

        // removal: the account can no longer log in
        TestSupport.login();
        settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_close_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShellTest.idle();
        TestSupport.waitUntil(settings::isFinishing);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertTrue(new TokenUtil().getToken().isEmpty());
        List<String> failures = new ArrayList<>();
        // Calls login directly on ResponseData with the removed account. Either callback adds one
        // entry, and the wait ends at the first.
        new ResponseData().executeMyLogin("13800138000", "123456", new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                failures.add("logged in");
            }

            @Override
            public void onFailure(HttpError error) {
                failures.add(error.getMessage());
            }
        });
        TestSupport.waitUntil(() -> !failures.isEmpty());
        // The removed account now gets the same message as a wrong password.
        assertEquals("用户名或密码错误", failures.get(0));
    }
}
