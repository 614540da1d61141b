/*
 * Shows one meeting's details as generated HTML in a JavaScript-bridged web view, followed by its
 * comments. onCreate reads the meeting id, starts the detail request and configures the web view.
 * On success the reply is stored in detail, passed to the share settings, rendered to HTML and
 * loaded into the page. When the page finishes, each image is downloaded to the disk cache and its
 * local path is sent to the page through the setImage handler; then the comment list and the
 * add-comment button are shown. A failed request closes the screen.
 */
package cn.norletro.huaxiaapp.activity.meeting;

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
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.ShareBaseActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.meeting.MeetingDetail;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议详情
 */
public class DetailActivity extends ShareBaseActivity {
    /**
     * Stays null until the request succeeds. It is assigned before the page is loaded, which is
     * why onPageStarted and onPageFinished can read it.
     */
    private MeetingDetail detail = null;
    /**
     * Holds the meeting id and is 0 when the intent has no id. It is used both for the detail
     * request and as the comment target.
     */
    private int newsListId = 0;
    private BridgeWebView webView;
    private RelativeLayout relativeLayout;
    private LinearLayout infoLinearLayout;
    private ResponseData newsHandler = new ResponseData();
    private JavaScriptClass javaScriptClass = new JavaScriptClass();
    private List<Map> listMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_activity_detail);
        infoLinearLayout = (LinearLayout) findViewById(R.id.meeting_detail_linearLayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.meeting_detail_relayout);
        webView = (BridgeWebView) findViewById(R.id.meeting_detail_webView);

        // The loading panel stays up until onPageFinished or the failure callback hides it.
        infoLinearLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent.getStringExtra("meetingDetailId") != null) {
            newsListId = Integer.parseInt(intent.getStringExtra("meetingDetailId"));
        }
        executeDetailData(newsListId);
        setViewActivity(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setDefaultHandler(new DefaultHandler());
        // When the page calls showPhotoBrowser, its payload string goes unchanged to
        // PinchImageActivity as the "data" extra.
        webView.registerHandler("showPhotoBrowser", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(DetailActivity.this,PinchImageActivity.class);
                intent.putExtra("data",data);
                startActivity(intent);
            }

        });
        webViewClient();
    }

    /*
webview使用javascript动态添加图片
 */
    public void webViewClient() {
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String[] str = url.split("http://");
                if (str.length >= 2) {
                    Intent intent = new Intent(DetailActivity.this,PictureActivity.class);
                    intent.putExtra("meetingPictureId",url);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                initActionBar(detail.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                infoLinearLayout.setVisibility(View.GONE);
                /*实例化ImageLoader的Builder*/
                DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
                /*添加缓存设置，这里是针对硬盘进行缓存*/
                options.cacheOnDisk(true);
                // Each image sends its own bridge call after its own asynchronous download. These
                // calls can arrive in any order, and after addComment below has already run.
                for (int i = 0; i < detail.getImgs().size(); i++) {
                    String pictureUrl = detail.getImgs().get(i).getUrl();
                    // The element id is "img" plus the MD5 of the image's ref. It goes to the page
                    // as "id", next to the local file path, in the setImage payload.
                    final String id = "img" + MD5.md5(detail.getImgs().get(i).getRef());

                    ImageLoader.getInstance().loadImage(pictureUrl, options.build(),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The cacheOnDisk(true) option puts the downloaded file in
                                    // this disk cache, so the page is given a local path rather
                                    // than the remote url.
                                    File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
                                    String path = file.getPath();
                                    Map map = new HashMap();
                                    map.put("id", id);
                                    map.put("src", path);
                                    // The page receives a JSON object with "id" and "src" keys;
                                    // its reply is ignored.
                                    webView.callHandler("setImage", new Gson().toJson(map), new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {

                                        }
                                    });
                                }
                            });
                }
                addComment();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity itself is registered as the layout-change listener on the root layout on
        // every resume; the listener method comes from its superclass.
        relativeLayout.addOnLayoutChangeListener(this);
    }

    /*
获取布局信息，设置评论view
 */
    public void addComment() {
        CommentsView commentsView = (CommentsView) findViewById(R.id.meeting_comments_viewid);
        // Stores the view in the application so other code can reach this comment list while
        // this screen is open.
        MyApplication.getInstance().setCommentsView(commentsView);
        // Comments are keyed by the type "meeting" plus the meeting id as a string.
        commentsView.setData("meeting", newsListId + "");
        commentsView.setVisibility(View.VISIBLE);
        ImageView addCommentImg = (ImageView) findViewById(R.id.meeting_comment_img);
        addCommentImg.setVisibility(View.VISIBLE);
        addCommentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the popup opens, TokenUtil is handed this meeting again with a parent id
                // of 0.
                setViewActivity(0);
                MyPopupWindow popupWindow = new MyPopupWindow();
                popupWindow.showPopupWindow("发布评论");
            }
        });
    }
    public void setViewActivity(int parentId){
        // Inflates a new copy of the detail layout with no parent. The view given to TokenUtil is
        // therefore not the one on screen.
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.meeting_activity_detail, null);
        TokenUtil tokenUtil=new TokenUtil();
        tokenUtil.setPollComment(view, "meeting", String.valueOf(newsListId), parentId, this);
    }
    /*
   获取会议详情的数据
    */
    public void executeDetailData(final int newsListId) {

        newsHandler.executeMeetingDetail(newsListId, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {

                // Only the first element of the reply is used, and it must be a MeetingDetail.
                detail = (MeetingDetail) list.get(0);
                // The meeting title fills the first two share arguments, and the meeting's murl is
                // the link.
                ShowShare.setShareTitle(detail.getTitle(), detail.getTitle(),detail.getMurl(), getShareImg(null, detail.getImgs()));
                String webViewBody = javaScriptClass.getWebViewBodyMeetingDetail(detail);
                // The asset base URL lets relative references in the generated HTML resolve
                // against the app's assets folder.
                webView.loadDataWithBaseURL("file:///android_asset/", webViewBody, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(HttpError error) {
                infoLinearLayout.setVisibility(View.GONE);
                Toast.makeText(DetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                initActionBar(error.getMessage());
                // Any failure shows the error in a toast and then closes the screen.
                finish();
            }
        });
    }
}
