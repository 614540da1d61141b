/*
 * Shows the study tab: a pull-to-refresh list of study items loaded page by page, plus a search
 * button that opens SearchActivity. A pull-down resets page to 1 and replaces the list. A pull-up
 * fetches the next page and appends the items that are not already among the last pagesize
 * entries. Each response also carries a paging record, whose current page and page count set the
 * footer label and decide whether pull-up stays enabled. Tapping a row opens DetailActivity with
 * that row's id.
 */
package cn.norletro.huaxiaapp.fragment.study;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.study.DetailActivity;
import cn.norletro.huaxiaapp.activity.study.SearchActivity;
import cn.norletro.huaxiaapp.adapter.StudyListsAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.PageInfo;
import cn.norletro.huaxiaapp.entityClass.StudyLists;
import cn.norletro.huaxiaapp.entityClass.StudySearch;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 病理研习  一级界面展示
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener{

    private PullToRefreshListView pull;
    private RelativeLayout relativeLayoutBar;
    private ImageView btnSearch;

    /**
     * Page last requested; reset to 1 on pull-down and incremented before each pull-up request.
     */
    private int page = 1;
    private int pagesize = 20;
    private ResponseData studyHander = new ResponseData();
    /**
     * Shared with the adapter; it is changed only in addStudyList's success callback.
     */
    private List<StudyLists> studyLists = new ArrayList<>();
    private StudyListsAdapter studyListsAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.study_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        relativeLayoutBar = (RelativeLayout) getView().findViewById(R.id.studyFragment_Bar);
        pull = (PullToRefreshListView) getView().findViewById(R.id.study_pull);
        btnSearch = (ImageView) getView().findViewById(R.id.studyFragment_search);
        btnSearch.setOnClickListener(this);

        studyListsAdapter = new StudyListsAdapter();

        getFragmentBar(); //获取界面头部

        // This adapter, built on studyLists, is the one the list uses.
        studyListsAdapter = new StudyListsAdapter(getActivity().getBaseContext(), studyLists);
        pull.setAdapter(studyListsAdapter);
        newsListRefresh();
        pull.setRefreshing(); //手动触发下拉刷新,马上拉下来
    }


    public void newsListRefresh() {
        pull.setMode(PullToRefreshBase.Mode.BOTH);

        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                JudgeFormat.lastPullToReFreshTime(pull);
                addStudyList(page, pagesize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The footer is hidden right after the request is sent; the callback calls
                // onRefreshComplete again when the response arrives.
                page++;
                addStudyList(page,pagesize);
                pull.onRefreshComplete();
            }
        });

        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // For example, a tap at position 1 maps to index 0 of studyLists.
                intent.putExtra("studyListsId", studyLists.get(position-1).getId());//列表前有下拉头部，位置减1
                startActivity(intent);
            }
        });
    }

    private void addStudyList(int page, int pagesize) {
        // The page parameter hides the field, so the callback works with the page this request
        // asked for.
        studyHander.executeStudyList(page, pagesize, new CustomResponseData() {
            @Override
            public void onSuccess(List o) {
                pull.onRefreshComplete();  //刷新或下拉完成

                List<StudySearch> studySearches = o;
                // Only the first element of the response is read; it holds both the page's items
                // and the paging record.
                StudySearch studySearch = studySearches.get(0);
                List<StudyLists> studyListsList = studySearch.getList();
                PageInfo pageinfo = ((StudySearch) o.get(0)).getPageinfo();

                // A page 1 (or 0) response replaces the list instead of appending to it.
                if (page == 0 || page == 1){
                    studyLists.clear();
                }

                // With pagecount 5, the response for page 4 sets the footer's label, and the
                // response for page 5 removes its drawable and limits pulling to the start, so
                // pull-up stays disabled until the mode is set to BOTH again.
                if (pageinfo.getPage() == pageinfo.getPagecount()-1) {
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                }else if (pageinfo.getPage() == pageinfo.getPagecount()) {
                    pull.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                    pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if(studyLists.size() > 0) {
                    //去掉与列表最后一页重复的条目
                    int studyListsItem = studyLists.size() -1;
                    // The window matches one page: with 35 items and pagesize 20, j runs from 34
                    // down to 15.
                    int studyListsItemEnd = Math.max(0, studyLists.size() - pagesize);
                    for(int j = studyListsItem;j >=  studyListsItemEnd; j--) {
                        for(int m = 0; m < studySearches.get(0).getList().size(); m++ ) {
                            if (studyLists.get(j).getId().equals(studyListsList.get(m).getId())) {
                                studyListsList.remove(m);
                            }
                        }
                    }

                    for(int i = 0; i < studyListsList.size(); i++) {
                        studyLists.add(studyListsList.get(i));
                    }
                }   else {  //studyLists为空，不用删除，直接添加
                    for(int i = 0; i < studyListsList.size(); i++) {
                        studyLists.add(studyListsList.get(i));
                    }
                }

                studyListsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError o) {
                pull.onRefreshComplete();
                showToast(o.getMessage());
            }
        });
    }

    //设置自定义actionBar
    public void getFragmentBar() {
        TypedArray actionbarSizeTypedArray =
                getView().getContext().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // The theme's action bar height in pixels, 0 if the theme does not define it; recycle must
        // come after the read.
        int aBarHeight =  (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();

        RelativeLayout.LayoutParams recParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,aBarHeight);
        relativeLayoutBar.setLayoutParams(recParams);
    }

    @Override
    public void onClick(View v) {
        // Only the search icon is registered with this listener, in onActivityCreated.
        switch (v.getId()) {
            case R.id.studyFragment_search:
                Intent intent = new Intent(getActivity().getBaseContext(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
