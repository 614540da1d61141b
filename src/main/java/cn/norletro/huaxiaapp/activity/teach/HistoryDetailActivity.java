/*
 * Shows one past lecture in a bridged web view and connects the page's buttons to native screens.
 * onCreate reads the lecture id from the intent and starts the detail request. Its success handler
 * stores the result in detail, sets the share title and loads HTML built from it. The bridge
 * handlers and the page callbacks all read that detail. When the page finishes, the teacher's
 * cached photo is pushed into the page and the comment view is set up. Entering the room fetches
 * the lecture's join URL and opens it in the meeting app when that app is installed, otherwise as
 * a plain link.
 */
package cn.norletro.huaxiaapp.activity.teach;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.ShareBaseActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.activity.study.DetailActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.teach.TeachDetail;
import cn.norletro.huaxiaapp.entityClass.teach.TeachUrl;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JavaScriptClass;
import cn.norletro.huaxiaapp.util.MyPopupWindow;
import cn.norletro.huaxiaapp.util.ShowShare;
import cn.norletro.huaxiaapp.util.TokenUtil;
import cn.norletro.huaxiaapp.util.UrlUtil;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryDetailActivity extends ShareBaseActivity {
    private BridgeWebView webView;
    /**
     * Lecture id parsed from the launching intent. It stays 0 when the extra is absent, and it is
     * also the key under which comments are loaded.
     */
    private int newsListId = 0;
    /**
     * Set only by a successful detail request; the bridge handlers, imgsPinchImage and the web
     * client all read it.
     */
    private TeachDetail detail = null;
    private ResponseData newsHandler = new ResponseData();
    private JavaScriptClass javaScriptClass = new JavaScriptClass();
    private LinearLayout infoLinearLayout;
    private RelativeLayout relativeLayout;
    private TextView noData;
    private List<Map> listMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_activity_history_detail);
        infoLinearLayout = (LinearLayout) findViewById(R.id.teach_history_detail_linearLayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.teach_history_relayout);
        noData = (TextView) findViewById(R.id.teach_history_detail_nodata);
        webView = (BridgeWebView) findViewById(R.id.teach_history_detail_webView);
        infoLinearLayout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent.getStringExtra("historyTeachDetailId") != null) {
            // The extra arrives as a string; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            newsListId = Integer.parseInt(intent.getStringExtra("historyTeachDetailId"));
        }
        // The request is asynchronous and the page is loaded from its success callback, so the web
        // view stays empty until the detail arrives.
        executeDetailData(newsListId);
        // Called with parent id 0, the same value the comment icon passes later.
        setViewActivity(0);
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the handlers registered below.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // The default handler takes page messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        // Opens the linked video's detail screen by the video's id, or shows a toast when the
        // lecture has no video.
        webView.registerHandler("showVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (detail.getVideo() != null) {
                    Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                    intent.putExtra("studyListsId", detail.getVideo().getId());
                    startActivity(intent);
                } else {
                    showToast("视频不存在或未上传");
                }
            }
        });

        webView.registerHandler("enterRoom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The lecture id is held as a string in detail, so it is parsed before the
                // join-URL request.
                executeTeacherUrlData(Integer.parseInt(detail.getId()));
            }
        });
        webView.registerHandler("showPpt", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // imgsPinchImage also stores the image URLs in MyApplication, where the pinch
                // screen started here can read them; a null return means there are no slides.
                if (imgsPinchImage() != null) {
                    Intent intent = new Intent(HistoryDetailActivity.this, PinchImageActivity.class);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                } else {
                    showToast("课件不存在或未上传");
                }
            }
        });
        // The web client is installed last, after every handler is registered.
        webViewClient();
    }

    //将PPT图片放入app层
    public String[] imgsPinchImage() {
        // Stays null when the slide list is null or empty, which callers read as no slides.
        String[] imgUrls = null;
        if (detail.getPptimgs() != null && !detail.getPptimgs().isEmpty()) {
            imgUrls = new String[detail.getPptimgs().size()];
            for (int i = 0; i < detail.getPptimgs().size(); i++) {
                imgUrls[i] = detail.getPptimgs().get(i);
            }
            // The URLs are shared through the application object rather than through the intent.
            MyApplication.getInstance().setImageUrls(imgUrls);
        }
        return imgUrls;
    }

    public void webViewClient() {
        // The bridge client needs the view it serves; the shouldOverrideUrlLoading override below
        // only defers to it.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Titles the action bar from detail as soon as loading begins.
                initActionBar(detail.getTitle());
                // Calls the page's showVideo, showPpt and enterRoom handlers with no data and
                // ignores their replies.
                webView.callHandler("showVideo", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
                webView.callHandler("showPpt", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
                webView.callHandler("enterRoom", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading layout that has been visible since onCreate.
                infoLinearLayout.setVisibility(View.GONE);
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                // Disk caching is turned on because the completion callback looks the image up in
                // the disk cache to get a file path the page can use.
                builder.cacheOnDisk(true);
                // The teacher's head URL is checked for null and empty, because an absent URL
                // would give the loader nothing to fetch.
                if (detail.getTeacher() != null && !TextUtils.isEmpty(detail.getTeacher().getHead())) {
                    String imageUrl = detail.getTeacher().getHead();
                    ImageLoader.getInstance().loadImage(imageUrl, builder.build(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            //获取磁盘缓存中图片文件的路径
                            String path = ImageLoader.getInstance().getDiskCache().get(imageUri).getPath();
                            // The page's setImage handler receives a JSON object whose id is
                            // teacher-header and whose src is the cached file path.
                            Map map = new HashMap();
                            map.put("id","teacher-header");
                            map.put("src",path);
                            webView.callHandler("setImage", new Gson().toJson(map), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                        }
                    });
                }
                // Comments are set up each time a page finishes, after the photo request has been
                // started.
                addComment();
            }
        });
    }

    /**
     * Passing this as the listener compiles only because ShareBaseActivity provides
     * View.OnLayoutChangeListener.
     */
    public void onResume() {
        super.onResume();
        //注册布局变化监听
        relativeLayout.addOnLayoutChangeListener(this);
    }

    public void addComment() {
        CommentsView commentsView = (CommentsView) findViewById(R.id.teach_history_comments_viewid);
        // The view is registered in the application object before its data is set.
        MyApplication.getInstance().setCommentsView(commentsView);
        // Comments are keyed by the module name teach and the lecture id as text, so id 12 becomes
        // "12".
        commentsView.setData("teach", newsListId + "");
        commentsView.setVisibility(View.VISIBLE);
        ImageView imageViewComment = (ImageView) findViewById(R.id.teach_history_comment_img);
        imageViewComment.setVisibility(View.VISIBLE);
        imageViewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs again with parent id 0 before each popup opens.
                setViewActivity(0);
                MyPopupWindow my = new MyPopupWindow();
                my.showPopupWindow("发布评论");
            }
        });
    }

    public void setViewActivity(int parentId) {
        // Inflates a fresh, unattached copy of this screen's layout, not the view shown on screen.
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        View view = inflater.inflate(R.layout.teach_activity_history_detail, null);
        TokenUtil tokenUtil = new TokenUtil();
        // The module name, lecture id and parent id here match those given to the comment view.
        tokenUtil.setPollComment(view, "teach", String.valueOf(newsListId), parentId, HistoryDetailActivity.this);
    }

    public void executeDetailData(int id) {
        newsHandler.executeHistoryTeachDetail(id, new CustomResponseData<TeachDetail>() {
            @Override
            public void onSuccess(List<TeachDetail> list) {
                // Only the first element of the result is used.
                detail = list.get(0);
                // The lecture title fills both share text fields, and getShareImg is given two
                // nulls.
                ShowShare.setShareTitle(detail.getTitle(), detail.getTitle(), detail.getMurl(), getShareImg(null,null));
                // The asset base URL lets relative links in the generated HTML resolve to files
                // bundled with the app.
                webView.loadDataWithBaseURL("file:///android_asset/"
                        , javaScriptClass.getWebViewBodyHistoryTeachDetail(detail), "text/html", "UTF-8", null);
            }
            @Override
            public void onFailure(HttpError error) {
                // Any failure hides the loading layout, and the error text also becomes the title.
                infoLinearLayout.setVisibility(View.GONE);
                Toast.makeText(HistoryDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                initActionBar(error.getMessage());
                // Only this exact message keeps the screen open, with the no-data text in place of
                // the web view; any other failure closes the activity.
                if (error.getMessage().equals("数据不存在")) {
                    noData.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
    }

    public void executeTeacherUrlData(int id) {
        newsHandler.executeTeachUrlDetail(id, new CustomResponseData<TeachUrl>() {
            @Override
            public void onSuccess(List<TeachUrl> list) {
                // Only the first URL in the result is used, and nothing happens when its URL is
                // null.
                TeachUrl teachUrl = list.get(0);
                if (teachUrl.toString() != null && teachUrl.getUrl() != null) {
                    String mk = "";
                    UrlUtil urlUtil = new UrlUtil();
                    // The value that getUrlOption returns for the key MK is the only part of the
                    // URL forwarded to the meeting app.
                    mk = urlUtil.getUrlOption("MK",teachUrl.getUrl());
                    // When the meeting app is installed, a custom-scheme URI carrying that value
                    // opens it directly. Otherwise the full URL goes to whatever handles
                    // ACTION_VIEW for it.
                    if (isPkgInstalled("com.cisco.webex.meetings")) {
                        //拼接转参地址
                        String cument_url = "wbx://meeting/lectures.example/lectures?MK=" + mk + "&MTGTK=&sitetype=TRAIN&r2sec=1";
                        //定义好了需要打开的app想要打开的页面
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(cument_url);
                        intent.setData(content_url);
                        // Started for a result with WebexInvokeRequest as the request code;
                        // onActivityResult only prints the code and the returned data.
                        startActivityForResult(intent, WebexInvokeRequest);
                    } else {
                        Intent intent_2 = new Intent();
                        intent_2.setAction("android.intent.action.VIEW");
                        Uri content_url_2 = Uri.parse(teachUrl.getUrl());
                        intent_2.setData(content_url_2);
                        startActivity(intent_2);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed join request only hides the loading layout and shows the message.
                infoLinearLayout.setVisibility(View.GONE);
                showToast(error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("----------" + requestCode + "    " + data);
    }

    //在此判断所要打开的应用软件是否在安装列表
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves packageInfo null.
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Any non-null package info counts as installed.
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Request code for the meeting app; as a static int that is never assigned, it holds 0.
     */
    private static int WebexInvokeRequest;
}
