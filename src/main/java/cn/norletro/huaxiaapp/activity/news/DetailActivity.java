package cn.norletro.huaxiaapp.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.ShareBaseActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.NewsDetail;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JavaScriptClass;
import cn.norletro.huaxiaapp.util.MD5;
import cn.norletro.huaxiaapp.util.MyPopupWindow;
import cn.norletro.huaxiaapp.util.ShowShare;
import cn.norletro.huaxiaapp.util.SignUpPopupWindow;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends ShareBaseActivity implements View.OnClickListener {
    private ImageView commentsImg;
    /**
     * Parsed from the string extra "newsListsId"; when that extra is absent or empty it stays 0
     * and the item with id 0 is requested.
     */
    public int newsListId;
    private BridgeWebView webView;
    private LinearLayout infoLinearLayout;
    private RelativeLayout relativeLayout;
    private NewsDetail detail = null;
    private ResponseData newsHandler = new ResponseData();
    private List<Map> listMap;
    private JavaScriptClass javaScriptClass = new JavaScriptClass();
    private SignUpPopupWindow signUpPopupWindow = new SignUpPopupWindow();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_detail);
        initActionBar("详情");
        infoLinearLayout = (LinearLayout) findViewById(R.id.pay_linearLayout);
        commentsImg = (ImageView) findViewById(R.id.newsListsInfo_img);
        webView = (BridgeWebView) findViewById(R.id.newsListsInfo_webView);
        relativeLayout = (RelativeLayout)findViewById(R.id.id);
        infoLinearLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent.getStringExtra("newsListsId") != null && !intent.getStringExtra("newsListsId").isEmpty()){
            // A non-numeric extra makes parseInt throw a NumberFormatException here.
            newsListId = Integer.parseInt(intent.getStringExtra("newsListsId"));
        }
        // The request starts before the WebView is configured; the page itself is only loaded once
        // onSuccess has set detail.
        executeDetailData(newsListId);

        //初始化评论数据
        setViewActivity(0);
        // webViewSet
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay on for the bridge handlers and callHandler calls to reach the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 自定义handler
        webView.setDefaultHandler(new DefaultHandler());
        // The page's data string goes to PinchImageActivity unchanged as the "data" extra.
        webView.registerHandler("showPhotoBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent1 = new Intent(DetailActivity.this,PinchImageActivity.class);
                intent1.putExtra("data",data);
                startActivity(intent1);
            }
        });

        commentsImg.setOnClickListener(this);
        webViewClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        relativeLayout.addOnLayoutChangeListener(this);

    }

    public void webViewClient(){
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String appUrl = "news://";
                String[] splits = url.split(appUrl);
                if (splits.length >= 2){
                    Intent intent = new Intent(DetailActivity.this,DetailActivity.class);
                    intent.putExtra("newsListsId",splits[1].replace(".html",""));
                    startActivity(intent);
                    return true;
                }else if (url.startsWith("http") ){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
                // Anything else falls through to BridgeWebViewClient, which handles the bridge's
                // own URLs.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // detail is not null here because the page is only loaded from executeDetailData's
                // success callback.
                initActionBar(detail.getTitle());
                listMap = new ArrayList<Map>();
                for (int i = 0; i < detail.getRelatives().size(); i++){
                    Map relatives = new HashMap();
                    relatives.put("id",detail.getRelatives().get(i).getId());
                    relatives.put("title",detail.getRelatives().get(i).getTitle());
                    relatives.put("appurl","news://" + detail.getRelatives().get(i).getId());
                    listMap.add(relatives);
                }
                // Sends the related items to the page as a JSON array of {id, title, appurl}; the
                // reply callback is ignored.
                webView.callHandler("setRelatives", new Gson().toJson(listMap), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                // Registered on every page start; page calls to appBridgeSignUp open the sign-up
                // popup for this item.
                webView.registerHandler("appBridgeSignUp", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        signUp();
                    }
                });

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading layout that onCreate made visible.
                infoLinearLayout.setVisibility(View.GONE);
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                // The image must be cached on disk, because the callback sends the page the
                // disk-cache file path rather than the bitmap.
                builder.cacheOnDisk(true);
                for (int p = 0;p < detail.getImgs().size();p++){
                    final String imageUrl = detail.getImgs().get(p).getUrl();
                    // Each image is keyed as "img" plus the MD5 of its ref and sent with its
                    // cached path through setImage.
                    final String id = "img" + MD5.md5(detail.getImgs().get(p).getRef());
                    ImageLoader.getInstance().loadImage(imageUrl, builder.build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                            String path = ImageLoader.getInstance().getDiskCache().get(imageUri).getPath();
                            Map<String,String> map = new HashMap<String,String>();
                            map.put("id",id);
                            map.put("src",path);
                            webView.callHandler("setImage", new Gson().toJson(map), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {

                                }
                            });
                        }
                    });
                }

                // The comments view is only shown after the page has finished loading.
                addComment();

            }

        });
    }

    //报名点击
    public void signUp(){
        signUpPopupWindow.executeSignUpPopupWindow(DetailActivity.this,newsListId);
    }

    //评论view
    public void addComment(){
        CommentsView commentsView = (CommentsView) findViewById(R.id.sample_comments_viewid);
        // Stores this view on the application singleton before setting its data and showing it.
        MyApplication.getInstance().setCommentsView(commentsView);
        commentsView.setData("news",newsListId + "");
        commentsView.setVisibility(View.VISIBLE);
    }

    public void executeDetailData(int detailId) {
        newsHandler.executeNewsDetail(detailId, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                // The detail is taken from the first element of the response list.
                detail = (NewsDetail) list.get(0);
                String shareTitle = detail.getTitle();
                String shareDescription = detail.getTitle();
                String shareUrl = detail.getMurl();
                // The title is used as both the share title and the share description, with the
                // item's murl as the share link.
                ShowShare.setShareTitle(shareTitle, shareDescription, shareUrl, getShareImg(detail.getImg(), detail.getImgs()));

                String dataMain = javaScriptClass.getWebViewBody(detail);
                webView.loadDataWithBaseURL("file:///android_asset/", dataMain, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(HttpError error) {
                Toast.makeText(DetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // On failure the action bar shows the error message as its title, and no page or
                // comments are ever loaded.
                initActionBar(error.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.newsListsInfo_img){
            // Repeats the top-level comment setup before the popup titled "发布评论" opens.
            setViewActivity(0);
            MyPopupWindow popupWindow = new MyPopupWindow();
            //显示PopupWindow
            popupWindow.showPopupWindow("发布评论");
        }
    }

    public void setViewActivity(int parentId){
        LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
        // Inflates a new, detached copy of this screen's layout, not the view on screen, and
        // passes it to TokenUtil with the "news" type and the item id.
        View v = layoutInflater.inflate(R.layout.news_activity_detail, null);
        TokenUtil tokenUtil = new TokenUtil();
        tokenUtil.setPollComment(v,"news",String.valueOf(newsListId),parentId,this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
