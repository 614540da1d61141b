/*
 * Connects BridgeWebView pages to native app features. setWebView configures a web view, loads its
 * URL, registers every named JS handler through webViewClient, and wires pull-to-refresh to reload
 * the page. Each handler receives a JSON string from the page and acts on it through the static
 * helpers below: opening screens, showing toasts, sending HTTP requests or closing pages. Most
 * handlers then answer through the CallBackFunction, often by echoing the input. Native code calls
 * page functions the other way through callShareToSocial, callBridge and setCallHandler;
 * customToast and loginHandler are static and shared by every web view.
 */
package cn.norletro.huaxiaapp.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.activity.bbs.SearchActivity;
import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;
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
import cn.norletro.huaxiaapp.activity.news.PinchImageActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.bbs.Ajax;
import cn.norletro.huaxiaapp.entityClass.bbs.ImageBrowser;
import cn.norletro.huaxiaapp.network.ApiHttpClient;
import cn.norletro.huaxiaapp.network.CustomResponse;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.Method;
import cn.norletro.huaxiaapp.network.PathParmas;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.view.AutoSwipeRefreshLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ralvovio.easyui.activity.other.AlbumChoseActivity;
import com.ralvovio.easyui.entityClass.Share;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：WebViewUtil
 * 功能：对(BridgeWebView)webView的扩展页面处理
 */
public class WebViewUtil {
    /*自定义Toast*/
    static CustomToast customToast = new CustomToast(MyApplication.getInstance());
    /**
     * Shared by every appBridgeToken call on any web view; it runs the user-detail check that
     * decides whether the page gets a token.
     */
    private static ResponseData loginHandler = new ResponseData();


    /**
     * 功能：桥handler
     *
     * @param webView 参数：webView
     */
    public static void webViewClient(BridgeWebView webView) {
        // Registers fourteen handlers by name. Each name must match exactly the name the page's
        // JavaScript calls; a name with no registered handler never reaches any of these methods.
        registerShareToSocial(webView);
        registerAppBridgeHudShow(webView);
        registerAppBridgeAjax(webView);
        registerAppBridgeHudHide(webView);
        registerAppBridgeToastShow(webView);
        registerAppBridgeToastHide(webView);
        registerAppBridgeImageDownload(webView);
        registerAppBridgeImageBrowser(webView);
        registerAppBridgeUrlOpen(webView);
        registerAppBridgeClose(webView);
        registerSearch(webView);
        registerAppBridgeToken(webView);
        registerAppBridgeLibraryPhotosGet(webView);
        registerAppBridgeCancelAttentioned(webView);
    }

    /**
     * 功能：网络请求
     *
     * @param webView 参数：网络请求
     */
    public static void registerAppBridgeAjax(final BridgeWebView webView) {
        webView.registerHandler("appBridgeAjax", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                //获取页面转发过来的请求
                Gson gson = new Gson();
                // The page payload is expected to carry type, url, timeout and a nested data
                // object; a null or missing type would fail in the next check.
                Ajax ajax = gson.fromJson(data, Ajax.class);
                PathParmas router = new PathParmas();
                //判断请求方式
                if (ajax.getType().equalsIgnoreCase("post")) {
                    router.setMethod(Method.POST);
                } else {
                    router.setMethod(Method.GET);
                }
                router.setPath(ajax.getUrl());
                //封装data参数
                String dataMap;
                try {
                    // The same raw payload is parsed a second time, this time to pull out the
                    // nested "data" object as text. For example, {"data":{"id":"3"}} yields the
                    // string {"id":"3"}, which Gson then turns into the map id -> 3.
                    JSONObject jso = new JSONObject(data);
                    dataMap = jso.getString("data");
                    HashMap<String, String> infoMap = gson.fromJson(dataMap, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    router.setParams(infoMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page gives the timeout in seconds and ApiHttpClient takes milliseconds, so a
                // timeout of 15 becomes 15000. It is set on the static client just before each
                // request.
                ApiHttpClient.setTimeout(ajax.getTimeout() * 1000); //设置超时
                //发起请求
                ApiHttpClient.requestWithRouterWeb(router, new CustomResponse() {
                    @Override
                    public void onSuccess(String jsonString) {
                        // The page always receives the envelope {"data":..., "code":200, "msg":""}
                        // on success. If the response body is not a JSON object, the JSONObject
                        // constructor throws before anything is put, so the page receives "{}".
                        JSONObject jsoSuccess = new JSONObject();
                        try {
                            jsoSuccess.put("data", new JSONObject(jsonString));
                            jsoSuccess.put("code", 200);
                            jsoSuccess.put("msg", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.onCallBack(jsoSuccess.toString());
                    }

                    @Override
                    public boolean onFailure(HttpError error) {
                        // Shows a native toast with the error text, and the page also gets the
                        // same text in msg with code 0.
                        showToast(error.getMessage());
                        //失败也回调页面：code 不为 200，msg 为失败说明
                        JSONObject jsoFailure = new JSONObject();
                        try {
                            jsoFailure.put("data", new JSONObject());
                            jsoFailure.put("code", 0);
                            jsoFailure.put("msg", error.getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.onCallBack(jsoFailure.toString());
                        return false;
                    }
                });
            }
        });
    }

    /**
     * shareToSocial
     */
    public static void registerShareToSocial(final BridgeWebView webView) {
        webView.registerHandler("shareToSocial", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        });
    }

    /**
     * 显示加载提示，原样回传数据
     */
    public static void registerAppBridgeHudShow(final BridgeWebView webView) {
        //获取页面转发过来的请求
        webView.registerHandler("appBridgeHudShow", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Only echoes the payload back; no native loading indicator is shown here.
                function.onCallBack(data);
            }
        });
    }

    /**
     * 功能：隐藏加载提示
     */
    public static void registerAppBridgeHudHide(BridgeWebView webView) {
        webView.registerHandler("appBridgeHudHide", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Replies with the fixed string "appBridgeHudHide", not with the page's payload.
                function.onCallBack("appBridgeHudHide");
            }
        });
    }

