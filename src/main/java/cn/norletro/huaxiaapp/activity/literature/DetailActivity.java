/*
 * Shows one literature article. onCreate reads the id from the intent and fetches the article
 * through ResponseData. The success callback stores it in detail, sets the share info and loads
 * generated HTML into the bridge web view. The web-view client drives the rest: onPageStarted
 * sends related articles to the page, and onPageFinished hides the loading layout, sends the
 * translator avatar for translated articles and adds comments. Link taps are routed to other
 * screens by URL marker, and the language button switches the page between Chinese and English
 * through a bridge call.
 */
package cn.norletro.huaxiaapp.activity.literature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.ShareBaseActivity;
import cn.norletro.huaxiaapp.activity.blog.BloggerDetailActivity;
import cn.norletro.huaxiaapp.activity.meeting.PictureActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.LiteratureDetail;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JavaScriptClass;
import cn.norletro.huaxiaapp.util.MyPopupWindow;
import cn.norletro.huaxiaapp.util.ShowShare;
import cn.norletro.huaxiaapp.util.TokenUtil;
import cn.norletro.huaxiaapp.view.CommentsView;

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
    /**
     * Assigned only in the fetch success callback. The page callbacks read it, and they only run
     * after that callback has loaded the HTML.
     */
    private LiteratureDetail detail = null;
    /**
     * Stays 0 when the intent has no literatureId; a non-numeric extra makes Integer.parseInt
     * throw in onCreate.
     */
    private int newsListId = 0;
    /**
     * Rebuilt on each onPageStarted from the article's related entries, then sent to the page as
     * JSON.
     */
    private List<Map> listMap;
    private Button button;

    private BridgeWebView webView;
    private LinearLayout infoLinearLayout;
    private RelativeLayout relativeLayout;
    private ResponseData newsHandler = new ResponseData();
    private JavaScriptClass javaScriptClass = new JavaScriptClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.literature_activity_detail);

        initActionBar("详情");

        infoLinearLayout = (LinearLayout) findViewById(R.id.literature_linearlayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.literature_detail_relayout);
        webView = (BridgeWebView) findViewById(R.id.literature_detail_webView);

        button = (Button) findViewById(R.id.literature_detail_btn);
        // An alpha of 200 out of 255 makes the translate button's background slightly see-through.
        button.getBackground().setAlpha(200);
        button.setOnClickListener(this);
        // The loading layout stays visible until onPageFinished hides it.
        infoLinearLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent.getStringExtra("literatureId") != null) {
            newsListId = Integer.parseInt(intent.getStringExtra("literatureId"));
        }
        // The page itself is only loaded from the success callback of this request.
        executeDetailData(newsListId);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // DefaultHandler answers page messages that do not name a registered handler.
        webView.setDefaultHandler(new DefaultHandler());

        webViewClient();
    }

    public void webViewClient() {
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String[] arrliterature = url.split("literature://");
                String[] arrblogger = url.split("zone://");
                String[] arrTel = url.split("tel:");
                // Returning false for tel: links leaves them to the web view itself.
                if (arrTel != null && arrTel.length >= 2) {
                    return false;
                }
                // A URL with none of the three markers is treated as an image and passed whole to
                // PictureActivity as the meetingPictureId extra.
                if (arrliterature == null || arrliterature.length < 2) {
                    if (arrblogger == null || arrblogger.length < 2) {
                        if (arrTel == null || arrTel.length < 2) {
                            Intent intent = new Intent(DetailActivity.this, PictureActivity.class);
                            intent.putExtra("meetingPictureId", url);
                            startActivity(intent);
                            return true;
                        }
                    }
                }
                if (arrliterature != null && arrliterature.length >= 2) {
                    Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
                    intent.putExtra("literatureId", arrliterature[1]);
                    startActivity(intent);
                    return true;
                }
                if (arrblogger != null && arrblogger.length >= 2) {
                    Intent intent2 = new Intent(DetailActivity.this, BloggerDetailActivity.class);
                    intent2.putExtra("bloggerDetailId", arrblogger[1]);
                    startActivity(intent2);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The title switches to the article title; detail must already be set here.
                initActionBar(detail.getTitle());

                listMap = new ArrayList<>();
                for (int i = 0; i < detail.getRelatives().size(); i++) {
                    Map map = new HashMap<String, String>();
                    map.put("id", detail.getRelatives().get(i).getId());
                    map.put("title", detail.getRelatives().get(i).getTitle());
                    map.put("appurl", "literature://" + detail.getRelatives().get(i).getId());
                    listMap.add(map);
                }
                webView.callHandler("setRelatives", new Gson().toJson(listMap), new CallBackFunction() {

                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                infoLinearLayout.setVisibility(View.GONE);
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                // Disk caching is needed because the avatar is handed to the page as a path in the
                // disk cache, not as the bitmap.
                builder.cacheOnDisk(true);


                // An Istran of "1" marks a translated article; only then are the translator avatar
                // sent here and the language button shown in executeDetailData.
                if (detail.getIstran().equals("1")) {
                    String uri = detail.getTranslate().getUser().getAvatar();
                    ImageLoader.getInstance().loadImage(uri, builder.build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The page receives the local file path for the element with id
                            // translater-header.
                            String path = ImageLoader.getInstance().getDiskCache().get(imageUri).getPath();
                            Map map = new HashMap<String, String>();
                            map.put("id", "translater-header");
                            map.put("src", path);
                            webView.callHandler("setImage", new Gson().toJson(map), new CallBackFunction() {

                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                        }
                    });
                }
                // Comments are set up after every finished page load, on the same view found by
                // id.
                addComment();
            }
        });
    }

    /**
     * Registers the comments view with the application instance and binds it to type "literature"
     * and this id. It also makes the comment icon pass the target to TokenUtil.setPollComment and
     * then open a "发布评论" popup.
     */
    public void addComment() {
        CommentsView commentsView = (CommentsView) findViewById(R.id.literature_comments_viewid);
        MyApplication.getInstance().setCommentsView(commentsView);
        commentsView.setData("literature", newsListId + "");
        commentsView.setVisibility(View.VISIBLE);

        ImageView commentImage = (ImageView) findViewById(R.id.literatureCommnet_img);
        commentImage.setVisibility(View.VISIBLE);
        commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TokenUtil.setPollComment(v, "literature", String.valueOf(newsListId), 0, DetailActivity.this);
                MyPopupWindow window = new MyPopupWindow();
                window.showPopupWindow("发布评论");
            }
        });
    }

    /**
     * Only the first element of the returned list is used. On failure the message is shown both as
     * a toast and as the title, no page is loaded, and the loading layout stays visible.
     */
    public void executeDetailData(int id) {
        newsHandler.executeLiteratureDetail(id, new CustomResponseData() {
            @Override
            public void onSuccess(List array) {
                detail = (LiteratureDetail) array.get(0);
                if (detail.getIstran().equals("1")) {
                    button.setVisibility(View.VISIBLE);
                    // The label names the language the next tap selects, so a translated article
                    // starts with "中".
                    button.setText("中");
                }
                ShowShare.setShareTitle(detail.getTitle(), detail.getTitle(), detail.getMurl(), getShareImg(null, detail.getImgs()));
                webView.loadDataWithBaseURL("file:///android_asset/", javaScriptClass.getWebViewBodyLiteratureDetail(detail), "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
                initActionBar(error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.literature_detail_btn) {
            String btnText = button.getText().toString();
            Map map = new HashMap<String, String>();
            // Trace: label "中" sends zh and becomes "EN"; the next tap sends en and turns the
            // label back to "中".
            if (btnText.equals("中")) {
                button.setText("EN");
                map.put("language", "zh");

            } else {
                button.setText("中");
                map.put("language", "en");
            }
            webView.callHandler("changeLanguage", new Gson().toJson(map), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }
}
