/*
 * Searches lectures by the text typed into the action-bar search view and lists the results in a
 * pull-to-refresh list. Each text change cancels earlier requests, resets to page 1 and fetches
 * again. Pulling down reloads page 1, and pulling up requests the next page with the same text.
 * executeTeachSearchData merges each answer into teachList, which the adapter displays. It
 * switches between the list and a message text when there are no results or the request fails.
 * Tapping a result opens its detail screen.
 */
package cn.norletro.huaxiaapp.activity.teach;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.adapter.TeachAdapter;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.PageInfo;
import cn.norletro.huaxiaapp.entityClass.teach.Teach;
import cn.norletro.huaxiaapp.entityClass.teach.TeacherList;
import cn.norletro.huaxiaapp.network.ApiHttpClient;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Holds all loaded results across pages; the adapter shows this same list, and tap positions
     * index into it.
     */
    private List<Teach> teachList = new ArrayList<Teach>();
    private PullToRefreshListView pull;
    private ResponseData responseData = new ResponseData();
    private int count = 1;
    /**
     * Starts at 0 and becomes 1 once typing begins; each pull-up adds one.
     */
    private int page = 0;
    /**
     * The page size is fixed at 20.
     */
    private int pagesize = 20;
    private TeachAdapter teachAdapter;
    private TextView noData;
    private SearchView searchView;
    /**
     * The last typed text, reused by both pull directions.
     */
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_activity_search);
        initActionBar("");
        // The list stays hidden behind the message text until a search returns results.
        intiView();
        newsListRefresh();
    }

    //上拉下拉刷新
    public void newsListRefresh() {
        // BOTH enables pull-down and pull-up; executeTeachSearchData sets it again on every fetch.
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                JudgeFormat.lastPullToReFreshTime(pull);

                executeTeachSearchData(page, pagesize, searchText);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page with the text already typed, and its results are
                // appended.
                page += 1;
                executeTeachSearchData(page, pagesize, searchText);
            }
        });
    }

    private void intiView() {
        pull = (PullToRefreshListView) findViewById(R.id.teach_search_pull);
        noData = (TextView) findViewById(R.id.teach_search_textView);
        noData.setVisibility(View.VISIBLE);
        pull.setVisibility(View.GONE);
        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(), HistoryDetailActivity.class);
                // Positions count the pull-to-refresh header row, so position 1 maps to teachList
                // entry 0. HistoryDetailActivity reads this extra as a string and parses it.
                intent.putExtra("historyTeachDetailId", teachList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // There is no submit button, since a search runs on each change of text.
        searchView.setSubmitButtonEnabled(false);
        //搜索框默认展开，不收起为图标
        searchView.setIconifiedByDefault(false);
        //是否一直显示搜索框，true不显示，false显示
        searchView.setIconified(false);
        searchView.setQueryHint("查找");
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true overrides SearchView's default close handling, so the field is
                // neither cleared nor collapsed.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit reruns the current page with the submitted text but leaves searchText
                // unchanged. Returning false keeps SearchView's own submit handling in place.
                executeTeachSearchData(page, pagesize, s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                //取消原来的搜索
                ApiHttpClient api = new ApiHttpClient();
                // Earlier requests are cancelled before the new search starts.
                api.cancleAsyHttpClient();
                //执行搜索
                page = 1;
                searchText = s;
                // A new adapter over the same teachList is set on every change; the list itself is
                // cleared when the page-1 answer arrives.
                teachAdapter = new TeachAdapter(SearchActivity.this, teachList,"");
                pull.setAdapter(teachAdapter);
                // Each text change sends its own page-1 request.
                executeTeachSearchData(page, pagesize, s);
                return false;
            }
        });
        return true;
    }

    //新的搜索意图在此处理
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent in step with the newest search intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // A search intent only shows its query as a toast and does not run a search.
            Toast.makeText(this.getApplicationContext(), query, Toast.LENGTH_SHORT).show();
        }
    }

    //获取数据的方法
    public void executeTeachSearchData(int p, int pSize, String search) {
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        responseData.executeTeachSearch(p, pSize, search, new CustomResponseData<TeacherList>() {
            @Override
            public void onSuccess(List<TeacherList> list) {
                // Any answer first shows the list; the checks below hide it again when there is
                // nothing to show.
                noData.setVisibility(View.GONE);
                pull.setVisibility(View.VISIBLE);
                // An empty answer counts as no results.
                if (list.isEmpty()) {
                    pull.onRefreshComplete();
                    noData.setText("无搜索结果");
                    noData.setVisibility(View.VISIBLE);
                    pull.setVisibility(View.GONE);
                    return;
                }
                // Only the first element is read, for the page info and this page's lectures.
                TeacherList tl = list.get(0);
                PageInfo pageinfo = tl.getPageinfo();
                List<Teach> teaches = tl.getList();
                // Page 1 comes from typing and from pull-down and replaces the list; later pages
                // append.
                if (p == 1 || p == 0) {
                    // Page 0, reached by submitting before any typing, is cleared the same way as
                    // page 1.
                    teachList.clear();
                }
                // A total count of 0 switches to the no-results text, but processing still
                // continues below.
                if (pageinfo.getDatacount() == 0) {
                    noData.setText("无搜索结果");
                    noData.setVisibility(View.VISIBLE);
                    pull.setVisibility(View.GONE);
                }
                // The pull-up label changes near or at the last page, and at the last page its
                // loading image is also removed. With pagecount 3, page 2 only relabels, while
                // page 3 does both.
                if (pageinfo.getPage() >= pageinfo.getPagecount() - 1) {
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                }
                if (pageinfo.getPage() == pageinfo.getPagecount()) {
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                    pull.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                }
                // Once more than one page is loaded, results already among the last pagesize
                // entries are dropped, so overlapping pages don't list a lecture twice.
                if (teachList.size() > pagesize) {
                    for (int i = teachList.size() - 1; i >= teachList.size() - pagesize; i--) {
                        for (int j = 0; j < teaches.size(); j++) {
                            if (teachList.get(i).getId().equals(teaches.get(j).getId())) {
                                teaches.remove(j);
                            }
                        }
                    }
                }
                for (int k = 0; k < teaches.size(); k++) {
                    Teach teach = teaches.get(k);
                    // Each lecture's date field is set from the integer parsed from the text that
                    // JudgeFormat.dateYearMonthUtil returns for its dateline; non-numeric text
                    // makes parseInt throw.
                    teach.setDate(Integer.parseInt(JudgeFormat.dateYearMonthUtil(teach.getDateline())));
                    teachList.add(teach);
                }
                // The adapter reads teachList directly, so this redraws the merged list.
                teachAdapter.notifyDataSetChanged();
                // Ends the pull animation on the non-empty success path; the empty path ends it
                // before returning.
                pull.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpError error) {
                // A failure ends the refresh, hides the list, shows the fallback text and toasts
                // the error.
                pull.onRefreshComplete();
                noData.setText("示例应用");
                noData.setVisibility(View.VISIBLE);
                pull.setVisibility(View.GONE);
                showToast(error.getMessage());
            }
        });
    }
}
