/*
 * Opens the url passed as "meetingPictureId", which the meeting detail screen sends for http
 * links. It uses a JavaScript-enabled web view inside a pull-to-refresh container that only pulls
 * from the top.
 */
package cn.norletro.huaxiaapp.activity.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 会议详情的图片点击事件，加载需要的图片
 */
public class PictureActivity extends BaseActivity {
    WebView mWebView;
    ActionBar actionBar;
    private PullToRefreshWebView pull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_activity_pincture);
        initActionBar("返回");
        Intent intent=getIntent();
        String url=intent.getStringExtra("meetingPictureId");
        pull=(PullToRefreshWebView)findViewById(R.id.meeting_picture_pull);
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mWebView = pull.getRefreshableView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
        // 设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Until the page finishes, the title stays as set by initActionBar in onCreate.
                initActionBar(view.getTitle());
            }
        });
    }
}
