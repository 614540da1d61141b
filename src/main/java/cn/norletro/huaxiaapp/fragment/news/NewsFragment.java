/*
 * Shows the news tab: a pull-to-refresh list of news items whose first added header is an
 * auto-turning banner of hot images. onActivityCreated finds the views and sizes the bar and the
 * banner. It attaches the banner as a list header before setting the adapter, installs the refresh
 * listeners and then starts a refresh. Each pull-down resets paging to page 1 and reloads both the
 * list and the banner. Each pull-up requests the next page and appends its items, leaving out
 * those already near the list's end. Tapping a banner page or a list row opens DetailActivity with
 * that item's id.
 */
package cn.norletro.huaxiaapp.fragment.news;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.news.DetailActivity;
import cn.norletro.huaxiaapp.adapter.NewsListsAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.NewsList;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业百科  一级界面展示
 */
public class NewsFragment extends BaseFragment{

    private View view = null;
    private ConvenientBanner convenientBanner; //自定义控件

    private NewsListsAdapter newsAdapter;
    private PullToRefreshListView pull;
    private RelativeLayout relativeLayoutBar;
    LinearLayout linearLayoutBack;

    /**
     * Page last requested: pull-down sets it back to 1 and pull-up increments it before asking for
     * more.
     */
    private int page = 1; //列表分页 ，第一页
    private int pageSize = 20;  //列表每一页显示的新闻条数 = 20

    private int limit =  20; //每一次刷新新闻首页，获取的热点图数量 = 20

    /**
     * Replaced by each successful hot-image response; the banner click listener reads it by page
     * position.
     */
    List<NewsList> listPicture = new ArrayList<>(); //热点图
    private ResponseData newsHandler = new ResponseData(); //启动新闻，获取数据
    /**
     * Shared with the adapter; it is changed only in addNewsList's success callback, which then
     * calls notifyDataSetChanged.
     */
    private List<NewsList> newsListsInfo = new ArrayList<>(); //新闻列表


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is inflated apart from the fragment layout and only becomes visible once it
        // is added to the list below.
        view =  LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment_header, null);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);

        relativeLayoutBar = (RelativeLayout) getView().findViewById(R.id.newsFragment_Bar);
        pull = (PullToRefreshListView) getView().findViewById(R.id.pull);

        linearLayoutBack = (LinearLayout) getView().findViewById(R.id.news_back);
        linearLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        getFragmentBar(); //获取界面头部
        getScreen(); //根据屏幕宽度设置图片宽高

        // Added before setAdapter, which older ListView versions require for header views.
        pull.getRefreshableView().addHeaderView(view);

        newsAdapter = new NewsListsAdapter(getActivity().getBaseContext(), newsListsInfo);
        pull.setAdapter(newsAdapter);
        newsListRefresh();
        // Starts the first load through the pull-down listener installed just above, so page 1 and
        // the banner are fetched the same way a user pull would fetch them.
        pull.setRefreshing(); //手动触发下拉刷新,马上拉下来

    }

    //设置图片
    public void setPicture() {
        // Called again after every successful hot-image fetch, rebinding the banner to the current
        // listPicture. The click listener resolves the tapped page against that same list.
        convenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                },
                listPicture)
                //设置指示器的图片和位置
                .setPageIndicator(new int[]{R.mipmap.image_indicator, R.mipmap.image_indicator_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
        .setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("newsListsId",listPicture.get(position).getId());
                startActivity(intent);
            }
        });
    }

    //添加图片
    private void addViewPager( int limit) {
        newsHandler.executeNewsHot(limit, new CustomResponseData() {
            @Override
            public void onSuccess(List o) {
                listPicture.clear();
                // The field now points at the response list itself; setPicture then hands it to
                // the banner. On failure the banner keeps its previous pages.
                listPicture = o;
                setPicture();
            }

            @Override
            public void onFailure(HttpError o) {

            }
        });
    }

    //开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }
    //停止翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    //列表集合，加载新闻
    private void addNewsList(int page, int pagesize) {

        // The page parameter hides the field, so the callback checks the page this request was
        // made for, not whatever the field holds when the response arrives.
        newsHandler.executeNewsList(page, pagesize, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                pull.onRefreshComplete();  //刷新或下拉完成

                // A first-page response replaces the list instead of being appended to it.
                if(page == 0 || page == 1) {
                    newsListsInfo.clear(); //首次加载，清空原有列表
                }

                if(newsListsInfo.size() > 0) {
                    //去掉与列表最后20条重复的新闻
                    int lastListsItem = newsListsInfo.size() -1;
                    // Only the last 20 entries are checked: with 45 items, j runs from 44 down to
                    // 25; with 12 items, Math.max keeps the lower bound at 0 and all 12 are
                    // checked.
                    int lastListsItemEnd = Math.max(0, newsListsInfo.size() - 20);
                    for(int j = lastListsItem;j >=  lastListsItemEnd; j--) {
                        for(int m = 0; m < list.size(); m++ ) {
                            if (newsListsInfo.get(j).getId().equals(((NewsList) list.get(m)).getId())) {
                                list.remove(m);
                            }
                        }
                    }

                    for(int i = 0; i < list.size(); i++) {
                        newsListsInfo.add((NewsList) list.get(i));
                    }
                }   else {  //newsListsInfo为空，不用删除，直接添加
                    for(int i = 0; i < list.size(); i++) {
                        newsListsInfo.add((NewsList) list.get(i));
                    }
                }

                // The adapter holds newsListsInfo, so it redraws from this same list.
                newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError e) {
                pull.onRefreshComplete();
                showToast(e.getMessage());
            }
        });
    }

    //按屏幕宽度以5:3的比例设置图片显示宽高
    private void getScreen() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Height is three fifths of the screen width in integer pixels; for example, a width of
        // 1080 gives 1080*3/5 = 648.
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(width,width*3/5);
        convenientBanner.setLayoutParams(relaParams);
    }

    public void newsListRefresh() {
        // BOTH enables pull-down at the top for refresh and pull-up at the bottom for the next
        // page.
        pull.setMode(PullToRefreshBase.Mode.BOTH);

        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                page = 1;
                JudgeFormat.lastPullToReFreshTime(pull);
                addNewsList(page,pageSize);
                addViewPager(limit);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page advances before the request is sent. onRefreshComplete right after the call
                // hides the footer without waiting for the response, and the callback calls it
                // again when the response arrives.
                page ++;
                addNewsList(page, pageSize);
                pull.onRefreshComplete();

            }
        });

        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // For example, a tap at position 5 maps to index 3 of newsListsInfo.
                intent.putExtra("newsListsId",newsListsInfo.get(position-2).getId());//列表前有下拉头和轮播图两个头部，位置减2
                startActivity(intent);
            }
        });
    }


    //设置自定义actionBar
    public void getFragmentBar() {
        TypedArray actionbarSizeTypedArray =
                getView().getContext().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // The theme's action bar height in pixels, truncated to int; 0 if the theme does not
        // define the attribute.
        int aBarHeight =  (int) actionbarSizeTypedArray.getDimension(0, 0);
        // A TypedArray must be recycled once its values have been read.
        actionbarSizeTypedArray.recycle();

        RelativeLayout.LayoutParams recParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,aBarHeight);
        relativeLayoutBar.setLayoutParams(recParams);
    }

}
