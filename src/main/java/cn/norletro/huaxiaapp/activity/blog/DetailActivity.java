package cn.norletro.huaxiaapp.activity.blog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.ShareBaseActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticleDetail;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JavaScriptClass;
import cn.norletro.huaxiaapp.util.MD5;
import cn.norletro.huaxiaapp.util.MyPopupWindow;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends ShareBaseActivity {
    /**
     * 博客文章id
     */
    private int newsListId = 0;
    /**
     * infoLinearLayout，页面加载完成前显示的提示布局。
     */
    private LinearLayout infoLinearLayout;
    private RelativeLayout relativeLayout;

    private BridgeWebView webView;
    /**
     * 加载JSON数据
     */
    private BlogArticleDetail detail = null;
    private ResponseData newsHandler= new ResponseData();
    private JavaScriptClass javaScriptClass = new JavaScriptClass();
    private List<Map> listMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_activity_article_detail);
        initActionBar("详情");
        infoLinearLayout= (LinearLayout) findViewById(R.id.blog_detail_linearLayout);
        //实例化id
        relativeLayout = (RelativeLayout)findViewById(R.id.blog_article_detail_relayout);
        webView = (BridgeWebView) findViewById(R.id.blog_detail_webView);
        //默认显示加载提示
        infoLinearLayout.setVisibility(View.VISIBLE);
        //传值
        Intent intent = getIntent();
        if (intent.getStringExtra("blogArticleId") != null) {
            // The extra is a string; Integer.parseInt throws NumberFormatException if it is not
            // numeric.
            newsListId = Integer.parseInt(intent.getStringExtra("blogArticleId"));
        }
        // The WebView gets content only from this request's success callback, and that callback
        // assigns detail before calling loadDataWithBaseURL.
        executeDetailData(newsListId);
        //输入框监听事件
        setViewActivity(0);
        //设置WebView属性
        WebSettings mWsb = webView.getSettings();
        // JavaScript must be on for the page to run the bridge calls below.
        mWsb.setJavaScriptEnabled(true);
        mWsb.setDefaultTextEncodingName("UTF-8");
        webView.setDefaultHandler(new DefaultHandler());
        // The page calls this when an image is tapped; the raw data string is passed unparsed as
        // the "data" extra to PinchImageActivity.
        webView.registerHandler("showPhotoBrowser", new BridgeHandler() {
            /**
             * 查看大图
             * */
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(DetailActivity.this, PinchImageActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        webViewClient();
    }
    public void webViewClient() {
        //加载网页
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String[] splits = url.split("zone://");
                if (splits.length >= 2) {
                    Intent intent = new Intent(DetailActivity.this, BloggerDetailActivity.class);
                    intent.putExtra("bloggerDetailId", splits[1]);
                    startActivity(intent);
                    return true;
                }
                splits = url.split("prex://");
                if (splits.length >= 2) {
                    Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
                    intent.putExtra("blogArticleId",splits[1]);
                    startActivity(intent);
                    return true;
                }
                splits = url.split("next://");
                if (splits.length >= 2) {
                    Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
                    intent.putExtra("blogArticleId",splits[1]);
                    startActivity(intent);
                    return true;
                }
                // Any other URL goes to BridgeWebViewClient, which also handles the bridge's own
                // messages.
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //更改ActionBar标题
                initActionBar(detail.getTitle());
                //前一篇后一篇
                listMap = new ArrayList<>();
                if (detail.getPrex() != null) {
                    Map map = new HashMap<>();
                    map.put("id", detail.getPrex().getId());
                    map.put("title", detail.getPrex().getTitle());
                    map.put("appurl", "prex://" + detail.getPrex().getId());
                    listMap.add(map);
                }
                webView.callHandler("setPrex", new Gson().toJson(listMap), new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {
                    }
                });
                // A fresh list, so the setNext payload never carries the previous-article entry.
                listMap = new ArrayList<>();
                if (detail.getNext() != null) {
                    Map map = new HashMap<>();
                    map.put("id", detail.getNext().getId());
                    map.put("title", detail.getNext().getTitle());
                    map.put("appurl", "next://" + detail.getNext().getId());
                    listMap.add(map);
                }
                webView.callHandler("setNext", new Gson().toJson(listMap), new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                infoLinearLayout.setVisibility(View.GONE);
                // Disk caching is what lets onLoadingComplete find each downloaded file through
                // getDiskCache().
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.cacheOnDisk(true);
                for (int i=0; i < detail.getImgs().size(); i++){
                    final String imageUrl = detail.getImgs().get(i).getUrl();
                    // Each image's page id is "img" followed by the MD5 of its ref; this id is
                    // sent to setImage together with the cached file path.
                    final String id = "img" + MD5.md5(detail.getImgs().get(i).getRef());
                    ImageLoader.getInstance().loadImage(imageUrl, builder.build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The local path of the cached file, not the remote URL, is sent as
                            // src, so the page shows the downloaded copy.
                            File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
                            Map map = new HashMap<>();
                            map.put("id", id);
                            map.put("src", file.getPath());
                            webView.callHandler("setImage",  new Gson().toJson(map), new CallBackFunction() {
                                @Override
                                public void onCallBack(String s) {
                                }
                            });
                        }
                    });
                }
                // Comments are set up only after the page finishes loading.
                addComment();
            }
        });
    }
    /**
     * 监听布局变化
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registers the activity itself as the layout-change listener; the comment on the method
        // says it watches for layout changes.
        relativeLayout.addOnLayoutChangeListener(this);
    }
    /**
     * 博客详情评论
     */
    public void addComment(){
        final CommentsView commentsView=(CommentsView)this.findViewById(R.id.blog_detail_comments_viewid);
        // Keeps the comments view on the application singleton so other code can reach it.
        MyApplication.getInstance().setCommentsView(commentsView);
        commentsView.setData("blog",""+newsListId);
        commentsView.setVisibility(View.VISIBLE);

        ImageView imageViewcomment= (ImageView) findViewById(R.id.blog_detail_comment_img);
        imageViewcomment.setVisibility(View.VISIBLE);
        imageViewcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the reply target to a top-level comment (parent 0) before opening the
                // "发布评论" popup.
                setViewActivity(0);
                MyPopupWindow show =new MyPopupWindow();
                show.showPopupWindow("发布评论");

            }
        });
    }
    public void setViewActivity(int parentId){
        // Inflates a new copy of the layout with no parent; this copy, not the displayed one, is
        // what setPollComment receives.
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.blog_activity_article_detail, null);
        TokenUtil tokenUtil = new TokenUtil();
        tokenUtil.setPollComment(view, "blog", String.valueOf(newsListId), parentId, this);
    }
    public void executeDetailData(int newsListId){
        newsHandler.executeBlogArticleDetail(newsListId, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                detail= (BlogArticleDetail) list.get(0);
                String title=detail.getTitle();
                // The share description reuses the title.
                String des=detail.getTitle();
                String url=detail.getMurl();
                //转发分享
                ShowShare.setShareTitle(title,des,url,getShareImg(null,detail.getImgs()));
                //webview
                webView.loadDataWithBaseURL("file:///android_asset/", javaScriptClass.getWebViewBlogArticleBody(detail), "text/html", "UTF-8", null);

            }
            @Override
            public void onFailure(HttpError httpError) {
                // Hides the loading layout, shows the error as a toast and as the title, then
                // closes the screen.
                infoLinearLayout.setVisibility(View.GONE);
                showToast(httpError.getMessage());
                initActionBar(httpError.getMessage());
                finish();
            }
        });
    }
}
