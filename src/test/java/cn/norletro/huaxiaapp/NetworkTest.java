/*
 * Sends requests through ResponseData and checks what reaches the caller's callbacks, with one
 * JSON parsing check that calls AnalysisJson directly. The callback from collect() puts successes
 * into results and failure messages into failures. Each test sends its requests, waits with
 * TestSupport.waitUntil until the expected number of answers has arrived, then asserts on those
 * lists. setUp calls TestSupport.api() and then TokenUtil.cleckToken() before every test. The
 * login test and the must-log-in test also set the stored token through TokenUtil and check how it
 * changes.
 */
package cn.norletro.huaxiaapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.Login;
import cn.norletro.huaxiaapp.entityClass.NewsDetail;
import cn.norletro.huaxiaapp.entityClass.NewsList;
import cn.norletro.huaxiaapp.network.CustomResponse;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.AnalysisJson;
import cn.norletro.huaxiaapp.util.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** ResponseData -> ApiHttpClient -> API stand-in -> AnalysisJson -> caller. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test;
     * it holds every item of every success list in arrival order.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Holds the message of each HttpError; comparing it with an empty list makes a failed
     * assertion print the messages that came back.
     */
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.api();
        new TokenUtil().cleckToken();
    }

    /**
     * The callback never asserts on its own, so one answer of either kind is enough to end a
     * waitUntil that checks both lists.
     */
    private CustomResponseData collect() {
        return new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                // addAll keeps each item of the page, so one answer with 5 rows adds 5 entries.
                results.addAll(list);
            }

            @Override
            public void onFailure(HttpError error) {
                failures.add(error.getMessage());
            }
        };
    }

    @Test
    public void pagedListReachesCaller() {
        new ResponseData().executeNewsList(1, 5, collect());
        // The wait also ends on a failure, so the assertions below report the failure message
        // instead of waiting only for a success.
        TestSupport.waitUntil(() -> !results.isEmpty() || !failures.isEmpty());
        assertEquals(new ArrayList<String>(), failures);
        assertEquals(5, results.size());
        // The cast shows the items are NewsList objects, and the first has a non-empty title.
        assertTrue(((NewsList) results.get(0)).getTitle().length() > 0);
    }

    @Test
    public void requestsRunningAtTheSameTimeAllSucceed() {
        // requests that shared one HttpContext now and then read another's released connection
        for (int sent = 10; sent <= 3000; sent += 10) {
            // Each round sends 10 one-row requests without waiting, then waits for the running
            // total of answers to reach sent: 10 after round one, 20 after round two, up to 3000
            // after the 300th round.
            for (int i = 0; i < 10; i++) {
                new ResponseData().executeNewsList(1, 1, collect());
            }
            // The lambda may only capture an effectively final local, so the loop variable is
            // copied here.
            final int answered = sent;
            // Failures count toward the total as well, so a failed request still ends its round;
            // all of them are asserted absent at the end.
            TestSupport.waitUntil(() -> results.size() + failures.size() == answered);
        }
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void serverMessageReachesOnFailure() {
        new ResponseData().executeNewsDetail(99999, collect());
        TestSupport.waitUntil(() -> !failures.isEmpty() || !results.isEmpty());
        // failures.get(0) throws if a success arrived instead, so the test also fails when the
        // detail is found.
        assertEquals("数据不存在", failures.get(0));
    }

    @Test
    public void loginTokenTravelsAsCookieAndStringPayloadComesUnquoted() {
        new ResponseData().executeMyLogin("13800138000", "123456", collect());
        TestSupport.waitUntil(() -> !results.isEmpty() || !failures.isEmpty());
        // Only the success list is read, so a failed login makes results.get(0) throw here.
        Login login = (Login) results.get(0);
        new TokenUtil().setToken(login.getToken());

        HashMap<String, String> params = new HashMap<>();
        params.put("newsid", "1");
        params.put("unit", "华夏医院");
        params.put("address", "北京");
        params.put("phone", "13800138000");
        final List<String> answers = new ArrayList<>();
        // CustomResponse hands onSuccess a plain String instead of a list; the assertion below
        // compares it with the expected text with no quotes around it.
        new ResponseData().executeNewsJoin(params, new CustomResponse() {
            @Override
            public void onSuccess(String response) {
                answers.add(response);
            }

            @Override
            public boolean onFailure(HttpError error) {
                answers.add("failure: " + error.getMessage());
                // Returning false is the choice that, as mustLogInBroadcastsOnlyWhenCallerAsks
                // shows, sends no broadcast and keeps the token; the prefix stops a failure
                // message from matching the expected success text.
                return false;
            }
        });
        TestSupport.waitUntil(() -> !answers.isEmpty());
        assertEquals("报名成功", answers.get(0));
    }

    @Test
    public void mustLogInBroadcastsOnlyWhenCallerAsks() {
        final List<String> broadcasts = new ArrayList<>();
        // Records the action of every broadcast matching the filter, so its size counts the
        // must-log-in broadcasts.
        MyApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("huaXiaNeedLogin"));
        new TokenUtil().setToken("expired");

        new ResponseData().executeCloseAccount(collect()); // its onFailure returns false
        TestSupport.waitUntil(() -> failures.size() == 1);
        assertEquals("请先登录", failures.get(0));
        // Broadcast delivery runs on the main looper, so it is idled first; without that the
        // empty-list check would pass even if a broadcast had been sent.
        ShadowLooper.idleMainLooper();
        assertTrue(broadcasts.isEmpty());
        assertEquals("expired", new TokenUtil().getToken());

        new ResponseData().executeUserDetail(collect()); // its onFailure returns true
        TestSupport.waitUntil(() -> broadcasts.size() == 1);
        // When onFailure returns true, the stored token is emptied as well as the broadcast being
        // sent.
        assertEquals("", new TokenUtil().getToken());
    }

    @Test
    public void analysisJsonTakesAnArrayOrOneObject() {
        AnalysisJson analysisJson = new AnalysisJson();
        // An array gives one NewsList per element, and the numeric id 2 is read back as the string
        // "2".
        List<NewsList> lists = analysisJson.judgeNewsLists("[{\"id\":1,\"title\":\"a\"},{\"id\":2,\"title\":\"b\"}]");
        assertEquals(2, lists.size());
        assertEquals("2", lists.get(1).getId());
        // A single object with no surrounding array still gives a one-element list, with isbook
        // true read by getIsbook().
        List<NewsDetail> details = analysisJson.judgeNewsDetail("{\"title\":\"c\",\"isbook\":true}");
        assertEquals(1, details.size());
        assertTrue(details.get(0).getIsbook());
    }
}
