/*
 * A pull-to-refresh layout whose pull gesture is governed by a view set from outside rather than
 * by its direct child.
 */
package cn.norletro.huaxiaapp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新：只在指定的内容视图（如网页）滚到顶部时才可下拉
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private View viewGroup;

    public AutoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        // canScrollVertically(-1) is true while that view can still scroll up, and that blocks the
        // pull. With no view set, the default child check applies.
        if (viewGroup != null) {
            return viewGroup.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
