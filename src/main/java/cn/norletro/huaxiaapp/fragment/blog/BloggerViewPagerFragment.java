/*
 * Shows one blogger's articles in a pull-to-refresh list, 20 per request, and opens an article's
 * detail screen when one is tapped. The blogger id comes from the host activity's intent. A pull
 * down reloads page 1 and a pull up asks for the next page, and both go through
 * addBlogArticleList. Its callback merges the new page into articleList, which the adapter shares,
 * and it changes the footer once the server's page info reports one of the last pages.
 */
package cn.norletro.huaxiaapp.fragment.blog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.blog.DetailActivity;
import cn.norletro.huaxiaapp.adapter.BloggerArticleOneAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.PageInfo;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticle;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticleList;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BloggerViewPagerFragment extends BaseFragment{
    private PullToRefreshListView pull;
    private BloggerArticleOneAdapter bloggerArticleAdapter;
    /**
     * page is the last requested page and is shared by both gestures. pagesize is sent with every
     * request and is also the size threshold in the merge step of onSuccess.
     */
    private int page=1,pagesize=20;
    private ResponseData responseData =new ResponseData();
    private List<BlogArticle> articleList =new ArrayList<BlogArticle>();
    private String bloggerId="";
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pull = (PullToRefreshListView) getView().findViewById(R.id.blogger_viewPager_pull);
        // getStringExtra yields null when the intent lacks this extra, and the value is passed on
        // to the request as it is.
        bloggerId =getActivity().getIntent().getStringExtra("bloggerDetailId");
        bloggerArticleAdapter=new BloggerArticleOneAdapter(getActivity().getBaseContext(),articleList);
        pull.setAdapter(bloggerArticleAdapter);
        // The listener is registered before setRefreshing, so the initial refresh reaches
        // onPullDownToRefresh, which loads page 1.
        newsListRefresh();
        pull.setRefreshing();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_view_pager, container, false);
    }
    //下拉刷新上拉加载的手势操作
    public void newsListRefresh(){
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                addBlogArticleList(page,pagesize, bloggerId);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request, so the first pull up asks for page 2.
                // onRefreshComplete is called right after the request is issued.
                page++;
                addBlogArticleList(page,pagesize, bloggerId);
                pull.onRefreshComplete();
            }
        });

        pull.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),DetailActivity.class);
                // The pull-to-refresh list puts its loading header at position 0, so position-1
                // indexes articleList.
                intent.putExtra("blogArticleId",articleList.get(position-1).getId());
                startActivity(intent);
            }
        });
    }
    //网络请求解析加载
    private void addBlogArticleList(int page, int pagesize, final String listId){
        responseData.executeBlogArticleList(page, pagesize, listId, new CustomResponseData() {
            @Override
            public void onSuccess(List result) {
                // The response holds one BlogArticleList at index 0, carrying both the articles
                // and the page info.
                List<BlogArticle> list=((BlogArticleList)result.get(0)).getList();
                PageInfo pageinfo = ((BlogArticleList) result.get(0)).getPageinfo();
                pull.onRefreshComplete();
                // With pagecount 5, receiving page 4 only changes the footer's refreshing label.
                // Receiving page 5 removes the footer drawable and switches to pull-down only, so
                // no pull up can ask for page 6.
                if(pageinfo.getPage()==pageinfo.getPagecount()-1) {
                    pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部数据");
                }else if(pageinfo.getPage()==pageinfo.getPagecount()){
                    pull.getLoadingLayoutProxy(false,true).setLoadingDrawable(null);
                    pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // With fewer than pagesize articles held, the list is cleared and only the new
                // page is shown.
                if (articleList.size() >= pagesize) {
                    // Here page is the method parameter, not the field. Page 0 or 1 clears the
                    // list. A later page keeps it and compares the last nine held articles (with
                    // 40 held, indices 39 down to 31) against the new page, removing matching ids
                    // from the new list before the append.
                    if ((page == 0) || (page == 1)) {
                        // 开始的时候和刷新的时候运行这里
                        articleList.clear();
                    } else {
                        // 之后的上拉加载就这里運行
                        for (int i = articleList.size() - 1; i > articleList
                                .size() - 10; i--) {
                            System.out.println("-----" + list.size());
                            for (int j = 0; j < list.size(); j++) {
                                if (articleList.get(i).getId().equals(
                                        list.get(j).getId())) {
                                    list.remove(j);
                                }
                            }
                        }
                    }
                } else {
                    articleList.clear();
                }
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        articleList.add(list.get(i));
                    }

                }

                // The adapter holds articleList itself, so changing the list in place and notifying
                // is enough.
                bloggerArticleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                // The held list is left as it was; the refresh indicator stops and the error text
                // is shown as a toast.
                pull.onRefreshComplete();
                showToast(error.getMessage());
            }
        });
    }
}
