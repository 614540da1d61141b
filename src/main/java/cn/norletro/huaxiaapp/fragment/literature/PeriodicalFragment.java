/*
 * Shows periodicals in a pull-to-refresh grid and opens the magazine list for a tapped periodical.
 * Only pulling down is enabled. Each response replaces the whole grid content, and the page field
 * only ever holds 1.
 */
package cn.norletro.huaxiaapp.fragment.literature;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.literature.MagazineListActivity;
import cn.norletro.huaxiaapp.adapter.PeriodicalAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.PeriodicalList;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class PeriodicalFragment extends BaseFragment {
    private PullToRefreshGridView pull;
    private PeriodicalAdapter periodicalAdapter;
    private List<PeriodicalList> periodicalLists=new ArrayList<>();
    private ResponseData responseData=new ResponseData();
    private int page=1,pagesize=20;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pull = (PullToRefreshGridView) getView().findViewById(R.id.PeriodicalFragment_pull);
        periodicalAdapter=new PeriodicalAdapter(getActivity().getBaseContext(),periodicalLists);
        pull.setAdapter(periodicalAdapter);
        // Loads page 1 directly, since no setRefreshing call is made here to trigger the listener.
        // The listener is registered just after this.
        addLiteratureList(page, pagesize);
        newsListRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_periodical, container, false);
    }

    //下拉刷新上拉加载的手势操作
    public void newsListRefresh(){
        // Pull-down only, so the empty onPullUpToRefresh is not reached.
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                JudgeFormat.gridViewLastPullToReFreshTime(pull);
                addLiteratureList(page, pagesize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),MagazineListActivity.class);
                // A grid has no pull header at position 0, so position indexes periodicalLists
                // directly. The id goes to MagazineListActivity under "literatureListsId".
                intent.putExtra("literatureListsId",periodicalLists.get(position).getId());
                startActivity(intent);
            }
        });
    }
    //网络请求解析加载
    private void addLiteratureList(int page, int pagesize){
        responseData.executePeriodicalList(page, pagesize, new CustomResponseData() {
            @Override
            public void onSuccess(List result) {
                pull.onRefreshComplete();
                // Each success clears the list first, so the grid shows only the latest response.
                periodicalLists.clear();
                for(int i=0; i<result.size(); i++){
                    periodicalLists.add((PeriodicalList) result.get(i));
                }
                periodicalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                // The current grid content stays; the refresh indicator stops and the error text
                // is shown.
                pull.onRefreshComplete();
                showToast(error.getMessage());
            }
        });
    }
}
