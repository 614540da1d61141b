/*
 * A SwipeRefreshLayout with only the two standard constructors: one for creating it in code and
 * one for inflating it from XML.
 */
package com.ralvovio.easyui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

//下拉刷新
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    public AutoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
