/*
 * Lists literature entries in a pull-to-refresh list, 20 per request, and opens the literature
 * detail screen for a tapped entry. Both gestures go through addLiteratureList: a pull down resets
 * page to 1, and a pull up advances it. The callback merges the result into literatureLists, which
 * the adapter displays.
 */
package cn.norletro.huaxiaapp.fragment.literature;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.literature.DetailActivity;
import cn.norletro.huaxiaapp.adapter.LiteratureAdapter;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.LiteratureList;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LiteratureFragment extends BaseFragment{
    private PullToRefreshListView pull;
    private LiteratureAdapter literatureAdapter;
    /**
     * magzineid stays 0 and is sent with every literature request.
     */
    private int page=1,magzineid=0,pagesize=20;
    private ResponseData responseData =new ResponseData();
    private List<LiteratureList> literatureLists =new ArrayList<LiteratureList>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pull = (PullToRefreshListView) getView().findViewById(R.id.LiteratureFragment_pull);
        literatureAdapter=new LiteratureAdapter(getActivity().getBaseContext(),literatureLists);
        pull.setAdapter(literatureAdapter);
        newsListRefresh();
        // The listener is already registered, so this initial refresh reaches onPullDownToRefresh
        // and loads page 1.
        pull.setRefreshing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_literature, container, false);
    }

    //下拉刷新上拉加载的手势操作
    public void newsListRefresh(){
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                JudgeFormat.lastPullToReFreshTime(pull);
                addLiteratureList(page, pagesize);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The first pull up asks for page 2. onRefreshComplete is called right after the
                // request is issued.
                page++;
                addLiteratureList(page, pagesize);
                pull.onRefreshComplete();
            }
        });

        pull.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MyApplication.getInstance(),DetailActivity.class);
                // Position 0 is the list's pull header, so position-1 indexes literatureLists.
                intent.putExtra("literatureId",literatureLists.get(position-1).getId());
                startActivity(intent);

            }
        });
    }
    //网络请求解析加载
    private void addLiteratureList(int page, int pagesize){
        responseData.executeLiteratureList(page, pagesize, magzineid, new CustomResponseData() {
            @Override
            public void onSuccess(List result) {
                pull.onRefreshComplete();
                // Here page is the method parameter. Pages 0 and 1 start from an empty list, so
                // the result replaces what was shown.
                if (page == 0 || page == 1) {
                    literatureLists.clear();
                }
                if(literatureLists.size()>0) {

                    // Checks at most the last 20 held entries, and Math.max keeps the index from
                    // going below 0. With 5 held it checks indices 4 to 0; with 40 held it checks
                    // 39 to 20. Result entries with a matching id are removed before the append.
                    for (int i = literatureLists.size() - 1; i >= Math.max(0, literatureLists.size() - 20); i--) {
                        for (int j = 0; j < result.size(); j++) {
                            if (literatureLists.get(i).getId().equals(((LiteratureList) result.get(j)).getId()))
                                result.remove(j);
                        }
                    }
                    for (int i = 0; i < result.size(); i++) {
                        literatureLists.add((LiteratureList) result.get(i));
                    }
                }else {
                    // With nothing held there is nothing to compare against, so every result entry
                    // is appended in order.
                    for (int i = 0; i < result.size(); i++) {
                        literatureLists.add((LiteratureList) result.get(i));
                    }
                }
                literatureAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                // Held entries stay unchanged; the refresh indicator stops and the error text is
                // shown.
                pull.onRefreshComplete();
                showToast(error.getMessage());
            }
        });
    }
}
