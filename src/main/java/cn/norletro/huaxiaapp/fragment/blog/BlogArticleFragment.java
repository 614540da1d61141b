/*
 * Lists blog articles in a pull-to-refresh list, fetched page by page through ResponseData. One
 * articleList, shared with the adapter, is kept across requests. Pulling down resets the page
 * counter to 1, and the response replaces the list. Pulling up advances the counter, and the
 * response is appended. The page metadata in each response decides when pull-up loading stops.
 */
package cn.norletro.huaxiaapp.fragment.blog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.adapter.BloggerArticleAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.PageInfo;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticle;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticleList;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BlogArticleFragment extends BaseFragment {
    private PullToRefreshListView pull;
    /**
     * Number of the last page requested; a pull-down sets it back to 1.
     */
    private int page = 1;
    private String userid = "";
    private int pagesize = 20;
    private BloggerArticleAdapter bloggerArticleAdapter;
    private ResponseData responseData = new ResponseData();
    /**
     * This same instance is handed to the adapter, so it is only changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<BlogArticle> articleList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blog_fragment_article, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pull = (PullToRefreshListView) getView().findViewById(R.id.blog_article_pull);
        bloggerArticleAdapter = new BloggerArticleAdapter(getActivity().getBaseContext(), articleList);
        pull.setAdapter(bloggerArticleAdapter);
        // The listener is set before setRefreshing, so the refresh it starts has a handler that
        // loads page 1.
        newsListRefresh();
        pull.setRefreshing();
    }

    public void newsListRefresh() {
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                JudgeFormat.lastPullToReFreshTime(pull);
                addBlogArticleList(page, pagesize, userid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter advances before the request, and onRefreshComplete hides the footer
                // at once, before data arrives; onSuccess calls it again later.
                page++;
                addBlogArticleList(page, pagesize, userid);
                pull.onRefreshComplete();
            }
        });
    }

    /**
     * page is final and captured, so the callback clears or appends according to the page this
     * request asked for, even if the field has moved since.
     */
    private void addBlogArticleList(final int page, int pagesize, String userid) {

        responseData.executeBlogArticleList(page, pagesize, userid, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                // Expects the first element of data to be a BlogArticleList; its list and page
                // info drive everything below.
                List<BlogArticle> blogArticleLists = ((BlogArticleList) data.get(0)).getList();
                PageInfo pageinfo = ((BlogArticleList) data.get(0)).getPageinfo();

                pull.onRefreshComplete();

                // Example with pagecount 5: the response for page 4 changes the footer's
                // refreshing label, and the response for page 5 removes the footer drawable and
                // allows only pull-down, so no page 6 is requested.
                if (pageinfo.getPage() == pageinfo.getPagecount() - 1) {
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                } else if (pageinfo.getPage() == pageinfo.getPagecount()) {
                    pull.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                    pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // Page 0 or 1 is a fresh load, so the old rows are dropped before the new ones are
                // added.
                if (page == 0 || page == 1) {
                    articleList.clear();
                }

                for (int i = 0; i < blogArticleLists.size(); i++) {
                    articleList.add(blogArticleLists.get(i));
                }

                bloggerArticleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                pull.onRefreshComplete();
                // On failure the list stays unchanged, and a page counter advanced by a pull-up
                // stays advanced.
                showToast(error.getMessage());
            }
        });
    }
}
