/*
 * Shows a paged list of teaching records in a pull-to-refresh list and opens a detail screen when
 * a row is tapped. The first page is requested when the activity is created, and each pull goes
 * through addTeachHistoryList. On success, that method appends rows into teachList, the list the
 * adapter draws. The page field is shared by the listeners and the callbacks: it is moved before
 * each request and stepped back on failure. The callback decides whether to clear the list from
 * the page value that was passed to that request.
 */
package cn.norletro.huaxiaapp.fragment.teach;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.teach.HistoryDetailActivity;
import cn.norletro.huaxiaapp.adapter.TeachAdapter;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.PageInfo;
import cn.norletro.huaxiaapp.entityClass.teach.Teach;
import cn.norletro.huaxiaapp.entityClass.teach.TeacherList;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Teaching history list with pull-down reload from page 1 and pull-up paging; requests always send
 * type 1.
 */
public class HistoryFragment extends BaseFragment {

    private PullToRefreshListView pull;
    private TeachAdapter adapter;
    /**
     * Backing list shared with the adapter; rows are cleared and added in place, so the adapter
     * shows them after notifyDataSetChanged.
     */
    private List<Teach> teachList = new ArrayList<>();
    private ResponseData responseData = new ResponseData();
    /**
     * Number of the last page requested; it starts at 1 and the failure path never lowers it below
     * 1.
     */
    private int page = 1;
    private int pagesize = 20;
    private int type = 1;

    private LinearLayout titleLayout;
    private LinearLayout linearLayout;
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teach_fragment_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pull = (PullToRefreshListView) getView().findViewById(R.id.teach_history_pull);
        addTeachHistoryList(page,pagesize,type);
        onRefresh();
        // The adapter wraps teachList itself rather than a copy of it, so later clears and adds in
        // the callback reach the screen.
        adapter = new TeachAdapter(getContext(),teachList,"date");
        pull.setAdapter(adapter);

    }

    private void onRefresh(){
        // BOTH enables pull-down and pull-up, which reach the two OnRefreshListener2 methods
        // below.
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                JudgeFormat.lastPullToReFreshTime(pull);
                page = 1;
                addTeachHistoryList(page,pagesize,type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is advanced before the request; a failed load steps it back.
                page ++;
                addTeachHistoryList(page,pagesize,type);
                // Ends the pull-up animation without waiting for the response; the success and
                // failure callbacks each call onRefreshComplete again.
                pull.onRefreshComplete();
            }
        });
        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(),HistoryDetailActivity.class);
                // Position 0 belongs to the pull-to-refresh header row, so position 1 maps to
                // teachList index 0.
                intent.putExtra("historyTeachDetailId",teachList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * The page parameter shadows the field, so both callbacks read the value this request was sent
     * with, not the field's current value.
     */
    private void addTeachHistoryList(int page,int pageSize, int type){
        responseData.executeTeachHistoryList(page,pageSize,type, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                pull.onRefreshComplete();
                // The response list must hold one TeacherList at index 0 carrying both the rows
                // and the paging info; an empty list throws here.
                TeacherList teacherList = (TeacherList) list.get(0);
                List<Teach> teachs = teacherList.getList();
                PageInfo pageinfo = teacherList.getPageinfo();
                if (page == 1 || page == 0){
                    teachList.clear();
                }
                // With pagecount 5, page 4 and page 5 both change the pull-up label, and only page
                // 5 also removes the loading drawable in the check below.
                if (pageinfo.getPage() >= (pageinfo.getPagecount()-1)){
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                }
                if (pageinfo.getPage() == pageinfo.getPagecount()){
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                    pull.getLoadingLayoutProxy(false,true).setLoadingDrawable(null);
                }
                for (int i = 0; i < teachs.size(); i++) {
                    Teach teach = teachs.get(i);
                    // The date is the dateline run through JudgeFormat.dateYearMonthUtil and then
                    // parsed as an int; a result that is not all digits throws
                    // NumberFormatException.
                    teach.setDate(Integer.parseInt(JudgeFormat.dateYearMonthUtil(teach.getDateline())));
                    teachList.add(teach);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                pull.onRefreshComplete();
                // A failed request for page 3 sets the field back to 2, while a failed page 1
                // leaves the field unchanged.
                if (page > 1) {
                    HistoryFragment.this.page = page - 1;
                }
                showToast(error.getMessage());
            }
        });
    }
}
