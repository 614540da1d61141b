/*
 * Runs a paged meeting search and shows the results in a pull-to-refresh list, with a "no data"
 * text in its place when there is nothing to show. Each change of the action-bar query text resets
 * to page 1, rebinds the adapter to the shared meetingList and requests results. A pull-down
 * repeats page 1, and a pull-up requests the next page. Every request goes through
 * executeMeetingSearchData, whose success callback clears or extends meetingList, drops repeated
 * ids, sets the list's pull modes from the returned page info and refreshes the adapter. Tapping a
 * row opens DetailActivity with that meeting's id.
 */
package cn.norletro.huaxiaapp.activity.meeting;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.adapter.SortGroupMemberAdapter;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.PageInfo;
import cn.norletro.huaxiaapp.entityClass.meeting.Meeting;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingPageInfo;
import cn.norletro.huaxiaapp.network.ApiHttpClient;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for meetings: typing in the action-bar SearchView reloads the list from page 1,
 * and pull-to-refresh reloads page 1 or fetches the next page.
 */
public class SearchActivity extends BaseActivity {
    /**
     * The one list object the adapter is built on, so clearing or appending here and then calling
     * notifyDataSetChanged is how the screen changes.
     */
    private List<Meeting> meetingList = new ArrayList<Meeting>();
    private SortGroupMemberAdapter sortGroupMemberAdapter;
    private ResponseData responseData = new ResponseData();
    private String searchText;
    private SearchView searchView;
    /**
     * page starts at 0; a text change and a pull-down set it to 1, and 0 and 1 both clear the list
     * before new results are added.
     */
    private int count = 1,page = 0,pagesize = 20;
    private PullToRefreshListView pull;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_search);
        initActionBar("");
        intiView();
        newsListRefresh();
    }

    public void newsListRefresh(){
        //刷新监听
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listPull) {
                // Restarts at page 1 with the last typed text, so the success callback clears
                // meetingList before adding results.
                page = 1;
                JudgeFormat.lastPullToReFreshTime(pull);
                executeMeetingSearchData(page,pagesize,searchText);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listPull) {
                // Advances the shared page field; the success callback appends this page to what
                // is already shown.
                page++;
                executeMeetingSearchData(page,pagesize,searchText);
            }
        });
    }

    private void intiView(){
        pull = (PullToRefreshListView) findViewById(R.id.more_search_pull);
        noData = (TextView) findViewById(R.id.more_search_textView);
        // The list stays hidden until a successful response, so no pull gesture can fire before
        // the first search.
        noData.setVisibility(View.VISIBLE);
        pull.setVisibility(View.GONE);
        System.out.println("  time" + System.currentTimeMillis()/1000);
        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(),DetailActivity.class);
                // The pull-to-refresh header takes row 0 of the wrapped ListView, so row 1 maps to
                // meetingList index 0.
                intent.putExtra("meetingDetailId",meetingList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager =(SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView)searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setQueryHint("查找");
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true marks the close as handled, so SearchView skips its default
                // clearing and collapsing.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting reuses whatever page the field holds, while a text change always
                // starts at page 1.
                executeMeetingSearchData(page, pagesize, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ApiHttpClient apiHttpClient = new ApiHttpClient();
                apiHttpClient.cancleAsyHttpClient();
                page = 1;
                searchText = newText;
                // onSuccess calls notifyDataSetChanged on this adapter, so a text change has to
                // come before any results are shown.
                sortGroupMemberAdapter = new SortGroupMemberAdapter(SearchActivity.this,meetingList);
                pull.setAdapter(sortGroupMemberAdapter);
                executeMeetingSearchData(page, pagesize, newText);
                return false;
            }
        });
        return true;
    }

    public void executeMeetingSearchData(int page, int pagesize, String keyword){
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        responseData.executeMeetingSearch(page, pagesize, keyword, new CustomResponseData() {
            @Override
            public void onSuccess(List response) {
                noData.setVisibility(View.GONE);
                pull.setVisibility(View.VISIBLE);
                List<Meeting> list = new ArrayList<Meeting>();
                PageInfo info = null;
                // An empty response leaves list empty and info null, which counts as no data.
                if (response.size() != 0){
                    list = ((MeetingPageInfo) response.get(0)).getList();
                    info = ((MeetingPageInfo) response.get(0)).getPageinfo();
                }
                // This page is the request's parameter, not the field, so pages 0 and 1 replace
                // the list and later pages extend it.
                if (page == 0 || page == 1) {
                    meetingList.clear();
                }
                if (info == null || info.getDatacount() == 0){
                    noData.setVisibility(View.VISIBLE);
                    pull.setVisibility(View.GONE);
                }else {
                    // With pagecount 3, a response for page 2 only changes the pull-up label to
                    // the all-loaded text.
                    if (info.getPagecount() >= 1 && info.getPage() == info .getPagecount() -1){
                        pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                    }
                    // With pagecount 3, a response for page 3 also hides the loading drawable and
                    // allows only pull-down, until the next request sets BOTH again.
                    if (info.getPage() == info.getPagecount()){
                        pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                        pull.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                // Runs only when more than one page is already shown. For example, with 40 items
                // it compares indices 39 down to 20 against the new page and removes matching ids
                // from the new page.
                if (meetingList.size() > pagesize) {
                    for (int k = meetingList.size() - 1; k >= (meetingList.size() - pagesize); k--) {
                        for (int j = 0; j < list.size(); j++) {
                            if (meetingList.get(k).getId().equals(list.get(j).getId())) {
                                list.remove(j);
                            }
                        }
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    // Each added meeting is stamped with count, which stays 1 in this class.
                    list.get(i).setDate(count);
                    meetingList.add(list.get(i));
                }
                sortGroupMemberAdapter.notifyDataSetChanged();
                pull.onRefreshComplete();

            }

            @Override
            public void onFailure(HttpError error) {
                // On failure the refresh animation stops, the list is hidden and the server
                // message is shown as a toast.
                pull.onRefreshComplete();
                noData.setVisibility(View.VISIBLE);
                pull.setVisibility(View.GONE);
                showToast(error.getMessage());
            }
        });
    }



}
