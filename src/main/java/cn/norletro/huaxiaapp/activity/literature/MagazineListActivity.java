/*
 * Shows one magazine's articles as a paged pull-to-refresh list. Pulling down reloads page 1 and
 * pulling up asks for the next page, both through addLiteratureList. Its success callback merges
 * each reply into studyLists, the list the adapter also holds, and redraws. Tapping a row opens
 * the detail screen for that article's id.
 */
package cn.norletro.huaxiaapp.activity.literature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.adapter.LiteratureAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.LiteratureList;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志文献列表
 */
public class MagazineListActivity extends BaseActivity{
    /**
     * page is the next page to request and starts at 1. magzineid stays 0 when the intent has no
     * id. pagesize is both the request size and the number of trailing rows checked for
     * duplicates.
     */
    private int page = 1, magzineid = 0, pagesize = 20;
    private PullToRefreshListView pull;
    private ResponseData responseData = new ResponseData();
    private List<LiteratureList> studyLists = new ArrayList<>();
    private LiteratureAdapter literatureAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.literature_activity_magazine);
        initActionBar("返回");
        Intent intent = getIntent();
        if(intent.getStringExtra("literatureListsId")!=null){
            // The id comes as a string extra; a non-numeric value makes parseInt throw
            // NumberFormatException.
            magzineid=Integer.parseInt(intent.getStringExtra("literatureListsId"));
        }
        pull = (PullToRefreshListView) findViewById(R.id.literature_detail_pull);
        literatureAdapter = new LiteratureAdapter(getBaseContext(), studyLists);
        pull.setAdapter(literatureAdapter);
        // The listeners must be set before setRefreshing, because nothing else requests the first
        // page; the refresh that call starts is what reaches the handler.
        newsListRefresh();
        pull.setRefreshing();
    }

    /*
   获取和处理NewsLis
    */
    public void newsListRefresh() {
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success callback clear the list instead of appending to
                // it.
                page = 1;
                addLiteratureList(page, pagesize, magzineid);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The field advances before the request and is not rolled back, so the next
                // pull-up asks for the page after this one even if this request fails.
                page++;
                addLiteratureList(page, pagesize, magzineid);
                pull.onRefreshComplete();
            }
        });
        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MagazineListActivity.this, DetailActivity.class);
                // position counts the header row the pull-to-refresh list puts before the data, so
                // the first article is position 1; hence the minus one.
                intent.putExtra("literatureId", studyLists.get(position - 1).getId());
                MagazineListActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * The final page parameter is captured at request time and shadows the field, so each reply is
     * judged by the page it was requested for.
     */
    private void addLiteratureList(final int page, int pageSize, int magazineId) {
        responseData.executeLiteratureList(page, pageSize, magazineId, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                pull.onRefreshComplete();
                // The title comes from the first item; an empty page (past the last one) keeps it.
                if (list.size() > 0) {
                    initActionBar(""+((LiteratureList) list.get(0)).getMagazine().getTitle());
                }
                if (page == 0 || page == 1) {
                    studyLists.clear();
                }
                //过滤重复列表
                if (studyLists.size() > 0) {
                    // Only the newest pagesize rows are compared. With 45 rows held and pagesize
                    // 20, indices 44 down to 25 are checked. Matching ids are removed from the
                    // incoming list, not from studyLists.
                    for (int i = studyLists.size() - 1; i >= Math.max(0, studyLists.size() - pagesize); i--) {
                        for (int j = 0; j < list.size(); j++) {
                            if (studyLists.get(i).getId().equals(((LiteratureList) list.get(j)).getId()) == true) {
                                list.remove(j);
                            }
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        studyLists.add((LiteratureList) list.get(i));
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        studyLists.add((LiteratureList) list.get(i));
                    }
                }
                literatureAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                pull.onRefreshComplete();
                showToast(error.getMessage());
            }
        });
    }
}
