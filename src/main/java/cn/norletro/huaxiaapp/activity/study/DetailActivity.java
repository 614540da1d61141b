package cn.norletro.huaxiaapp.activity.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.ShareBaseActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.activity.x5.utils.WebViewJavaScriptFunction;
import cn.norletro.huaxiaapp.activity.x5.utils.X5WebView;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.StudyDetail;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.DensityUtil;
import cn.norletro.huaxiaapp.util.FileUtil;
import cn.norletro.huaxiaapp.util.JavaScriptClass;
import cn.norletro.huaxiaapp.util.MD5;
import cn.norletro.huaxiaapp.util.MyPopupWindow;
import cn.norletro.huaxiaapp.util.NetworkUtils;
import cn.norletro.huaxiaapp.util.ShowShare;
import cn.norletro.huaxiaapp.util.TokenUtil;
import cn.norletro.huaxiaapp.view.CommentsView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 学习详情 */
public class DetailActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Body view; its page is loaded only in the fetch's onSuccess, right after detail is set, so
     * its page callbacks below find detail filled.
     */
    private BridgeWebView webView;
    private X5WebView tencentWebView;
    private ResponseData studyHandler = new ResponseData();
    /**
     * Null until the first successful fetch; replaced on every later success (retry or login
     * broadcast).
     */
    private StudyDetail detail;
    private NetworkUtils networkUtils = new NetworkUtils();
    private JavaScriptClass javaScriptClass = new JavaScriptClass();
    private ImageView commentImg;
    private RelativeLayout relativeLayout, relativeLayoutBar;
    private LinearLayout linearLayoutBack;
    // 评论模块
    private CommentsView cf;
    // 从首页传进来的学习id
    private int studyListsId = 0;
    /**
     * All three stay null until onSuccess builds them, which is why onReceivedError checks
     * playerZipUrl before falling back.
     */
    private String playerUrl, playerZipUrl, playerAssetsUrl;
    private TextView again;
    /**
     * Rebuilt from scratch on every onPageStarted of the body view, so repeated loads never
     * accumulate old entries.
     */
    private List<Map> listMap;
    /**
     * Created once; its null check keeps onStart from registering twice and lets onDestroy
     * unregister only what was registered.
     */
    private MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window flag is set before setContentView so the first layout pass already
        // has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.study_activity_detail);
        // Order matters: initView finds again and webView, and initWebView finds tencentWebView,
        // before initEvent may hide them. setViewActivity runs before initEvent reads the intent,
        // so it still sees studyListsId as 0.
        initView();
        hintActionBar();
        setViewActivity(0);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // 初始化x5 webview
        initWebView();
        // 加载网络页面 有网络显示，没网络不显示
        initEvent();
    }

    public void initWebView() {
        // The view must be found before getX5PlayerScreen, which sets its layout params.
        tencentWebView = (X5WebView) findViewById(R.id.tencent_web_view);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        tencentWebView.setDrawingCacheEnabled(true);
        tencentWebView.setHorizontalScrollBarEnabled(false); //水平不显示小方块
        tencentWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        getX5PlayerScreen();
        // 给webView加上WebViewClient()方法
        tencentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The packaged copy is the fallback, once playerZipUrl has been set in onSuccess.
                // Errors before the detail data arrives, and errors of the packaged copy itself,
                // leave the view as it is.
                if (!TextUtils.isEmpty(playerZipUrl) && !failingUrl.startsWith("file:///android_asset/")) {
                    tencentWebView.loadUrl(playerZipUrl);
                }
            }

            // 链接在当前webView中加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same view; returning true stops the system from
                // handing it to an external browser.
                view.loadUrl(url);
                return true;
            };

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            };

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

                // 500 ms after each finished page the player page's appbridgePlayVideo is called;
                // the try/catch inside the script means a page without that function is ignored
                // without a script error.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tencentWebView.loadUrl("javascript:try{appbridgePlayVideo();}catch(e){}");

                    }
                }, 500);
            }
        });


        // Exposed to page script as window.Android; only the methods marked @JavascriptInterface
        // can be called from the page, so onJsFunctionCalled is not reachable from script.
        tencentWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }

            @Override
            public void onJsFunctionCalled(String tag) {
            }
        },"Android");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The super call sits inside the try, so any exception while handling the change is
        // printed instead of ending the activity.
        try {
            super.onConfigurationChanged(newConfig);

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else {
                int currentSceeen = this.getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four mode methods differ only in the bundle values: X5 full screen (false, false, 2),
     * custom (true, false, 2), lite window (false, false, 2) and page video (false, false, 1);
     * each also logs and shows a toast.
     */
    private void enableX5FullscreenFunc() {
        Log.i("jsToAndroid", "enableX5FullscreenFunc happend!");
        Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
        Bundle data = new Bundle();

        data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

        data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
    }

    private void disableX5FullscreenFunc() {
        Log.i("jsToAndroid", "disableX5FullscreenFunc happend!");
        Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();

        Bundle data = new Bundle();

        data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏

        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

        data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
    }

    private void enableLiteWndFunc() {
        Log.i("jsToAndroid", "enableLiteWndFunc happend!");
        Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
        Bundle data = new Bundle();

        data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

        data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
    }

    private void enablePageVideoFunc() {
        Log.i("jsToAndroid", "enablePageVideoFunc happend!");
        Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();

        Bundle data = new Bundle();

        data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

        data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放
    }

    private void initEvent() {
        // A missing or empty extra leaves studyListsId at 0. Text that is not a number, such as
        // "abc", makes parseInt throw NumberFormatException during onCreate.
        Intent intent = getIntent();
        if (intent.getStringExtra("studyListsId") != null && !intent.getStringExtra("studyListsId").isEmpty()) {
            studyListsId = Integer.parseInt(intent.getStringExtra("studyListsId"));
        }
        // 判断网络是否可用，不可用显示没有网络，可用则正常访问
        if (!networkUtils.isNetworkAvailable(this)) {
            // 设置再试一次不可见
            again.setVisibility(View.GONE);
            // 设置站点不可见
            webView.setVisibility(View.GONE);
            tencentWebView.setVisibility(View.GONE);
            // 文字提示当前网络连接失败
            showToast("网络连接失败,请检查网络是否连接");
            // Offline, no fetch is made and the retry text stays hidden, so nothing on screen
            // offers another try.
            return;
        }
        // 加载学习详情数据
        executeDetailData(studyListsId);

    }

    public void initView() {
        // 再试一次
        again = (TextView) findViewById(R.id.again_text);
        webView = (BridgeWebView) findViewById(R.id.studyListsInfo_webView);
        linearLayoutBack = (LinearLayout) findViewById(R.id.study_linear_back);
        relativeLayout = (RelativeLayout) findViewById(R.id.study_detail_relayout);
        relativeLayoutBar = (RelativeLayout) this.findViewById(R.id.study_activity_fragment);
        // mutate() gives this view its own drawable state, so setting alpha 0 does not change
        // other views that share the same background resource.
        Drawable background = relativeLayoutBar.getBackground().mutate();
        background.setAlpha(0);
        // 再试一次
        again.setOnClickListener(this);
        // 返回事件
        linearLayoutBack.setOnClickListener(this);
        // 获取webView设置
        WebSettings mWebSettings = webView.getSettings();
        // 设置JavaScript可用
        mWebSettings.setJavaScriptEnabled(true);
        // 解码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // Messages sent from page script without a handler name go to DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        // 点击图片时打开图片浏览
        webView.registerHandler("showPhotoBrowser", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge payload string is passed unchanged to the image viewer as the "data"
                // extra.
                Intent intent = new Intent(DetailActivity.this, PinchImageActivity.class);
                intent.putExtra("data", data);
                DetailActivity.this.startActivity(intent);
            }
        });

        // 设置不调用系统浏览器
        webViewClient();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册广播：只在第一次 onStart 注册（停止时登录也要收到），onDestroy 注销
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
            // Registered on the application context with the same receiver object for both
            // filters, and removed by the single unregister in onDestroy.
            getApplicationContext().registerReceiver(receiver, new IntentFilter("huaXiaLogin"));
            getApplicationContext().registerReceiver(receiver, new IntentFilter(
                    "android.net.conn.CONNECTIVITY_CHANGE"));
        }
        // 在activity里面使用CommentsView
        addComment();
    }
    /**
     * 设置播放器画面尺寸（宽高比4:3）
     */
    private void getX5PlayerScreen(){
        // Example: a width of 1080 px gives a player of 1080 x 810 px; the height comes from width
        // alone, so the screen height plays no part.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth*3/4);
        tencentWebView.setLayoutParams(params);
    }

    /**
     * 操作数据列表
     *
     * @param ids
     */
    public void executeDetailData(int ids) {
        // 设置再试一次不可见
        again.setVisibility(View.GONE);
        // Both views are shown before the request, so a failure has to hide them again, which
        // hintCommentImg does.
        webView.setVisibility(View.VISIBLE);
        tencentWebView.setVisibility(View.VISIBLE);
        // 执行数据
        studyHandler.executeStudyDetail(ids, new CustomResponseData() {

            @Override
            public void onSuccess(List list) {
                // Only the first element is used; an empty list throws IndexOutOfBoundsException
                // inside the callback.
                detail = (StudyDetail) list.get(0);
                // 分享内容
                String shareTitle = detail.getTitle();
                // The share description reuses the title.
                String shareDescription = detail.getTitle();
                String sharUrl = detail.getMurl();
                ShowShare.setShareTitle(shareTitle, shareDescription, sharUrl,
                        getShareImg(detail.getImg(), detail.getImgs()));
                // 加载详情正文
                webView.loadDataWithBaseURL("file:///android_asset/",
                        javaScriptClass.getWebViewBodyStudyDetail(detail), "text/html", "UTF-8",
                        null);
                tencentWebView.setVisibility(View.VISIBLE);
                if (networkUtils.is3G(getBaseContext())) {
                    showToast("当前数据连接状态");
                }

                /*将pxWidth转换为dp*/
                float pxWidth = getResources().getDisplayMetrics().widthPixels*3/4;
                float dpWidth = DensityUtil.px2dip(getApplicationContext(), pxWidth);
                // The stream URL is built from the detail's pptvid; the player page URLs pass it,
                // the image and the title as query parameters.
                playerUrl = "http://player.pptvyun.com/svc/m3u8player/pl/" + detail.getPptvid() + ".m3u8";
                playerZipUrl = "file:///android_asset/player.html?vIosurl=" + playerUrl + "&vAndroidurl=" + playerUrl + "&vPic=" + detail.getImg() + "&vTitle=" + detail.getTitle();
                playerAssetsUrl = "file:///data/data/cn.norletro.huaxiaapp/cache/html/player/player.html?vIosurl=" + playerUrl + "&vAndroidurl=" + playerUrl + "&vPic=" + detail.getImg() + "&vTitle=" + detail.getTitle();
                // The copy under the app cache directory is loaded. If it fails, onReceivedError
                // loads the packaged copy (playerZipUrl).
                tencentWebView.loadUrl(playerAssetsUrl);
                // Prints the stream URL to standard output on each successful fetch.
                System.out.println("============="+playerUrl);

                // 显示评论
                showCommentImg();
            }

            @Override
            public void onFailure(HttpError error) {
                // 设置再试一次可见
                again.setVisibility(View.VISIBLE);
                // The retry text is now visible; clicking it calls executeDetailData again with
                // the same id.
                showToast(error.getMessage());
                hintCommentImg();
            }
        });
    }

    /**
     * 隐藏评论列表
     */
    public void hintCommentImg() {
        // Needs addComment to have set commentImg and cf; onStart calls it, so these fields are
        // filled once the activity has started.
        commentImg.setVisibility(View.GONE);
        cf.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        tencentWebView.setVisibility(View.GONE);
    }

    /**
     * 显示评论列表
     */
    public void showCommentImg() {
        commentImg.setVisibility(View.VISIBLE);
        cf.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both views that use this listener are wired in initView.
        switch (v.getId()) {

            // 再试一次事件
            case R.id.again_text:
                // 执行教学详情数据
                executeDetailData(studyListsId);
                break;

            // 返回上一级事件
            case R.id.study_linear_back:
                // Landscape is requested only by setFullScreen, so in landscape this press only
                // returns to portrait; a second press then pauses and finishes.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    quitFullScreen();
                } else {
                    tencentWebView.pauseVideo();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing this works because the base class supplies View.OnLayoutChangeListener; this
        // class does not declare it. The call is repeated on every resume.
        relativeLayout.addOnLayoutChangeListener(this);
        // Runs on every resume; the player page from onSuccess is read from the app cache
        // directory, and the packaged asset copy is loaded when that read fails.
        new FileUtil().UnzipAssets();
        // The same guarded script call as in onPageFinished; with no player page loaded, the
        // try/catch absorbs the missing function.
        tencentWebView.loadUrl("javascript:try{appbridgePlayVideo();}catch(e){}");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops playback whenever the activity leaves the foreground, not only on
        // back.
        tencentWebView.pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // One unregister removes the receiver from both filters it was registered with.
            getApplicationContext().unregisterReceiver(receiver);
        }
    }



    /** WebView进行加载时，不会独立打开其他浏览器 */
    public void webViewClient() {
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If decoding fails, decodeUrl stays empty, the tag split yields one element and
                // the tag branch cannot match.
                String decodeUrl = "";
                try {
                    decodeUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                String tagSplits[] = decodeUrl.split("studytag://");
                String newsId[] = url.split("news://");
                // News links are checked first, so a URL holding both markers opens a detail page.
                if (newsId.length >= 2) {
                    Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
                    intent.putExtra("studyListsId", newsId[1]);
                    startActivity(intent);
                    return true;
                } else if (tagSplits.length >= 2) {
                    // 当此UrL关键字是studytag时 进入搜索列表页
                    Intent intent = new Intent(DetailActivity.this,
                            SearchActivity.class);
                    intent.putExtra("searchTags", tagSplits[1]);
                    startActivity(intent);
                    return true;
                } else {
                    // Other URLs go to BridgeWebViewClient, which also handles the bridge
                    // library's own message URLs.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listMap = new ArrayList<Map>();
                for (int i = 0; i < detail.getRelatives().size(); i++) {
                    Map map = new HashMap();
                    map.put("id", detail.getRelatives().get(i).getId());
                    map.put("title", detail.getRelatives().get(i).getTitle());
                    map.put("appurl", "news://" + detail.getRelatives().get(i).getId());
                    listMap.add(map);
                }
                // 相关
                webView.callHandler("setRelatives", new Gson().toJson(listMap), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                // tags
                List<Map> tagsMap = new ArrayList<Map>();
                for (int i = 0; i < detail.getTags().length; i++) {
                    Map map = new HashMap();
                    map.put("title", detail.getTags()[i]);
                    map.put("appurl", "studytag://" + detail.getTags()[i]);
                    TokenUtil utils = new TokenUtil();
                    utils.setUrlString(detail.getTags()[i]);
                    tagsMap.add(map);
                }
                // Sent as a JSON array of title and appurl maps; the reply is ignored, like
                // setRelatives.
                webView.callHandler("setTags", new Gson().toJson(tagsMap), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }

            // 当页面加载完毕的时候
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 显示图片
                DisplayImageOptions.Builder bd = new DisplayImageOptions.Builder();
                // Disk caching is turned on so that getDiskCache().get below can find a file for
                // each loaded image.
                bd.cacheOnDisk(true);
                for (int i = 0; i < detail.getImgs().size(); i++) {
                    String uri = detail.getImgs().get(i).getUrl();
                    // The element id is "img" followed by the MD5 of the image's ref, and it is
                    // sent with setImage so the page can pick the element to update.
                    final String id = "img" + MD5.md5(detail.getImgs().get(i).getRef());
                    ImageLoader.getInstance().loadImage(uri, bd.build(),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    File file = ImageLoader.getInstance()
                                            .getDiskCache().get(imageUri);
                                    // The page receives the local path of the cached file as src,
                                    // not the remote URL.
                                    String src = file.getPath();
                                    Map map = new HashMap();
                                    map.put("id", id);
                                    map.put("src", src);
                                    webView.callHandler("setImage", new Gson().toJson(map), new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                        }
                                    });
                                }
                            });
                }
                // 在activity里面使用CommentsView
                addComment();
            }
        });
    }

    /**
     * 加入评论区id 从详情界面开始加上CommentsView 评论模块
     */
    public void addComment() {
        // 初始化评论界面
        cf = (CommentsView) findViewById(R.id.study_comments_viewid);
        // 将cf设置为全局变量
        MyApplication.getInstance().setCommentsView(cf);
        // id改成学习列表的id
        cf.setData("study", "" + studyListsId);
        commentImg = (ImageView) findViewById(R.id.studyCommnet_img);
        commentImg.setVisibility(View.VISIBLE);
        // Each click resets the reply target to top level (parent 0) and then opens the "发布评论"
        // popup.
        commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  开启评论对象
                setViewActivity(0);
                MyPopupWindow mPW = new MyPopupWindow();
                mPW.showPopupWindow("发布评论");
            }
        });
    }

    /**
     * 设置View对象
     *
     * @param parentId 上级评论id
     */
    public void setViewActivity(int parentId) {
        // A new, detached copy of the layout is inflated each time and handed over with the
        // current id, not the view tree that is on screen.
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.study_activity_detail, null);
        TokenUtil tokenUtil = new TokenUtil();
        tokenUtil.setPollComment(view, "study", String.valueOf(studyListsId), parentId, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The repeat count check makes a held key act only once; returning true keeps the default
        // back handling from also finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                quitFullScreen();
            } else {
                tencentWebView.pauseVideo();
                finish();
            }


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当视频全屏的时候触发
     */
    public void setFullScreen() {
        // Entering landscape hides the main content container and the comment icon, but keeps the
        // back control visible.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LinearLayout layout = (LinearLayout)findViewById(R.id.DetailActivity_LinearLayout);
        layout.setVisibility(View.GONE);
        ImageView imageView = (ImageView)findViewById(R.id.studyCommnet_img);
        imageView.setVisibility(View.GONE);
        linearLayoutBack.setVisibility(View.VISIBLE);


    }

    /**
     * 当退出视频全屏的时候触发
     */
    public void quitFullScreen() {
        // Reverses setFullScreen: portrait orientation with the container and comment icon shown
        // again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout layout = (LinearLayout)findViewById(R.id.DetailActivity_LinearLayout);
        layout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView)findViewById(R.id.studyCommnet_img);
        imageView.setVisibility(View.VISIBLE);
        linearLayoutBack.setVisibility(View.VISIBLE);
    }

    /**
     * 广播内部类
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 登陆状态监听
            if (intent.getAction().equals("huaXiaLogin")) {
                executeDetailData(studyListsId);
            }
        }
    }
}
