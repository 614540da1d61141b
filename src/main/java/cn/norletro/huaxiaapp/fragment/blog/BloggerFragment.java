/*
 * Shows bloggers in a pull-to-refresh grid, loading pages of pagesize entries through ResponseData
 * into bloggerLists, the list the adapter displays. The first page is fetched directly in
 * onActivityCreated. Pulling down reloads page 1 and replaces the list. Pulling up fetches the
 * next page and appends it, after dropping entries whose userid already appears near the end of
 * the list. Tapping a cell opens the detail screen for that entry's userid.
 */
package cn.norletro.huaxiaapp.fragment.blog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.blog.BloggerDetailActivity;
import cn.norletro.huaxiaapp.adapter.BloggerAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.blog.Blogger;
import cn.norletro.huaxiaapp.entityClass.blog.BloggerList;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class BloggerFragment extends BaseFragment {
    private PullToRefreshGridView pull;
    private TextView count;
    private BloggerAdapter bloggerAdapter;
    private View view;
    /**
     * Shared with the adapter, so it is only modified in place and then followed by
     * notifyDataSetChanged.
     */
    private List<Blogger> bloggerLists = new ArrayList<>();
    private ResponseData responseData = new ResponseData();
    private int page = 1;
    private int pagesize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blog_fragment_blogger, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_blogger_head_layout, null);
        count = (TextView) view.findViewById(R.id.blogger_head);
        pull = (PullToRefreshGridView) getView().findViewById(R.id.blogger_pull);
        bloggerAdapter = new BloggerAdapter(getActivity().getBaseContext(), bloggerLists);
        pull.setAdapter(bloggerAdapter);
        // The first load goes straight to addBloggerList instead of through the pull listener, so
        // no refresh time is recorded for it.
        addBloggerList(page, pagesize);
        newsListRefresh();
    }

    public void newsListRefresh() {
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                addBloggerList(page, pagesize);
                JudgeFormat.gridViewLastPullToReFreshTime(pull);
                // Called right after the request is issued, so the indicator hides before the
                // response arrives; onSuccess calls it again.
                pull.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                page++;
                addBloggerList(page, pagesize);
                pull.onRefreshComplete();
            }
        });

        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity().getBaseContext(), BloggerDetailActivity.class);
                // position indexes bloggerLists directly, which relies on grid cells matching list
                // order one to one. The userid is passed under "bloggerDetailId".
                intent.putExtra("bloggerDetailId", bloggerLists.get(position).getUserid());
                startActivity(intent);
            }
        });
    }

    /**
     * Both parameters are final and captured, so the callback uses this request's page and window
     * size.
     */
    private void addBloggerList(final int page, final int pagesize) {
        responseData.executeBloggerList(page, pagesize, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                pull.onRefreshComplete();
                List<Blogger> newBloggers = ((BloggerList) data.get(0)).getList();

                // Page 0 or 1 replaces the list instead of extending it.
                if (page == 0 || page == 1) {
                    bloggerLists.clear();
                }

                // Only the last pagesize existing entries are compared with the new page. With 40
                // entries and pagesize 20, i runs from 39 down to 20. With 15 entries, Math.max
                // keeps the lower bound at 0, so i runs from 14 down to 0. Each compared existing
                // entry needs a non-null userid, because equals is called on it.
                if (bloggerLists.size() > 0) {
                    for (int i = bloggerLists.size() - 1; i >= Math.max(0, bloggerLists.size() - pagesize); i--) {
                        for (int j = 0; j < newBloggers.size(); j++) {
                            if (bloggerLists.get(i).getUserid().equals(newBloggers.get(j).getUserid())) {
                                newBloggers.remove(j);
                            }
                        }
                    }
                    // Whatever survives the userid comparison is appended in response order.
                    for (int k = 0; k < newBloggers.size(); k++) {
                        bloggerLists.add(newBloggers.get(k));
                    }
                } else {
                    // An empty list, after a clear or before any data, takes the page without
                    // filtering.
                    for (int k = 0; k < newBloggers.size(); k++) {
                        bloggerLists.add(newBloggers.get(k));
                    }
                }
                bloggerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                pull.onRefreshComplete();
                // On failure the list stays unchanged, and the page field stays wherever the pull
                // moved it.
                showToast(error.getMessage());
            }
        });
    }
}
