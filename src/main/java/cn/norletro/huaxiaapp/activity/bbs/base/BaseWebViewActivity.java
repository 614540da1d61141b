/*
 * Hosts a web page in a JsBridge WebView and exposes native features to its scripts as named
 * handlers. These cover camera and album picking, image upload, proxied HTTP requests, toasts, a
 * loading panel, token lookup, opening other activities, and closing with a callback to the page
 * underneath. Pictures from the camera or album are recorded in a static set and given to the page
 * as URLs with a fixed prefix. The WebView client serves those URLs from disk, and the upload
 * handler sends only files in that set. Startup runs onCreate, initView, addInitBarTitle,
 * setWebViewUrl and setWebView, which loads the page and registers the handlers. Launched
 * activities answer through onActivityResult, which calls back the stored callback; upload results
 * are counted in mHandler before the page gets one callback.
 */
package cn.norletro.huaxiaapp.activity.bbs.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.bbs.SearchActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.AntiDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.DiseaseDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.DiseaseListDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.DocDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.NewsDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostListDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostListGroupDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.PostListWyDetailActivity;
import cn.norletro.huaxiaapp.activity.bbs.detail.ReplyActivity;
import cn.norletro.huaxiaapp.activity.camera.CameraActivity;
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.bbs.Ajax;
import cn.norletro.huaxiaapp.entityClass.bbs.ImageBrowser;
import cn.norletro.huaxiaapp.entityClass.bbs.ImgUpdate;
import cn.norletro.huaxiaapp.entityClass.bbs.JpgUrl;
import cn.norletro.huaxiaapp.network.ApiHttpClient;
import cn.norletro.huaxiaapp.network.CustomResponse;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.Method;
import cn.norletro.huaxiaapp.network.PathParmas;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.AppManager;
import cn.norletro.huaxiaapp.util.CustomToast;
import cn.norletro.huaxiaapp.util.FileUtil;
import cn.norletro.huaxiaapp.util.ImageDown;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageRotateUtil;
import cn.norletro.huaxiaapp.util.ShowShare;
import cn.norletro.huaxiaapp.util.TokenUtil;
import cn.norletro.huaxiaapp.view.AutoSwipeRefreshLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ralvovio.easyui.activity.other.AlbumChoseActivity;
import com.ralvovio.easyui.entityClass.Share;
import com.ralvovio.easyui.util.FileUpload;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * registerAppBridgeHudShow and callShareToSocial are static and touch no instance state, so they
 * work on any BridgeWebView without an instance of this activity; the other register methods also
 * take the view as a parameter but may read or write fields of this instance.
 */
public class BaseWebViewActivity extends BBSBaseActivity implements View.OnClickListener {

    public RelativeLayout relativeLayoutBar;//动态显示隐藏头部导航条
    public LinearLayout linearLayoutBar;//返回按钮容器
    public AutoSwipeRefreshLayout autoSwipeRefreshLayout;//下拉刷新容器
    /**
     * Only the latest callback of each kind is kept: a second album, camera or upload request
     * before the first result arrives replaces the stored callback, and only the newer one is
     * answered.
     */
    public CallBackFunction callBackAlbumChose;//相册选择回调
    public CallBackFunction callBackPhoto;//相机回调
    public CallBackFunction callBackImgUpload;//图片上传全局变量
    public LinearLayout progressBar;//加载进度
    public TextView centerTitle;//中部显示标题
    public TextView backTitle;//左侧显示上个页面标题
    public ImageView imgBack;//返回箭头
    public ImageView imgOne;
    public ImageView imgTwo;
    /**
     * The page view of this activity. closeCallHandler always targets this field, while the
     * register methods act on whatever view they are given.
     */
    public BridgeWebView bridgeWebView;
    public Bundle bundle;
    /**
     * Static, so one instance is shared by every activity of this class; only the token handler
     * uses it, to refresh user details before reading the token.
     */
    private static ResponseData response = new ResponseData();
    //相册选择器
    public final static int BBSALBUMCHOSE = 1;
    //相机
    public final static int BBSCAMERA = 2;
    //通过相册或相机交给页面的本地图片路径
    private static final Set<String> localImagePaths = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Both the disk-serving interceptor and the upload handler pass through this check, so a path
     * counts only if onActivityResult added it after an album or camera pick. A null path returns
     * false without touching the set.
     */
    public static boolean isLocalImagePath(String path) {
        return path != null && localImagePaths.contains(path);
    }




