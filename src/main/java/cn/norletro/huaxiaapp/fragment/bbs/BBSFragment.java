/*
 * Shows the forum main page in a bridge web view, whose JavaScript handlers Java can call, with
 * pull-to-refresh around it. onActivityCreated finds the views and then builds a helper page
 * object that configures the web view and receives activity results. It then installs a client
 * that stops the refresh spinner and serves selected local image files. A broadcast with the
 * refresh action reloads the page while the view exists. The search icon opens a separate search
 * screen.
 */
package cn.norletro.huaxiaapp.fragment.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.bbs.SearchActivity;
import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.util.FileUtil;
import cn.norletro.huaxiaapp.view.AutoSwipeRefreshLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;

public class BBSFragment extends BaseFragment implements View.OnClickListener {
    public BridgeWebView bridgeWebView;
    private BaseWebViewActivity page;//注册标签页网页方法的对象
    public AutoSwipeRefreshLayout autoSwipeRefreshLayout;
    private ImageView imgSearch;
    public JSONArray js;
    private MyBroadcastReciver receiver;

    /**
     * Only used in onResume.
     */
    FileUtil fileUtil = new FileUtil();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_bbs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because addIntiBatTitle reads bridgeWebView and
        // autoSwipeRefreshLayout, which initView assigns.
        initView();
        addIntiBatTitle();
        IntentFilter intentFilter = new IntentFilter("huaxiaRefersh");
        receiver = new MyBroadcastReciver();
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated. Each new view registers a fresh
        // receiver, so each destroyed view must remove its own.
        getActivity().unregisterReceiver(receiver);
    }

    public void initView() {
        autoSwipeRefreshLayout = (AutoSwipeRefreshLayout) getView().findViewById(R.id.base_fragment_swipeRefreshLayout);
        bridgeWebView = (BridgeWebView) getView().findViewById(R.id.base_fragment_bridgeWebView);

        imgSearch = (ImageView) getView().findViewById(R.id.base_fragment_search);
        imgSearch.setOnClickListener(this);

        setOpenRefersh(autoSwipeRefreshLayout);
    }


    /**
     * Sends data to a JavaScript handler that the page registered under handlerName; the page's
     * reply is received and ignored.
     */
    public void closeCallHandler(String handlerName, String data) {
        //调用网页中注册的js方法
        bridgeWebView.callHandler(handlerName, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    public void addIntiBatTitle() {
        String url = Router.baseBbsUrl + "p=main&f=app";
        page = new BaseWebViewActivity() {
            //此对象不是启动的界面：相册、相机（及经startActivity的图片浏览、天瑞镜）由标签页启动，结果经onActivityResult交回
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                BBSFragment.this.startActivityForResult(intent, requestCode);
            }
        };
        page.progressBar = (LinearLayout) getView().findViewById(R.id.bbs_detail_linearLayout);
        page.setWebView(url, autoSwipeRefreshLayout, bridgeWebView);

        // Set after setWebView, so this client replaces any client installed there. It extends
        // BridgeWebViewClient so the JS bridge keeps handling its messages.
        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including reloads triggered by the broadcast, so
                // the spinner never stays on after a load.
                autoSwipeRefreshLayout.setRefreshing(false);
            }

            //将 https://ralvovio/ 后面的本地路径作为图片返回（只限经相册或相机交给页面的图片）
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // Split on the fixed prefix. A URL starting with it yields an empty first element
                // and the local path as element 1, for example prefix + "a/b.png" gives ["",
                // "a/b.png"]. URLs without the prefix yield one element and fall through to null.
                String[] strings = url.split("https://ralvovio/");
                if (strings.length >= 2 && BaseWebViewActivity.isLocalImagePath(strings[1])) {
                    try {
                        // 加载本地图片
                        File imgFile = new File(strings[1]);
                        FileInputStream fis = new FileInputStream(imgFile);
                        // The stream is always labelled image/png, whatever the file's real
                        // format; the WebView reads and consumes it.
                        return new WebResourceResponse("image/png", "UTF-8", fis);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing or unreadable file returns null, so the WebView tries to fetch
                        // the URL itself.
                        return null;
                    }
                }
                // Null hands every other request back to the WebView's normal loading.
                return null;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_fragment_search) {
            Intent intent = new Intent(MyApplication.getInstance(), SearchActivity.class);
            intent.putExtra("url", Router.baseBbsUrl + "p=search&f=app");
            intent.putExtra("title", "搜索");
            startActivity(intent);
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check repeats the filter's action string, so both must stay identical; other
            // actions are ignored.
            if (intent.getAction().equals("huaxiaRefersh")) {
                bridgeWebView.reload();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to page, which is only assigned in addIntiBatTitle during
        // onActivityCreated.
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        fileUtil.UnzipAssets();
    }
}
