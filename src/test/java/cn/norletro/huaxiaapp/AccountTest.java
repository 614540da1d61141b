/*
 * Robolectric tests that drive the account activities through their views against the local server
 * returned by TestSupport.api(). They assert toasts, started intents, and what a fresh activity
 * reloads afterwards. The static helpers type text, read labels, wait for toasts, confirm picker
 * dialogs, and follow an intent to the next activity; editField chains them into the
 * PublicActivity round trip. Server replies arrive asynchronously, so assertions that depend on
 * them wait through TestSupport.waitUntil, while checks made locally on the device assert at once.
 * setUp clears the stored token, so each test starts logged out unless it calls TestSupport.login.
 */
package cn.norletro.huaxiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.norletro.huaxiaapp.activity.user.ChangePhoneActivity;
import cn.norletro.huaxiaapp.activity.user.EmailActivity;
import cn.norletro.huaxiaapp.activity.user.FeedBackActivity;
import cn.norletro.huaxiaapp.activity.user.LoginActivity;
import cn.norletro.huaxiaapp.activity.user.PeopleIntroduceActivity;
import cn.norletro.huaxiaapp.activity.user.PublicActivity;
import cn.norletro.huaxiaapp.activity.user.RegisterActivity;
import cn.norletro.huaxiaapp.activity.user.TureNameActivity;
import cn.norletro.huaxiaapp.activity.user.UserInfoActivity;
import cn.norletro.huaxiaapp.activity.user.forgetPassword.CheckCodeActivity;
import cn.norletro.huaxiaapp.activity.user.forgetPassword.InputPhoneActivity;
import cn.norletro.huaxiaapp.activity.user.forgetPassword.ResetActivity;
import cn.norletro.huaxiaapp.util.SearchCitysUtil;
import cn.norletro.huaxiaapp.util.TokenUtil;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account screens: register, forgot password, profile, real name, email, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Handle to the test server, used to read back the SMS codes it issued to a number.
     */
    private ApiServer api;

    @Before
    public void setUp() {
        api = TestSupport.api();
        // Without this, a token left by an earlier test would change logged-out behaviour, such as
        // the feedback form's phone rule, depending on test order.
        new TokenUtil().cleckToken();
    }

    /** The activity the given one started, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A screen may start the next one only after a network reply, so this waits until an
        // intent is queued. getNextStartedActivity then removes it, so each started activity can
        // be followed only once.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the real intent, so the next screen reads its
        // extras as it would in the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        // Waits instead of asserting at once, because these toasts follow a server reply.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Confirms the shown picker (OptionsPickerView) with its first wheel at the given row. */
    static void pick(int row) {
        // Expects the picker to be the latest alert dialog, with its first NumberPicker as the
        // first child of the dialog's view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setValue(row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Edits one field through PublicActivity and hands its result back. */
    static void editField(TureNameActivity activity, int row, String value) {
        activity.findViewById(row).performClick();
        // The request intent is peeked before next() consumes it, because receiveResult needs that
        // intent to route the result back.
        Intent request = shadowOf(activity).peekNextStartedActivity();
        PublicActivity edit = next(activity, PublicActivity.class);
        type(edit, R.id.ture_name, value);
        edit.findViewById(R.id.name_sure).performClick();
        assertTrue(edit.isFinishing());
        // Delivers the edit screen's result code and data to onActivityResult, as the framework
        // would after it finishes.
        shadowOf(activity).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void registerChecksFieldsSendsCodeAndPrefillsLogin() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.findViewById(R.id.getCode).performClick();
        // The phone format checks fail locally, so their toasts are already shown and need no
        // wait.
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone, "1390000");
        register.findViewById(R.id.getCode).performClick();
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone, "13900000001");
        register.findViewById(R.id.getCode).performClick();
        // The server records each code it sends, so a non-null code shows the request reached it.
        TestSupport.waitUntil(() -> api.smsCode("13900000001") != null);

        type(register, R.id.username, "病理新人");
        type(register, R.id.password, "abc123");
        type(register, R.id.code, api.smsCode("13900000001"));
        register.findViewById(R.id.userdegree).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("医学从医人员", text(register, R.id.userdegree));
        // The register button stays disabled until the agreement box is ticked and every field is
        // filled; emptying the code disables it again.
        assertFalse(register.findViewById(R.id.register).isEnabled());
        register.findViewById(R.id.agree_checkbox).performClick();
        assertTrue(register.findViewById(R.id.register).isEnabled());
        type(register, R.id.code, "");
        assertFalse(register.findViewById(R.id.register).isEnabled());
        type(register, R.id.code, api.smsCode("13900000001"));

        register.findViewById(R.id.register).performClick();
        // A successful registration opens login with the new username and password already filled
        // in.
        LoginActivity login = next(register, LoginActivity.class);
        assertEquals("病理新人", text(login, R.id.login_username));
        assertEquals("abc123", text(login, R.id.login_password));

        // the degree went to the server as "1", which the profile reads as medical staff
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        // Waiting for the phone label makes sure the profile has loaded before the identity is
        // read.
        TestSupport.waitUntil(() -> text(info, R.id.phone).equals("13900000001"));
        assertEquals("医学人员", text(info, R.id.identity));
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        InputPhoneActivity input = Robolectric.setupActivity(InputPhoneActivity.class);
        input.findViewById(R.id.input_forget_go).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(input, R.id.input_forget_phone, "13800138000");
        input.findViewById(R.id.input_forget_go).performClick();
        // the reply carries no code: it goes to the phone, and the server checks what is typed
        CheckCodeActivity check = next(input, CheckCodeActivity.class);
        // The typed code is the one the server issued for this number.
        type(check, R.id.code_forget_code, api.smsCode("13800138000"));
        check.findViewById(R.id.code_forget_go).performClick();
        ResetActivity reset = next(check, ResetActivity.class);
        type(reset, R.id.reset_new_password, "newpass1");
        type(reset, R.id.reset_news_password2, "newpass2");
        reset.findViewById(R.id.reset_password_sure).performClick();
        // Mismatched passwords are refused on the device with an immediate toast, before any
        // request.
        assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.reset_news_password2, "newpass1");
        reset.findViewById(R.id.reset_password_sure).performClick();
        LoginActivity login = next(reset, LoginActivity.class);

        type(login, R.id.login_username, "13800138000");
        type(login, R.id.login_password, "newpass1");
        // Login, like registration, needs its agreement box ticked before the button works.
        login.findViewById(R.id.agree_checkbox2).performClick();
        login.findViewById(R.id.login_login).performClick();
        // The login screen finishes once the server accepts the new password; after that the
        // stored token is non-empty.
        TestSupport.waitUntil(login::isFinishing);
        assertFalse(new TokenUtil().getToken().isEmpty());
    }

    @Test
    public void profileRegionAndIdentitySaveIntroductionReturnsPhoneShows() {
        // Logs in the account whose profile the assertions below expect.
        TestSupport.login();
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        TestSupport.waitUntil(() -> text(info, R.id.phone).equals("13800138000"));
        // isShown also requires every ancestor to be visible, so this checks that the loaded
        // profile is actually on screen.
        assertTrue(info.findViewById(R.id.phone).isShown());
        assertEquals("医学人员", text(info, R.id.identity));
        assertEquals("病理科医师", text(info, R.id.info));

        info.findViewById(R.id.userinfo_place).performClick();
        // Row 2 of the region wheel gives the province and city that the next line expects.
        pick(2);
        assertEquals("河北石家庄", text(info, R.id.info_address));
        toast("修改成功");
        // Clearing the toasts means the next wait sees only the reply to the identity save, not
        // the earlier region save.
        ShadowToast.reset();
        info.findViewById(R.id.userinfo_identity).performClick();
        // Row 1 switches the identity; the reload at the end expects the non-medical label.
        pick(1);
        toast("修改成功");

        info.findViewById(R.id.userinfo_info).performClick();
        // Peeked before next() consumes it, as in editField.
        Intent request = shadowOf(info).peekNextStartedActivity();
        PeopleIntroduceActivity intro = next(info, PeopleIntroduceActivity.class);
        // The introduction box fills in asynchronously, so the test waits for the saved text
        // before editing.
        TestSupport.waitUntil(() -> text(intro, R.id.introduce_edt).equals("病理科医师"));
        assertTrue(intro.findViewById(R.id.introduce_edt).isShown());
        type(intro, R.id.introduce_edt, "病理科主任医师");
        intro.findViewById(R.id.introduce_sure).performClick();
        // Saving finishes the screen only after the server has replied.
        TestSupport.waitUntil(intro::isFinishing);
        shadowOf(info).receiveResult(request, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertEquals("病理科主任医师", text(info, R.id.info));

        info.findViewById(R.id.userinfo_phone).performClick();
        // The change-phone screen opens with the current number filled in.
        assertEquals("13800138000", text(next(info, ChangePhoneActivity.class), R.id.change_phone_number));

        // all three were saved
        UserInfoActivity again = Robolectric.setupActivity(UserInfoActivity.class);
        TestSupport.waitUntil(() -> text(again, R.id.phone).equals("13800138000"));
        assertEquals("河北石家庄", text(again, R.id.info_address));
        assertEquals("非医学人员", text(again, R.id.identity));
        assertEquals("病理科主任医师", text(again, R.id.info));
    }

    @Test
    public void realNameLoadsEditsEachFieldSavesAndReloadsOnLogin() {
        TestSupport.login();
        TureNameActivity auth = Robolectric.setupActivity(TureNameActivity.class);
        // The form's scroll view becomes visible only after the record has loaded.
        TestSupport.waitUntil(() -> auth.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertTrue(auth.findViewById(R.id.true_name2).isShown());
        // The name and the ID number both appear masked as loaded.
        assertEquals("张*", text(auth, R.id.true_name2));
        assertEquals("110***********0011", text(auth, R.id.idcard2));
        assertEquals("博士", text(auth, R.id.education2));
        auth.findViewById(R.id.true_name).performClick();
        // Once verified, the real name cannot be edited: a click only shows a toast and starts no
        // activity.
        assertEquals("审核通过后真实姓名不能修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).peekNextStartedActivity());

        // Four text fields are edited through the PublicActivity round trip, then saved together
        // by one confirm click.
        editField(auth, R.id.unit, "华夏第二医院");
        editField(auth, R.id.section, "分子病理科");
        editField(auth, R.id.office, "副主任");
        editField(auth, R.id.address, "北京市西城区");
        assertEquals("华夏第二医院", text(auth, R.id.unit2));
        auth.findViewById(R.id.province_city).performClick();
        // Row 0 of the region picker gives the province and city shown on the next line.
        pick(0);
        assertEquals("北京北京市", text(auth, R.id.province_city2));
        auth.findViewById(R.id.ture_name_sure).performClick();
        toast("信息修改成功");

        // A fresh activity reads the record from the server, so each edited field here proves the
        // save persisted it.
        TureNameActivity again = Robolectric.setupActivity(TureNameActivity.class);
        TestSupport.waitUntil(() -> "北京北京市".equals(text(again, R.id.province_city2)));
        assertEquals("华夏第二医院", text(again, R.id.unit2));
        assertEquals("分子病理科", text(again, R.id.section2));
        assertEquals("副主任", text(again, R.id.office2));
        assertEquals("北京市西城区", text(again, R.id.address2));

        // an unsaved edit is replaced by the server's record when a login is announced
        editField(again, R.id.unit, "未保存");
        // The broadcast alone triggers the reload; no login actually takes place here.
        again.sendBroadcast(new Intent("huaXiaLogin"));
        TestSupport.waitUntil(() -> "华夏第二医院".equals(text(again, R.id.unit2)));
    }

    @Test
    public void realNameTitleNoneShowsAgainAndTheLoginReceiverGoesWithThePage() {
        TestSupport.login();
        // Counts the receivers for the login action before the page registers its own, so the end
        // can check that the page removed it.
        long before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("huaXiaLogin")).size();
        ActivityController<TureNameActivity> page = Robolectric.buildActivity(TureNameActivity.class).setup();
        TureNameActivity auth = page.get();
        TestSupport.waitUntil(() -> auth.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        auth.findViewById(R.id.positional).performClick();
        // Item 4 of the title list, which the page shows as "无".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        auth.findViewById(R.id.province_city).performClick();
        pick(0);
        auth.findViewById(R.id.ture_name_sure).performClick();
        toast("信息修改成功");
        // The chosen empty title stays visible after saving instead of being hidden.
        assertEquals("无", text(auth, R.id.positional2));
        assertTrue(auth.findViewById(R.id.positional2).isShown());
        // Runs the rest of the lifecycle so the page's teardown can unregister its receiver.
        page.pause().stop().destroy();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("huaXiaLogin")).size());
    }

    @Test
    public void emailShowsMaskedKeepsFormOnBadAddressAndUpdates() {
        TestSupport.login();
        EmailActivity email = Robolectric.setupActivity(EmailActivity.class);
        TestSupport.waitUntil(() -> email.findViewById(R.id.email_view).getVisibility() == View.VISIBLE);
        // The current address keeps the first two characters of its local part and masks each
        // remaining one with an asterisk.
        assertEquals("zh*******@mail.example", text(email, R.id.user_email1));
        // No address is waiting for verification yet, so that section is hidden.
        assertEquals(View.GONE, email.findViewById(R.id.verifyingemail).getVisibility());

        type(email, R.id.new_email1, "not-an-address");
        email.findViewById(R.id.email_submit).performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        // A malformed address only produces a toast; the form stays visible for another try.
        assertEquals(View.VISIBLE, email.findViewById(R.id.email_view).getVisibility());

        type(email, R.id.new_email1, "new@mail.example");
        email.findViewById(R.id.email_submit).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The neutral button of the success dialog closes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(email.isFinishing());

        EmailActivity again = Robolectric.setupActivity(EmailActivity.class);
        // The new address now appears in the verifying section, masked the same way, so "new"
        // becomes two letters and one asterisk.
        TestSupport.waitUntil(() -> again.findViewById(R.id.verifyingemail).getVisibility() == View.VISIBLE);
        assertEquals("ne*@mail.example", text(again, R.id.verifyingemail1));
    }

    @Test
    public void feedbackNeedsAPhoneWhenLoggedOutKeepsFormOnRefusalThenSends() {
        // Started without a login, so the form demands a phone number.
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        type(feedback, R.id.feedBack_position, "列表加载很快，谢谢");
        feedback.findViewById(R.id.feedBack_sunmit).performClick();
        assertEquals("手机号码不能够为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedBack_phone, "13800138000");
        // Content of spaces alone counts as empty; this refusal is awaited through toast(), and
        // the form stays on screen.
        type(feedback, R.id.feedBack_position, "     ");
        feedback.findViewById(R.id.feedBack_sunmit).performClick();
        toast("反馈内容不能为空");
        assertTrue(feedback.findViewById(R.id.feedBack_position).isShown());
        type(feedback, R.id.feedBack_position, "列表加载很快，谢谢");
        feedback.findViewById(R.id.feedBack_sunmit).performClick();
        // Accepted feedback produces a toast and then closes the form.
        toast("意见反馈成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void citysLookUpByIdNameAndIndex() {
        SearchCitysUtil citys = new SearchCitysUtil();
        // An id may name either a province or a city; an unknown id gives null.
        assertEquals("河北", citys.getCity("3").getName());
        assertEquals("唐山", citys.getCity("38").getName());
        assertNull(citys.getCity("9999"));
        // getCityIndex gives list positions: 2 for id 3 and 1 for id 38.
        assertEquals(2, citys.getCityIndex("3"));
        assertEquals(1, citys.getCityIndex("38"));
        assertEquals(38, citys.getIdByCity("唐山"));
        // An unknown name gives id 0.
        assertEquals(0, citys.getIdByCity("火星"));
        assertEquals("3", citys.getIdByPrinceCity("河北").getId());
        // There is one city list for each province, and the list at index 2 holds four cities.
        assertEquals(citys.getAllProvinces().size(), citys.getAllCitys().size());
        assertEquals(4, citys.getAllCitys().get(2).size());
    }
}