    /**
     * Used only by onResume; resizing and saving picked images go through FileUtil's static
     * methods instead.
     */
    public FileUtil fileUtil = new FileUtil();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);


        hintActionBar();
        // initView must come before addInitBarTitle, because that method writes to centerTitle and
        // loads into bridgeWebView, and both are looked up by initView.
        initView();
        addInitBarTitle();


    }


    /**
     * 数据初始化
     *
     * @param url
     * @param autoSwipeRefreshLayout
     * @param bridgeWebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(String url, final AutoSwipeRefreshLayout autoSwipeRefreshLayout, BridgeWebView bridgeWebView) {
        // Works only on its parameters, not on the activity fields, so it can set up any view. It
        // loads url, wires the refresh gesture and registers every bridge handler; setWebViewUrl
        // passes the fields and then installs its own client over the bridge's.
        bridgeWebView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = bridgeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        //设置缓存设置
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB cap, kept in the application's cache
        // directory set on the next line.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath(MyApplication.getInstance().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowContentAccess(true);
        //网页调试只在可调试的构建中打开
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // The KitKat check is needed because this static switch first exists at that level;
            // the flag test keeps it off for builds without FLAG_DEBUGGABLE.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Guarded by Jelly Bean because the setter first appears there; with it false, scripts
            // in file: pages cannot read content from other origins.
            bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }



        //滚动条设置
        bridgeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        bridgeWebView.requestFocus();
        // Messages the page sends without naming a handler are routed to this default bridge
        // handler.
        bridgeWebView.setDefaultHandler(new DefaultHandler());

        bridgeWebView.loadUrl(url);

        autoSwipeRefreshLayout.setViewGroup(bridgeWebView);

        //注册方法
        registerJsBridge(bridgeWebView);

        //屏幕滑动刷新机制
        setRefershBridge(autoSwipeRefreshLayout, bridgeWebView);
        //屏蔽长按事件
        bridgeWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never starts text
                // selection or its own long-press handling.
                return true;
            }
        });
    }

    /**
     * 注册JsBridge，原生方法开放给JS调用
     */
    public void registerJsBridge(BridgeWebView bridgeWebView) {
        //0、相机拍照
        registerAppBridgeCameraPhotoGet(bridgeWebView);
        // Every name registered here should also be listed in appBridgeList, because the list and
        // check handlers answer from that array, not from the bridge's own handler table.
        registerAppBridgeUpLoadJPG(bridgeWebView);

        //1、打开拍照
        registerAppBridgeStartTerryPhone(bridgeWebView);

        //2、打开幻灯片
        registerAppBridgeStartTerrySlide(bridgeWebView);

        //3、请求数据
        registerAppBridgeGetTerryData(bridgeWebView);

        //4、接收数据
        registerAppBridgeReceiveTerryData(bridgeWebView);

        //5、分享
        registerShareToSocial(bridgeWebView);
        //6、显示HUD
        registerAppBridgeHudShow(bridgeWebView);

        //7、上传数据AJax
        registerAppBridgeAjax(bridgeWebView);

        //8、隐藏加载
        registerAppBridgeHudHide(bridgeWebView);

        //8.1、显示或隐藏加载进度
        registerAppBridgeLoading(bridgeWebView);

        //9、toast提示显示
        registerAppBridgeToastShow(bridgeWebView);

        //10、隐藏toast提示显示
        registerAppBridgeToastHide(bridgeWebView);


        //11、图片下载
        registerAppBridgeImageDownload(bridgeWebView);


        //12、浏览图片
        registerAppBridgeImageBrowser(bridgeWebView);

        //13、启动url页面
        registerAppBridgeUrlOpen(bridgeWebView);

        //14、关闭窗口
        registerAppBridgeClose(bridgeWebView);

        //15、搜索
        registerSearch(bridgeWebView);

        //16、获取token
        registerAppBridgeToken(bridgeWebView);

        //17、获取相册图片
        registerAppBridgeLibraryPhotosGet(bridgeWebView);

        //18、取消关注
        registerAppBridgeCancelAttentioned(bridgeWebView);

        //19 -20、注册h5 检测native方法在app中是否存在
        registerAppBridgeListHandler(bridgeWebView);
        registerAppBridgeCheckHandler(bridgeWebView);
    }

    //拍照
    public void registerAppBridgeStartTerryPhone(BridgeWebView bridgeWebView) {
        // Passes type 0 to judgeToken, where the slide and data handlers pass 1; the page gets no
        // reply from this handler.
        bridgeWebView.registerHandler("appBridgeStartTerryPhoto", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //拍照全局标识　判断进入那个页面
                judgeToken(setTerryData(0));
                // setTerryData(0) is evaluated a second time only to show the same value in a
                // toast.
                showToast("示例应用调用示例厂商的拍照功能的参数   " + setTerryData(0));
            }
        });
    }

    //相机
    public void registerAppBridgeCameraPhotoGet(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeCameraPhotoGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Starts the camera for request code BBSCAMERA. The page is not answered here;
                // onActivityResult later replies with a JSON array of prefixed file URLs.
                Intent intent = new Intent(MyApplication.getInstance(), CameraActivity.class);
                startActivityForResult(intent, BBSCAMERA);
                // Stored after the launch; startActivityForResult returns at once, and its result
                // is delivered to onActivityResult only later.
                callBackPhoto = function;
            }
        });
    }

    //分享
    public void registerShareToSocial(BridgeWebView bridgeWebView) {
        // Registered so the page can find the name, but it neither acts nor calls back; sharing
        // runs the other way, through callShareToSocial.
        bridgeWebView.registerHandler("shareToSocial", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
    }

    //返回已注册的方法列表
    public void registerAppBridgeListHandler(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeListHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // Replies with the whole array as JSON text, for example
                // ["appBridgeStartTerryPhoto","appBridgeCameraPhotoGet",...].
                String jsonData = gson.toJson(appBridgeList);
                function.onCallBack(jsonData);
            }
        });
    }

    //检查方法是否在列表中
    public void registerAppBridgeCheckHandler(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeCheckHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // data is compared as it arrives, so the page must send the bare name; a
                // JSON-quoted name would not match. The reply is the JSON text true or false, and
                // it depends only on appBridgeList, not on what registerJsBridge actually
                // registered.
                boolean isExites = false;
                for (int i = 0; i < appBridgeList.length; i++) {
                    if (data.equals(appBridgeList[i])) {
                        isExites = true;
                        break;
                    }
                }
                String json = gson.toJson(isExites);
                function.onCallBack(json);
            }
        });
    }

    //5、ＨＵＤ加载机制
    public static void registerAppBridgeHudShow(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeHudShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shows nothing natively; it only echoes the page's data back.
                function.onCallBack(data);
            }
        });
    }

    //７隐藏ＨＵＤ加载机制
    public void registerAppBridgeHudHide(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeHudHide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with this fixed string rather than echoing the input.
                function.onCallBack("appBridgeHudHide");
            }
        });
    }

    //８显示toast
    public void registerAppBridgeToastShow(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeToastShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // The payload is parsed into the bbs CustomToast entity (message, colours,
                // duration), a different class from the util CustomToast that displays it; the
                // full name keeps the two apart.
                cn.norletro.huaxiaapp.entityClass.bbs.CustomToast customToast = gson.fromJson(data, cn.norletro.huaxiaapp.entityClass.bbs.CustomToast.class);
                // The cast binds to getDuration() before the multiply, so a duration of 2 gives
                // 2000 ms; if the getter returns a fraction such as 1.5, it is cut to 1, giving
                // 1000 ms.
                int shortTime = (int) customToast.getDuration() * 1000;
                // An empty or missing message skips showing but still echoes the data, and the
                // previous shared toast stays in place for appBridgeToastHide.
                if (customToast.getMessage() != null && !customToast.getMessage().isEmpty()) {
                    // Writes the static field, replacing the toast made in initView, so a later
                    // hide from any instance acts on this newest toast.
                    BaseWebViewActivity.customToast = CustomToast.makeText(customToast.getMessage(), customToast.getMessageColor(), customToast.getBackgroundColor(), shortTime);
                    BaseWebViewActivity.customToast.show();
                }
                function.onCallBack(data);
            }
        });
    }

    //9隐藏toast
    public void registerAppBridgeToastHide(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeToastHide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Hides whatever toast the static field holds last: the one shown most recently,
                // or the one initView created.
                if (customToast != null) {
                    customToast.hide();
                }
                function.onCallBack(data);
            }
        });
    }

    /**
     * Static, so one toast is shared by every instance of this activity; initView and
     * appBridgeToastShow both overwrite it.
     */
    static CustomToast customToast;

    //16、ｊｓ调用获取本地图库图片
    public void registerAppBridgeLibraryPhotosGet(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeLibraryPhotosGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the album picker under BBSALBUMCHOSE; onActivityResult answers the stored
                // callback with the resized copies it saves.
                Intent intent = new Intent(MyApplication.getInstance(), AlbumChoseActivity.class);
                startActivityForResult(intent, BBSALBUMCHOSE);
                callBackAlbumChose = function;
            }
        });
    }

    //11、图片下载
    public void registerAppBridgeImageDownload(BridgeWebView bridgeWebView) {

        bridgeWebView.registerHandler("appBridgeImageDownload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The echo is sent at once after imageDown returns; the page is not told whether
                // the save succeeded.
                imageDown(data);
                function.onCallBack(data);
            }
        });
    }

    //13搜索
    public void registerSearch(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("search", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only echoes the data; the search screen itself is opened by openUrl with id
                // mainSearch.
                function.onCallBack(data);

            }
        });
    }

    //12、浏览图片
    public void registerAppBridgeImageBrowser(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeImageBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Echoed after PinchImageActivity has been started, so the reply does not mean the
                // user has seen the images.
                imageBrowser(data);
                function.onCallBack(data);
            }
        });
    }


    //13、Url 跳转
    public void registerAppBridgeUrlOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A null payload skips navigation, but the page still gets its callback.
                if (data != null) {
                    openUrl(data);
                }
                function.onCallBack(data);
            }
        });
    }

    //14、用于关闭当前蔟页面,并刷新后退蔟的页面数据
    public void registerAppBridgeClose(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The close runs before the reply, so this callback reaches a page whose activity
                // is already finishing.
                appBridgeClose(data);
                function.onCallBack(data);
            }
        });
    }

    //调用js分享，并显示分享面板
    public static void callShareToSocial(BridgeWebView bridgeWebView) {
        // Gson turns the empty string into a JSON string literal of two quote characters, which is
        // what the page handler receives. Its reply must be a Share object in JSON; a null parse
        // result, as for an empty reply, skips the share panel.
        bridgeWebView.callHandler("shareToSocial", new Gson().toJson(""), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Share share = new Gson().fromJson(data, Share.class);
                if (share != null) {
                    ShowShare.setShareTitle(share.getShareTitle(), share.getShareDesc(), share.getShareLink(), share.getShareImgUrl());
                    ShowShare.showShare();
                }
            }
        });
    }

    //调用js方法
    public void callBridge(String handlerName, BridgeWebView bridgeWebView) {
        // Fire and forget: the page's reply is ignored.
        bridgeWebView.callHandler(handlerName, new Gson().toJson(""), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    //16、获取token，onlyGet为false时先刷新用户信息
    public void registerAppBridgeToken(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeToken", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    // With onlyGet true, refresh is false and user details are not refreshed
                    // first. A payload without onlyGet throws, and the catch logs it without any
                    // callback, so the page gets no answer.
                    JSONObject jsonObject = new JSONObject(data);
                    boolean refresh = !jsonObject.getBoolean("onlyGet");
                    response.executeUserDetailWeb(refresh, new CustomResponseData() {
                        @Override
                        public void onSuccess(List list) {
                            // The token is read from TokenUtil only after the details call
                            // finishes and is sent as a JSON string; failure sends an empty
                            // string, which the page must treat as no token.
                            function.onCallBack(new Gson().toJson(new TokenUtil().getToken()));
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            function.onCallBack("");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //18、取消关注
    public void registerAppBridgeCancelAttentioned(BridgeWebView bridgeWebView) {
        // Registered so the name exists, but it neither acts nor calls back.
        bridgeWebView.registerHandler("appBridgeCancelAttentioned", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
    }

    //显示或隐藏加载进度，data为1时显示
    public void registerAppBridgeLoading(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Example: {"data":1} shows the progress container, and {"data":0} or any
                    // other integer hides it. A payload without an integer data field throws,
                    // leaves visibility unchanged, and the page still gets its echo.
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("data") == 1) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(data);
            }
        });
    }


    /**
     * appBridgeClose
     * data格式: {"fnname": 回退后的方法调用, "param": 回退后的方法参数}
     *
     * @param data
     */
    public void appBridgeClose(String data) {
        try {
            // If fnname or param is missing, getString throws before anything is closed, so the
            // activity stays open and the error is only logged.
            JSONObject jsonObject = new JSONObject(data);
            String jsFuncName = jsonObject.getString("fnname");
            String jsonParam = jsonObject.getString("param");

            //关闭当前activity（论坛标签页的网页没有可关闭的界面）
            if (AppManager.getAppManager().currentActivity() != null) {
                AppManager.getAppManager().currentActivity().finish();
            }
            // The manager's stack is popped after the finish call and before the top activity is
            // read again for the callback below.
            AppManager.getAppManager().popActivity();
            //回退到上一个activity
            BaseWebViewActivity aty = (BaseWebViewActivity) AppManager.getAppManager().currentActivity();
            // Example: closing the second page of a two-entry stack leaves one, so the
            // huaxiaRefersh broadcast goes to the application context and the remaining page also
            // receives fnname(param). With more entries, only that callback runs.
            if (AppManager.getAppManager().getStackActivity().size() == 1) {
                Intent intent = new Intent();
                intent.setAction("huaxiaRefersh");
                MyApplication.getInstance().sendBroadcast(intent);
            }
            if (aty != null) {
                // Calls the named page function in the activity that is now on top, with param as
                // given: {"fnname":"reload","param":"{}"} calls reload with "{}" there.
                aty.closeCallHandler(jsFuncName, jsonParam);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //13.1、跳转到幻灯片，
    public void registerAppBridgeStartTerrySlide(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeStartTerrySlide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same call as appBridgeGetTerryData, with type 1; the page gets no reply.
                judgeToken(setTerryData(1));
            }
        });
    }

    //3.1、接收数据
    public void registerAppBridgeReceiveTerryData(BridgeWebView bridgeWebView) {
        // Registered under the name receiveTerryData but has an empty body, so the page gets no
        // reply.
        bridgeWebView.registerHandler("receiveTerryData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        });

    }

    //3、请求数据
    public void registerAppBridgeGetTerryData(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeGetTerryData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Type 1 matches the slide handler; no reply is sent to the page.
                judgeToken(setTerryData(1));

            }
        });
    }

    //7、代理js发起网络请求
    public void registerAppBridgeAjax(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeAjax", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                /*
                传入参数
                data={
	                url: 接口地址,
	                type: GET or POST
	                data: 数据对象
	                timeout: 请求的超时时间，单位：秒
                }

                回调函数
                data={
                    code : 200  //请求的HTTP状态码
                    msg : "" //消息字符串
                    data : {} //响应的对象数据
                }
                */
                Gson gson = new Gson();
                Ajax ajax = gson.fromJson(data, Ajax.class);
                PathParmas pathParmas = new PathParmas();
                // post in any letter case selects POST; every other type value falls back to GET.
                if (ajax.getType().equalsIgnoreCase("post")) {
                    pathParmas.setMethod(Method.POST);
                } else {
                    pathParmas.setMethod(Method.GET);
                }
                pathParmas.setPath(ajax.getUrl());
                try {
                    // The data member is read again from the raw JSON. getString renders a nested
                    // object as JSON text, which Gson then maps to a flat String map. If data is
                    // missing, the exception is caught, no params are set, and the request still
                    // goes out.
                    JSONObject jsonObjectParmas = new JSONObject(data);
                    String parmasData = jsonObjectParmas.getString("data");
                    pathParmas.setParams(gson.fromJson(parmasData, new TypeToken<HashMap<String, String>>() {
                    }.getType()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // timeout arrives in seconds and is multiplied into milliseconds: 15 becomes
                // 15000.
                ApiHttpClient.setTimeout(ajax.getTimeout() * 1000);
                ApiHttpClient.requestWithRouterWeb(pathParmas, new CustomResponse() {
                    @Override
                    public boolean onFailure(HttpError error) {
                        // Failure shows a toast and still answers the page with code 0, an empty
                        // data object and the error message.
                        showToast(error.getMessage());
                        //失败也回调页面：code 不为 200，msg 为失败说明
                        JSONObject jsonObjectResult = new JSONObject();
                        try {
                            jsonObjectResult.put("data", new JSONObject());
                            jsonObjectResult.put("code", 0);
                            jsonObjectResult.put("msg", error.getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.onCallBack(jsonObjectResult.toString());
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {

                        JSONObject jsonObjectResult = new JSONObject();
                        try {
                            // If the body is not a JSON object (for example a JSON array), this
                            // parse throws before any key is put, so the page receives {} with no
                            // code at all.
                            JSONObject jsonObjectData = new JSONObject(result);
                            jsonObjectResult.put("data", jsonObjectData);
                            jsonObjectResult.put("code", 200);
                            jsonObjectResult.put("msg", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        function.onCallBack(jsonObjectResult.toString());
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     */
    public int imageCount = 0;
    /**
     * Collects uploaded image URLs for the current batch; each appBridgeUpLoadJPG call replaces
     * it, and mHandler reads it when the batch completes.
     */
    public JSONArray js;

    //回退后调用上一页面的js方法
    public void closeCallHandler(String handlerName, String data) {
        // Runs the named page function in this activity's own WebView and ignores the page's
        // reply.
        bridgeWebView.callHandler(handlerName, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    /**
     * 判断文件格式是否是图片
     *
     * @param FileName
     * @return
     */
    public Boolean ifPicture(String FileName) {
        // Looks for the extension anywhere in the name and only in all-lowercase or all-uppercase:
        // photo.JPG and a.png.txt pass, while photo.Jpg and photo.webp do not. A null name throws.
        if (FileName.contains(".png") || FileName.contains(".jpg") || FileName.contains(".bmp") || FileName.contains(".tga") || FileName.contains(".jpeg") || FileName.contains(".emf") || FileName.contains(".EMF") || FileName.contains(".pcx") || FileName.contains(".PNG") || FileName.contains(".JPG") || FileName.contains(".JPEG") || FileName.contains(".BMP") || FileName.contains(".PCX") || FileName.contains(".TGA")) {
            return true;
        } else {
            return false;
        }
    }

    //25、上传抓拍或相册图片
    public void registerAppBridgeUpLoadJPG(BridgeWebView bridgeWebView) {

        bridgeWebView.registerHandler("appBridgeUpLoadJPG", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                Gson gson = new Gson();
                // The payload's data array should hold URLs as onActivityResult hands them out:
                // the fixed prefix followed by an absolute file path.
                final ImgUpdate imgUpdate = gson.fromJson(data, ImgUpdate.class);
                // The counter, array and callback are instance fields reset here, so only one
                // batch can be tracked at a time.
                imageCount = 0;
                js = new JSONArray();

                for (int i = 0; i < imgUpdate.getData().length; i++) {
                    // Splitting on the prefix leaves the local path in element 1: prefix plus
                    // /sdcard/a.jpg gives ["", "/sdcard/a.jpg"]. An entry without the prefix gives
                    // a one-element array and goes to the else branch.
                    String[] strings = imgUpdate.getData()[i].split("https://ralvovio/");
                    final String url;
                    if (strings.length >= 2 && isLocalImagePath(strings[1])) {
                        url = strings[1];
                        // Each local image gets its own thread, so uploads run in parallel off the
                        // main thread; the thread reports back only through mHandler.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                FileUpload fileUpload = new FileUpload();
                                String str = fileUpload.uploadFile(new File(url), "http://wap.forum-host.example/bbs/api/upload/uploadfile");
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                // Every message carries the batch size, so mHandler can tell when
                                // the last one has arrived.
                                bundle.putInt("count", imgUpdate.getData().length);
                                message.setData(bundle);
                                message.what = 1;
                                try {
                                    System.out.println("============= result = " + str);
                                    JSONObject jsonObjectResult = new JSONObject(str);
                                    String jsonData = jsonObjectResult.getString("data");
                                    Gson gs = new Gson();
                                    JpgUrl jpgUrl = gs.fromJson(jsonData, JpgUrl.class);
                                    bundle.putString("imgUrl", jpgUrl.getPath().toString());
                                } catch (JSONException | RuntimeException e) {
                                    //上传失败（无返回、不是JSON或没有图片地址）：没有地址，但仍计数
                                    e.printStackTrace();
                                }
                                // Sent whether or not an image URL was found, so a failed upload
                                // still advances the count.
                                mHandler.sendMessage(message);
                            }
                        }.start();
                    } else {
                        //不是经相册或相机交给页面的图片：不上传，但仍计数
                        Message message = mHandler.obtainMessage(1);
                        // obtainMessage(1) makes mHandler the target, and sendToTarget queues the
                        // message instead of handling it inline, with the batch size for the
                        // count.
                        message.getData().putInt("count", imgUpdate.getData().length);
                        message.sendToTarget();
                    }
                }
                // With an empty data array no message is ever sent, so this callback is stored but
                // not answered.
                callBackImgUpload = function;
            }
        });


    }

    //图片上传处理
    public Handler mHandler = new Handler() {
        // mHandler was built during activity construction on the main thread, so messages are
        // handled there one at a time. Example: a batch of 3 with one failed upload and one
        // non-local entry ends with imageCount 3 and one URL in data; URLs appear in arrival
        // order, not input order.
        public void handleMessage(Message msg) {
            JSONObject object = new JSONObject();
            Bundle bundle = msg.getData();
            int length = bundle.getInt("count");
            if (msg.what == 1) {
                imageCount++;
                String imgUrl = bundle.getString("imgUrl");
                //处理一张就往数组存放一个（没有上传的不放）
                if (imgUrl != null) {
                    js.put(imgUrl);
                }
                // Equality with the batch size triggers the reply when the last expected message
                // lands, sending {"data":[...]}, possibly with an empty array.
                if (imageCount == length) {
                    try {
                        object.put("data", js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackImgUpload.onCallBack(object.toString());
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 图片下载
     *
     * @param data
     */
    public void imageDown(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // An empty url shows the error toast; a missing url key throws and is only logged.
            String url = jsonObject.getString("url");
            if (url != null && !url.isEmpty()) {
                ImageDown imageDown = new ImageDown();
                imageDown.saveNetWorkImage(url);
            } else {
                showToast("图片下载路径错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //图片缓存
    public void imageCache(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            // The ImageView is created only as a load target for ImageLoaderUtil and is never
            // added to a layout.
            ImageView imageView = new ImageView(MyApplication.getInstance());
            ImageLoaderUtil.display(url, imageView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void addInitBarTitle() {
        Intent intent = getIntent();
        // Both extras are those openUrl and similar callers set. An empty url leaves the WebView
        // unconfigured, so no handlers are registered and no page loads, though the title is still
        // shown.
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            centerTitle.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            setWebViewUrl(url);
        }

    }

    /**
     * WebView针对协议微信支付进行拦截
     *
     * @param url
     */
    public void setWebViewUrl(String url) {
        // setWebView must run first; the client set next replaces the view's client, and because
        // it extends BridgeWebViewClient, the super calls keep the bridge's own URL and page
        // handling.
        setWebView(url, autoSwipeRefreshLayout, bridgeWebView);
        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Clears the refresh spinner once a page load finishes, including reloads started
                // by the pull gesture.
                autoSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only prefixed URLs with a registered path are served from disk, always labelled
                // image/png whatever the file's real format. A registered file that no longer
                // exists throws FileNotFoundException, which is caught, and the request falls
                // through to null like any other URL.
                String[] strings = url.split("https://ralvovio/");
                if (strings.length >= 2 && isLocalImagePath(strings[1])) {
                    try {
                        File cacheFile = new File(strings[1]);
                        FileInputStream stream = new FileInputStream(cacheFile);
                        return new WebResourceResponse("image/png", "UTF-8", stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                // Null lets the WebView fetch the resource itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment schemes go to an external app through ACTION_VIEW. true is returned even
                // when no app handles the intent, so the WebView never tries to load these
                // schemes.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }


                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 调用打开页面
     *
     * @param data
     */
    public void openUrl(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Each key is optional: a missing or null id, url or title leaves the empty default.
            String id = "";
            String url = "";
            String title = "";

            if (!jsonObject.isNull("id")) {
                id = jsonObject.getString("id");
            }

            if (!jsonObject.isNull("url")) {
                url = jsonObject.getString("url");

            }
            if (!jsonObject.isNull("title")) {
                title = jsonObject.getString("title");
            }
            // A page address on the local development server is rewritten to the index file in the
            // app's external cache html folder.
            url = url.replaceAll("http://localhost:8081/index.html", "file:///mnt/sdcard/Android/data/cn.norletro.huaxiaapp/cache/html/index.html");

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {

                //如果不是幻灯片，需要重写为应用数据目录下的路径
                if (!id.equals("slideview")) {
                    // Non-slide pages are re-rooted: whatever follows the package data folder is
                    // moved under the app's private data directory. Example: the rewritten index
                    // url with query ?x becomes the private-data path ending in
                    // cache/html/index.html?x. Urls without that folder stay unchanged.
                    String[] files = url.split("data/cn.norletro.huaxiaapp/");
                    if (files.length >= 2) {
                        url = "file:///data/data/cn.norletro.huaxiaapp/" + files[1];
                    }
                }

                Intent intent;
                // Unknown ids fall back to ReplyActivity; slideview shares NewsDetailActivity with
                // news but keeps its url without re-rooting.
                if (id.equals("news")) {
                    intent = new Intent(MyApplication.getInstance(), NewsDetailActivity.class);
                } else if (id.equals("diseaseList")) {
                    intent = new Intent(MyApplication.getInstance(), DiseaseListDetailActivity.class);
                } else if (id.equals("disease")) {
                    intent = new Intent(MyApplication.getInstance(), DiseaseDetailActivity.class);
                } else if (id.equals("anti")) {
                    intent = new Intent(MyApplication.getInstance(), AntiDetailActivity.class);
                } else if (id.equals("doc")) {
                    intent = new Intent(MyApplication.getInstance(), DocDetailActivity.class);
                } else if (id.equals("reply")) {
                    intent = new Intent(MyApplication.getInstance(), ReplyActivity.class);
                } else if (id.equals("mainSearch")) {
                    intent = new Intent(MyApplication.getInstance(), SearchActivity.class);
                } else if (id.equals("post")) {
                    intent = new Intent(MyApplication.getInstance(), PostDetailActivity.class);
                } else if (id.equals("postListGroup")) {
                    intent = new Intent(MyApplication.getInstance(), PostListGroupDetailActivity.class);
                } else if (id.equals("postList")) {
                    intent = new Intent(MyApplication.getInstance(), PostListDetailActivity.class);
                } else if (id.equals("postListWy")) {
                    intent = new Intent(MyApplication.getInstance(), PostListWyDetailActivity.class);
                } else if (id.equals("slideview")) {
                    intent = new Intent(MyApplication.getInstance(), NewsDetailActivity.class);
                } else {
                    intent = new Intent(MyApplication.getInstance(), ReplyActivity.class);
                }
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // NEW_TASK is required because the start goes through the application context, not
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);

            } else if ((TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) || (id.isEmpty() && !url.isEmpty())) {

                // Reached when there is no id but there is a url: that url opens
                // NewsDetailActivity with no re-rooting. An empty url with any id opens nothing.
                Intent intent = new Intent(MyApplication.getInstance(), NewsDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加js交互
     *
     * @param jsFuncName
     * @param data
     */
    public void setCallHandler(BridgeWebView bridgeWebView, String jsFuncName, String data) {
        // Fire and forget on the given view; the page's reply is discarded.
        bridgeWebView.callHandler(jsFuncName, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    /**
     * 屏幕下拉 刷新机制
     *
     * @param swipe
     * @param bridgeWebView
     */
    public void setRefershBridge(SwipeRefreshLayout swipe, final BridgeWebView bridgeWebView) {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever URL the view shows now, including pages reached by navigating
                // inside it, not the url first passed to setWebView; onPageFinished clears the
                // spinner.
                bridgeWebView.loadUrl(bridgeWebView.getUrl());
            }
        });

    }

    /**
     * 初始化
     */
    public void initView() {
        // The ids must exist in activity_base_web_view, or the casts and the listener call below
        // fail.
        autoSwipeRefreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.bbs_detail_swipeRefreshLayout);
        bridgeWebView = (BridgeWebView) findViewById(R.id.bbs_detail_bridgeWebView);
        linearLayoutBar = (LinearLayout) findViewById(R.id.center_linearLayout_back);
        relativeLayoutBar = (RelativeLayout) findViewById(R.id.center_actionbar);
        progressBar = (LinearLayout) findViewById(R.id.bbs_detail_linearLayout);
        imgBack = (ImageView) findViewById(R.id.center_img_back);
        imgOne = (ImageView) findViewById(R.id.center_img1);
        imgTwo = (ImageView) findViewById(R.id.center_img2);
        centerTitle = (TextView) findViewById(R.id.center_title);
        backTitle = (TextView) findViewById(R.id.center_back);

        linearLayoutBar.setOnClickListener(this);
        // Replaces the static shared toast with one bound to this activity, discarding any toast
        // from an earlier instance.
        customToast = new CustomToast(this);
        setOpenRefersh(autoSwipeRefreshLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the back container is registered with this listener in initView, so every other
        // view id is ignored.
        if (v.getId() == R.id.center_linearLayout_back) {
            bbsFinish();
        }
    }


    /**
     * 支持js检测的方法名列表
     */
    String[] appBridgeList = {"appBridgeStartTerryPhoto",
            "appBridgeCameraPhotoGet",
            "shareToSocial",
            "appBridgeListHandler",
            "appBridgeCheckHandler",
            "appBridgeHudHide",
            "appBridgeToastShow",
            "appBridgeToastHide",
            "appBridgeLibraryPhotosGet",
            "appBridgeImageBrowser",
            "appBridgeToken",
            "appBridgeHudShow",
            "appBridgeImageDownload",
            "appBridgeUrlOpen",
            "appBridgeClose",
            "appBridgeCancelAttentioned",
            "appBridgeAjax",
            "appBridgeGetTerryData",
            "appBridgeUpLoadJPG",
            "appBridgeLoading",
            "receiveTerryData",
            "search",
            "appBridgeAttentioned",
            "toAddPost",
            "showGroupInfo",
            "appBridgeStartTerrySlide"};



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album branch sits inside this null check; the camera branch below is a separate test
        // on result and request code alone.
        if (data != null) {
            if (requestCode == BBSALBUMCHOSE) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> imageList = data.getStringArrayListExtra("imageList");
                    if (imageList != null) {
                        List<String> urls = new ArrayList<String>();
                        for (int i = 0; i < imageList.size(); i++) {
                            File mFile = new File(imageList.get(i));
                            // Names that fail ifPicture are dropped, so the reply can be shorter
                            // than the selection, or an empty array [].
                            if (ifPicture(mFile.getName())) {
                                // Each picture is decoded, passed to FileUtil.resizeImage with
                                // 800, rotated by the degree ImageRotateUtil reads for the source
                                // path, and saved as a new file. The new file's path, not the
                                // original, is registered and returned.
                                Bitmap bitmapThumb = BitmapFactory.decodeFile(imageList.get(i));
                                bitmapThumb = FileUtil.resizeImage(bitmapThumb, 800);
                                bitmapThumb = ImageRotateUtil.rotateBitmapByDegree(bitmapThumb, ImageRotateUtil.getBitmapDegree(imageList.get(i)));
                                File file = FileUtil.saveThePicture(bitmapThumb);
                                localImagePaths.add(file.getAbsolutePath());
                                urls.add("https://ralvovio/" + file.getAbsolutePath());
                            }
                        }
                        //用于接受Js　相册调用
                        String[] strings = new String[urls.size()];
                        strings = urls.toArray(strings);
                        // Answers the stored album callback with a JSON array of prefixed paths;
                        // the page can show them through shouldInterceptRequest or send them back
                        // to appBridgeUpLoadJPG.
                        callBackAlbumChose.onCallBack(new Gson().toJson(strings));
                    }
                }
            }


        }
        //相机
        if (resultCode == RESULT_OK && requestCode == BBSCAMERA) {
            ArrayList<String> imageList = data.getStringArrayListExtra("imageList");
            if (imageList != null) {
                List<String> urls = new ArrayList<String>();
                for (int i = 0; i < imageList.size(); i++) {
                    File mFile = new File(imageList.get(i));
                    if (ifPicture(mFile.getName())) {
                        // Camera files are registered at their own path, with no resizing or
                        // rotation.
                        localImagePaths.add(mFile.getAbsolutePath());
                        urls.add("https://ralvovio/" + mFile.getAbsolutePath());
                    }
                }
                //用于接受Js　相机调用
                String[] strings = new String[urls.size()];
                strings = urls.toArray(strings);
                // Answers the stored camera callback in the same array format as the album branch.
                callBackPhoto.onCallBack(new Gson().toJson(strings));
            }
        }
    }

    public void imageBrowser(String data) {
        Gson gson = new Gson();
        // The payload gives a start index, image URLs and titles, all forwarded as extras together
        // with the fixed marker bbs.
        ImageBrowser imageBrowser = gson.fromJson(data, ImageBrowser.class);
        Intent intent = new Intent(MyApplication.getInstance(), PinchImageActivity.class);
        intent.putExtra("data", "bbs");
        intent.putExtra("index", imageBrowser.getIndex());
        intent.putExtra("urls", imageBrowser.getUrls());
        intent.putExtra("title", imageBrowser.getTitles());
        // SINGLE_TOP reuses a PinchImageActivity already at the top instead of stacking a second
        // one; NEW_TASK matches the other launches here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 解压assets资源
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first start.
        fileUtil.UnzipAssets();
    }

}