    /**
     * 功能：显示Toast
     */
    public static void registerAppBridgeToastShow(BridgeWebView webView) {
        webView.registerHandler("appBridgeToastShow", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                //解析下data中的数据
                Gson gson = new Gson();
                // The fully qualified name picks the bbs entity that holds the toast's text,
                // colours and duration, not the util CustomToast class used by the field.
                cn.norletro.huaxiaapp.entityClass.bbs.CustomToast toastColor = gson.fromJson(data, cn.norletro.huaxiaapp.entityClass.bbs.CustomToast.class);
                //展示时间
                int duration = (int) toastColor.getDuration() * 1000;
                //文本内容
                if (toastColor.getMessage() != null && !toastColor.getMessage().isEmpty()) {
                    // Replaces the shared static toast, so a later appBridgeToastHide hides this
                    // instance. In the duration above, the int cast applies before the
                    // multiplication, so any fraction of the seconds value is dropped.
                    customToast = CustomToast.makeText(toastColor.getMessage(), toastColor.getMessageColor(), toastColor.getBackgroundColor(), duration);
                    customToast.show();
                }
                // Echoes the payload even when the message was null or empty and nothing was
                // shown.
                function.onCallBack(data);
            }
        });
    }

    /**
     * 功能：消失Toast
     *
     * @param webView 参数：Toast
     */
    public static void registerAppBridgeToastHide(BridgeWebView webView) {
        webView.registerHandler("appBridgeToastHide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Before any show call, the field still holds the instance created at class load,
                // so hide acts on that instance.
                if (customToast != null) {
                    customToast.hide();
                }
                function.onCallBack(data);
            }
        });
    }

    /**
     * 功能：打开用户相册
     *
     * @param webView 参数：用户相册
     */
    public static void registerAppBridgeLibraryPhotosGet(BridgeWebView webView) {

        webView.registerHandler("appBridgeLibraryPhotosGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent i = new Intent(MyApplication.getInstance(), AlbumChoseActivity.class);
                // Starts the album picker from the activity AppManager currently holds as top. The
                // request code BaseWebViewActivity.BBSALBUMCHOSE lets that activity recognise the
                // result.
                AppManager.getAppManager().currentActivity().startActivityForResult(i, BaseWebViewActivity.BBSALBUMCHOSE);
                //传递 CallBackFunction
                MyApplication.getInstance().setCallBackFunction(function);
            }
        });
    }

    /**
     * 功能：图片下载
     *
     * @param webView 参数：下载
     */
    public static void registerAppBridgeImageDownload(BridgeWebView webView) {
        //获取页面转发过来的请求
        webView.registerHandler("appBridgeImageDownload", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                //data中为图片下载路径
                // 使用 ImageLoader 缓存在本地
                imageCache(data);
                // Called right away, without waiting for the image to load, and even when the
                // payload had no "url".
                function.onCallBack(data);
            }
        });
    }

    /**
     * 搜索详情
     *
     * @param webView
     */
    public static void registerSearch(BridgeWebView webView) {
        webView.registerHandler("search", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only echoes the payload back to the page.
                function.onCallBack(data);
            }
        });
    }

    /**
     * 图片浏览
     *
     * @param webView 参数：放大缩小
     */
    public static void registerAppBridgeImageBrowser(BridgeWebView webView) {
        //获取页面转发过来的请求
        webView.registerHandler("appBridgeImageBrowser", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Opens the full-screen image viewer before answering; the reply is just the
                // payload echoed.
                imageBrowser(data);
                function.onCallBack(data);
            }
        });
    }

    /**
     * 打开指定url地址
     *
     * @param webView
     */
    public static void registerAppBridgeUrlOpen(BridgeWebView webView) {
        webView.registerHandler("appBridgeUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // A null payload skips navigation, but the page still gets a reply (null).
                if (data != null) {
                    openUrl(data);
                }

                function.onCallBack(data);
            }
        });
    }

    /**
     * 功能：关闭当前页面
     *
     * @param webView 参数：当前页面
     */
    public static void registerAppBridgeClose(BridgeWebView webView) {
        webView.registerHandler("appBridgeClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the page and notifies the page below it. The echo that follows is sent
                // through the closing page's bridge.
                appBridgeClose(data);
                function.onCallBack(data);
            }
        });
    }

    /**
     * 先判断是不是有登录有登录回调方式 无登录页面弹框显示
     *
     * @param webView
     */
    public static void registerAppBridgeToken(BridgeWebView webView) {
        webView.registerHandler("appBridgeToken", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                boolean onlyGet;
                try {
                    JSONObject jso = new JSONObject(data);
                    // getBoolean throws when "onlyGet" is missing or not a boolean. The catch
                    // below only logs it, so the page never gets a reply in that case.
                    onlyGet = jso.getBoolean("onlyGet");//为false时，提示登录，true：只返回token

                    //取反后传入
                    if (onlyGet) {
                        onlyGet = false;
                    } else {
                        onlyGet = true;
                    }

                    loginHandler.executeUserDetailWeb(onlyGet, new CustomResponseData() {
                        @Override
                        public void onSuccess(List dataList) {
                            Gson gson = new Gson();
                            // The token is serialised with Gson, so a string token arrives at the
                            // page as a quoted JSON string.
                            String token = gson.toJson(new TokenUtil().getToken());
                            function.onCallBack(token);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            // On failure the page receives an empty string rather than an error
                            // object.
                            function.onCallBack("");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*取消关注
    * */
    public static void registerAppBridgeCancelAttentioned(BridgeWebView webView) {
        webView.registerHandler("appBridgeCancelAttentioned", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        });
    }

    /**
     * 功能：app分享
     *
     * @param webView 参数：当前页面
     */
    public static void callShareToSocial(BridgeWebView webView) {
        //我们调用bridge的函数并传入相应的值
        webView.callHandler("shareToSocial", new Gson().toJson(""), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Gson gson = new Gson();
                // Gson returns null for an empty or null reply, so the share sheet is skipped when
                // the page sends nothing.
                Share share = gson.fromJson(data, Share.class);
                if (share == null) {
                    return;
                }
                //分享标题、描述、链接、图片地址
                ShowShare.setShareTitle(share.getShareTitle(), share.getShareDesc(), share.getShareLink(),
                        share.getShareImgUrl());
                // setShareTitle stores the fields before showShare is called, so the sheet uses
                // the page's title, description, link and image.
                ShowShare.showShare();
            }
        });
    }

    /**
     * Calls a page-side handler by name with no meaningful payload and ignores whatever the page
     * answers.
     */
    public static void callBridge(String funName, BridgeWebView webView) {
        //我们调用bridge的函数并传入相应的值
        webView.callHandler(funName, new Gson().toJson(""), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }

        });
    }

    public static void appBridgeClose(String data) {
        String fnname = "";
        String param = "";
        try {
            JSONObject json = new JSONObject(data);
            // Both "fnname" and "param" are required; if either is missing, getString throws and
            // nothing is closed.
            fnname = json.getString("fnname");
            param = json.getString("param");
            // Finishing and then popping leaves the previous page as AppManager's current
            // activity. That previous page is the one cast below and told which JS function to
            // run.
            AppManager.getAppManager().currentActivity().finish();
            AppManager.getAppManager().popActivity();
            BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) AppManager.getAppManager().currentActivity();
            // When only one activity is left on the stack after the pop, a "huaxiaRefersh"
            // broadcast goes out for a receiver to act on.
            if (AppManager.getAppManager().getStackActivity().size() == 1) {
                Intent it = new Intent();
                it.setAction("huaxiaRefersh"); //用于广播接收器
                MyApplication.getInstance().sendBroadcast(it);
            }
            if (baseWebViewActivity != null) {
                // Passes the page-supplied function name and parameter to the page now on top, so
                // it can run its own JS after the child page closes.
                baseWebViewActivity.closeCallHandler(fnname, param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void imageBrowser(String data) {
        //msg为要放大的图片地址及缩略图地址
        Gson gson = new Gson();
        // The payload supplies the starting index, the list of image URLs and their titles for the
        // viewer.
        ImageBrowser imageBrowser = gson.fromJson(data, ImageBrowser.class);
        Intent i = new Intent(MyApplication.getInstance(), PinchImageActivity.class);
        // The fixed value "bbs" is the "data" extra the viewer receives to identify where the
        // request came from.
        i.putExtra("data", "bbs");
        i.putExtra("index", imageBrowser.getIndex());
        i.putExtra("urls", imageBrowser.getUrls());
        i.putExtra("title", imageBrowser.getTitles());
        // The activity is started from the application context, not an activity, so NEW_TASK is
        // required. SINGLE_TOP reuses the viewer if it is already on top.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MyApplication.getInstance().startActivity(i);
    }

    /**
     * Saves a network image through ImageDown. A missing "url" key throws and is only logged,
     * while an empty value shows a toast instead.
     */
    public static void imageDown(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String Url = json.getString("url");
            if (Url != null && !Url.isEmpty()) {
                /*下载图片*/
                ImageDown imageDown = new ImageDown();
                imageDown.saveNetWorkImage(Url);
            } else {
                showToast("图片下载路径错误");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches an image by loading it through ImageLoaderUtil. A missing "url" key throws and is
     * only logged.
     */
    public static void imageCache(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String url = json.getString("url");
            ImageView imageView = new ImageView(MyApplication.getInstance());
            // 使用 ImageLoader 缓存在本地
            ImageLoaderUtil.display(url, imageView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String id = "";
            String title = "";
            String url = "";
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field as an empty string.
            if (!json.isNull("id")) {
                id = json.getString("id");
            }

            if (!json.isNull("url")) {
                url = json.getString("url");
            }

            if (!json.isNull("title")) {
                title = json.getString("title");
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
                if (packageInfo.versionCode >= 1830) { //转换为本地 file:// 路径
                    final String substring = "data/";
                    String[] subfix = url.split(substring);
                    if (subfix.length >= 2) {
                        url = "file:///data/data/" + subfix[1];
                    }
                }
                Intent intent;
                // Picks the detail screen by the page-supplied id. Any id not listed here falls
                // through to ReplyActivity.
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
                } else {
                    intent = new Intent(MyApplication.getInstance(), ReplyActivity.class);
                }
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从 Application 启动需要新任务标志
                MyApplication.getInstance().startActivity(intent);
            } else if (TextUtils.isEmpty(id) || !TextUtils.isEmpty(url)) {
                if (id.isEmpty() && !url.isEmpty()) {
                    Intent j = new Intent(MyApplication.getInstance(), NewsDetailActivity.class);
                    j.putExtra("url", url);
                    j.putExtra("title", title);
                    j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从 Application 启动需要新任务标志
                    MyApplication.getInstance().startActivity(j);
                }
            }
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }
    }

    /**
     * Sends fnParam unchanged to the named page handler and ignores the reply.
     */
    public static void setCallHandler(BridgeWebView webView, String fnName, String fnParam) {
        webView.callHandler(fnName, fnParam, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    public static void setRefershBridge(SwipeRefreshLayout mSwipeRefreshLayout, final BridgeWebView bridgeWebView) {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads whatever URL the web view currently shows, which may
                // differ from the URL it was first given.
                bridgeWebView.loadUrl(bridgeWebView.getUrl());
            }
        });
    }

    public static void setWebView(String stringUrl, AutoSwipeRefreshLayout mSwipeRefreshLayout, BridgeWebView webView) {
        WebSettings webSettings = webView.getSettings();
        //需要启用js
        webSettings.setJavaScriptEnabled(true);
        //WebView 默认编码 ： UTF-8
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes for the application cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓存的大小为8M
        String cacheDirPath = MyApplication.getInstance().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //JS在HTML里面设置了可以打开的窗口
        webSettings.setAllowContentAccess(true);
        //网页调试只在可调试的构建中打开
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs still open, but they may not read content from other
            // origins.
            webView.getSettings().
                    setAllowUniversalAccessFromFileURLs(false);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        // DefaultHandler answers page messages that name no handler registered below.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(stringUrl);
        // Gives the custom refresh layout the web view it should watch for scroll position.
        mSwipeRefreshLayout.setViewGroup(webView);
        // Handlers are registered on the same view right after loadUrl.
        webViewClient(webView);
        WebViewUtil.setRefershBridge(mSwipeRefreshLayout, webView);//刷新
    }

    /**
     * 功能：Toast自定义
     *
     * @param str:文本内容
     */
    public static void showToast(String str) {
        // Null or empty text shows nothing, so failures that have no message stay silent.
        if (str != null && !str.isEmpty()) {
            Toast.makeText(MyApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
        }
    }
}
