package cn.norletro.huaxiaapp.activity.x5.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 播放视频的 WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    //暂停页面里正在播放的视频
    public void pauseVideo() {
        loadUrl("javascript:try{var videos=document.getElementsByTagName('video');for(var i=0;i<videos.length;i++){videos[i].pause();}}catch(e){}");
    }
}
