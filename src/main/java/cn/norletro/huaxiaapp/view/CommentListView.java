/*
 * A list view that measures to the full height of all its rows, so an enclosing scroll view does
 * the scrolling.
 */
package cn.norletro.huaxiaapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 评论列表：嵌在滚动界面中时展开全部条目
 */
public class CommentListView extends ListView {

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound makes ListView measure every row. The shift keeps the size
        // within the bits MeasureSpec reserves for the size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
