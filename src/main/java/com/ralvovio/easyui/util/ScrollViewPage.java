/*
 * A ViewPager where setScanScroll toggles one flag that both touch methods check before doing
 * anything else.
 */
package com.ralvovio.easyui.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be switched off.
 */
public class ScrollViewPage extends ViewPager {

    private boolean isCanScroll = true;

    public ScrollViewPage(Context context) {
        super(context);
    }

    public ScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is false, the pager neither takes touches from its children nor handles
        // its own, so swipes reach the page content. setCurrentItem can still change pages.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
