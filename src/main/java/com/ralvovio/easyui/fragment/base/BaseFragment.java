package com.ralvovio.easyui.fragment.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ralvovio.easyui.util.DensityUtil;
import com.ralvovio.easyui.util.easyUIAppManager;
import com.ralvovio.easyui.view.AutoSwipeRefreshLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Base of the shell's page fragments: the page's bridge web view and url, calls into the page,
 * pull-to-refresh on/off, and the loading view shown while the page loads.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by subclasses. callHandler needs it to be non-null.
     */
    public BridgeWebView bridgeWebView;
    public String myUrl;

    public void initView() {
    }

    public void initEvent() {
    }

    //调用网页里注册的方法
    public void callHandler(String functionId, String data) {
        // The page's reply is ignored, so callers get no result from this call.
        bridgeWebView.callHandler(functionId, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    public void setOpenRefersh(AutoSwipeRefreshLayout swipeRefreshLayout) {
        // dp can't be converted without the application context, so the layout is left unchanged.
        if (easyUIAppManager.geteasyUIAppManager().getApplication() == null) {
            return;
        }
        // The spinner moves from the top edge to 24dp down.
        swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(easyUIAppManager.geteasyUIAppManager().getApplication(), 24));
        swipeRefreshLayout.setEnabled(true);
        // Stops any spinner still showing from a previous refresh.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setCloseRefersh(AutoSwipeRefreshLayout swipeRefreshLayout) {
        if (easyUIAppManager.geteasyUIAppManager().getApplication() == null) {
            return;
        }
        swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(easyUIAppManager.geteasyUIAppManager().getApplication(), 24));
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Shows the loading view until the page has loaded. Only the chrome client is set, so the
     * BridgeWebViewClient that carries the bridge stays in place.
     */
    public void setWebView(BridgeWebView bridgeWebView, final LinearLayout loading) {
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading view shows again whenever a new load reports under 100, for example
                // on reload or navigation.
                loading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
