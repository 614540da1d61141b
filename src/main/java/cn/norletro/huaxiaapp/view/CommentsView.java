/*
 * A comment section that finds its list in the inflated layout, asks ResponseData for one
 * article's comments and shows them. setData must run first: it looks up listview, which the
 * success callback later fills with a CommentAdapter over the fetched list plus an end item with
 * an empty id. After the adapter is set, the list height is fixed to the sum of its rows so that
 * the list shows in full inside a scrolling parent.
 */
package cn.norletro.huaxiaapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.adapter.CommentAdapter;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.comment.Comment;
import cn.norletro.huaxiaapp.entityClass.comment.CommentInfo;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目的通用评论组件
 */

public class CommentsView extends LinearLayout{

    private CommentListView listview;
    // 评论的Adapter
    private CommentAdapter commentAdapter;
    /**
     * One request helper serves every comment load of this view.
     */
    private ResponseData responseData = new ResponseData();
    private List<CommentInfo> commentInfoList = new ArrayList<>();//评论list

    public CommentsView(Context context) {
        super(context);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    /**
     * 解决嵌套时，listview显示不完的问题
     */
    public static void setListViewHeightBasedOnChildren(CommentListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows are measured with no constraint; three rows of 100 px with a 2 px divider give 300
        // + 2*2 = 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    //    module文章类型; rid文章ID
    public void setData(String module, String rid){
        //添加comments--listview.
        listview = (CommentListView)findViewById(R.id.comments_listview);
        // The success callback uses listview without a null check, so executeDetailData depends on
        // this lookup having run.
        listview.setFocusable(false);

        // 获取评论数据
        executeDetailData(module,rid,"","");
    }

    /**
     * 加载评论信息
     */
    public void executeDetailData(String module, String rid, String infotype, String submodule){

        responseData.executeCommentDetail(module, rid,infotype,submodule, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                // Every loaded list ends with this item, placed after the server comments.
                final CommentInfo endItem = new CommentInfo();
                endItem.setId("");
                // Only the first element of the response is read; when its list is null, the end
                // item is added to the list already held, which starts empty.
                if (((Comment)list.get(0)).getList() != null){
                    commentInfoList = ((Comment)list.get(0)).getList();
                    commentInfoList.add(endItem);
                }else{
                    commentInfoList.add(endItem);
                }

                // A new adapter is built on every load, using the application context.
                commentAdapter = new CommentAdapter(MyApplication.getInstance(), commentInfoList);
                listview.setAdapter(commentAdapter);
                commentAdapter.updateListView(commentInfoList);
                // The height is computed after the adapter is attached, because
                // setListViewHeightBasedOnChildren returns early when there is no adapter.
                setListViewHeightBasedOnChildren(listview);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }

}
