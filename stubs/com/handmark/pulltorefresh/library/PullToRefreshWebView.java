/*
 * Stand-in for the handmark Android-PullToRefresh library (not served here): replaces
 * com.handmark.pulltorefresh.library.PullToRefreshWebView. Wraps a real WebView; without a listener
 * of its own, a pull-down reloads the page.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                refreshView.getRefreshableView().reload();
                // Refresh ends at once here, not when the reload finishes as in the library.
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
                refreshView.onRefreshComplete();
            }
        });
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context);
    }
}
