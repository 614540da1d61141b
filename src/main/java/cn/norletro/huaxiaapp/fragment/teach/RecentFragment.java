/*
 * Shows the recent teaching list in a pull-to-refresh list, using the same request, paging and
 * detail-screen flow as the history list but sending type 0 and using its own adapter. When the
 * list is rebuilt, it starts with the response's today entry, followed by that page's rows. Before
 * rows are appended, any fetched row whose id already appears in teachList is dropped, so today's
 * entry and earlier pages do not show twice. The rebuild decision reads the page field at the
 * moment the response arrives, not the page the request was sent with.
 */
package cn.norletro.huaxiaapp.fragment.teach;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.teach.HistoryDetailActivity;
import cn.norletro.huaxiaapp.adapter.TeachRecentAdapter;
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

public class RecentFragment extends BaseFragment {

    private PullToRefreshListView pull;
    private TeachRecentAdapter adapter;
    private List<Teach> teachList = new ArrayList<>();
    private ResponseData responseData = new ResponseData();
    private int page = 1;
    private int pagesize = 20;
    /**
     * Every request from this fragment sends this value unchanged.
     */
    private int type = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teach_fragment_recent, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pull = (PullToRefreshListView) getView().findViewById(R.id.teach_recent_pull);
        addRecentTeachList(page,pagesize,type);
        onRefresh();
        // Wraps teachList itself, so the callback's clears and adds show after
        // notifyDataSetChanged.
        adapter = new TeachRecentAdapter(getContext(),teachList);
        pull.setAdapter(adapter);
    }

    private void onRefresh(){
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is reset before the request so the success callback sees 1 and rebuilds the
                // list.
                page = 1;
                JudgeFormat.lastPullToReFreshTime(pull);
                addRecentTeachList(page,pagesize,type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page ++;
                addRecentTeachList(page,pagesize,type);
                // Ends the pull-up animation at once; the callbacks end it again when the response
                // comes back.
                pull.onRefreshComplete();
            }
        });
        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(),HistoryDetailActivity.class);
                // Position 0 is the pull-to-refresh header row, so list positions are shifted down
                // by one to index teachList.
                intent.putExtra("historyTeachDetailId",teachList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * The page parameter shadows the field: onSuccess names the field explicitly through
     * RecentFragment.this, while onFailure reads this parameter.
     */
    private void addRecentTeachList(int page,int pageSize, int type){
        responseData.executeRecentTeachList(page,pageSize,type, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                pull.onRefreshComplete();
                TeacherList teacherList = (TeacherList) list.get(0);
                PageInfo pageinfo = teacherList.getPageinfo();
                // Today's entry comes from the same TeacherList as the rows and is placed at index
                // 0 only when the list is rebuilt.
                Teach today = teacherList.getToday();
                List<Teach> teachs = teacherList.getList();
                if (RecentFragment.this.page == 1 || RecentFragment.this.page == 0){
                    teachList.clear();
                    teachList.add(today);
                }
                // Uses the same thresholds as the history list: page pagecount-1 changes the
                // label, and the last page also drops the drawable.
                if (pageinfo.getPage() >= (pageinfo.getPagecount()-1)){
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                }
                if (pageinfo.getPage() == pageinfo.getPagecount()){
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                    pull.getLoadingLayoutProxy(false,true).setLoadingDrawable(null);
                }
                // drop fetched entries that are already in the list
                if (teachList.size() > 0){
                    // Compares every row already in teachList with every fetched row by
                    // getId().equals and removes the fetched copy; with today's id 7 and fetched
                    // ids 7 and 8, only 8 is appended. A row in teachList with a null id throws
                    // here.
                    for (int i = 0; i < teachList.size(); i++) {
                        for (int j = 0; j < teachs.size(); j++) {
                            if (teachList.get(i).getId().equals(teachs.get(j).getId())) {
                                teachs.remove(j);
                            }
                        }
                    }
                }
                for (int i = 0; i < teachs.size(); i++) {
                    Teach teach = teachs.get(i);
                    teachList.add(teach);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                pull.onRefreshComplete();
                // A failed pull-up is asked for again by the next one.
                if (page > 1) {
                    RecentFragment.this.page = page - 1;
                }
                showToast(error.getMessage());
            }
        });
    }
}
