/*
 * Hosts a JavaScript-bridge WebView and answers named calls from page scripts with native actions:
 * navigation between activities and tab groups, dialogs and toasts, key-value storage, badges,
 * payment, album picking and image upload. setWebView configures the view, loads the URL,
 * registers every handler through webViewClient, wires pull-to-refresh, and finally installs a
 * BridgeWebViewClient that stops the refresh spinner when a page finishes. Several handlers store
 * their CallBackFunction on the activity of the current fragment so that onActivityResult or a
 * Handler message can answer the page later. Uploads run on worker threads that post one message
 * per file to mHandler, which counts completions against the requested total and replies once.
 * Most handlers reach the foreground activity through the app manager singleton and cast it to
 * BaseTabBarViewController, so they require that type on top.
 */
package com.ralvovio.easyui.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.network.ResponseData;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.other.AlbumChoseActivity;
import com.ralvovio.easyui.activity.other.PinchActivity;
import com.ralvovio.easyui.entityClass.CustomToast;
import com.ralvovio.easyui.entityClass.ImageBrowser;
import com.ralvovio.easyui.entityClass.ImgUpdate;
import com.ralvovio.easyui.entityClass.PayParameter;
import com.ralvovio.easyui.entityClass.Share;
import com.ralvovio.easyui.fragment.JFragment;
import com.ralvovio.easyui.pay.WxPay;
import com.ralvovio.easyui.pay.ZfbPayUtil;
import com.ralvovio.easyui.util.EasyUIManage;
import com.ralvovio.easyui.util.FileUpload;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.ImageTailorUtil;
import com.ralvovio.easyui.util.JMenuPopup;
import com.ralvovio.easyui.util.StringFormat;
import com.ralvovio.easyui.util.TokenUtil;
import com.ralvovio.easyui.util.easyUIAppManager;
import com.ralvovio.easyui.view.AutoSwipeRefreshLayout;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity whose layout holds a swipe-refresh layout, a bridge WebView and a loading overlay;
 * the views are looked up in onCreate, but nothing loads until setWebView is called with a URL and
 * the views to drive.
 */
public class BaseWebViewActivity extends BaseActivity {

    public CallBackFunction callBackFunction;
    /**
     * These three views come from activity_base_webview in initView; progressBar is the overlay
     * toggled by the appBridgeLoading handler.
     */
    public AutoSwipeRefreshLayout autoSwipeRefreshLayout;
    public BridgeWebView bridgeWebView;
    public LinearLayout progressBar;
    /**
     * Holds the page callback of the latest appBridgePay call; the handler writes it on the
     * activity of the current fragment, which need not be the instance that registered the
     * handler.
     */
    public CallBackFunction payFunction;
    private ResponseData loginHandler = new ResponseData();
    private static int index;
    /**
     * Answered either directly by the upload handler when no file needs sending, or by mHandler
     * once every URL of the batch has been counted.
     */
    public CallBackFunction imgUploadFunction;
    /**
     * Set by the appBridgeImageBrowser handler right after it launches the image browser.
     */
    public CallBackFunction deletePictureFunction;

    /**
     * Collects the upload results of the current batch; appBridgeUpLoadJPG replaces it with a new
     * empty array at the start of each batch.
     */
    public JSONArray jsonArray;
    /**
     * Answered in onActivityResult with a JSON array of prefixed local paths when a BBSALBUMCHOSE
     * result arrives.
     */
    public CallBackFunction callBackAlbumChose;
    /**
     * Answered in onActivityResult with the scanned text when a SCANNINGEXPRESS result arrives
     * with result code 1.
     */
    public CallBackFunction ScanningExpressFunction;

    /**
     * Request codes that onActivityResult uses to tell an album pick from a scan result.
     */
    public static final int BBSALBUMCHOSE = 1;
    public static final int SCANNINGEXPRESS = 2;

    /**
     * Absolute paths of the resized copies saved from album picks, shared by every instance
     * through the static field and synchronized because upload threads and the main thread both
     * reach it; the upload handler sends only files listed here, and nothing in this class removes
     * an entry.
     */
    private static final Set<String> pickedImagePaths = Collections.synchronizedSet(new HashSet<String>());


    public String callBackId  = null;
    /**
     * Number of URLs of the current upload batch that are finished, whether skipped, uploaded or
     * failed; compared with the batch length to decide when to reply.
     */
    public int imageCount = 0;

    public boolean isLoaded = false;
    public boolean isBackToWeb = false;

    /**
     * Fragment that owns this page, set by the four-argument setWebView; the URL-opening handlers
     * ignore requests while it is set and is not the tab controller's current fragment.
     */
    JFragment parentJFragment = null;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity; worker threads from updateLoadJPG post here so counting and the page
     * reply happen on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //这里就是该线程要处理的消息
            Bundle bundle = msg.getData();
            // Only what == 1, sent by updateLoadJPG, is handled; other messages fall through to
            // the superclass.
            switch (msg.what) {
                case 1:
                    // count is the full number of URLs in the request, including skipped ones,
                    // because the upload handler already counted those; for 3 URLs with 1 skipped,
                    // imageCount starts at 1 and the two upload messages raise it to 3.
                    int count = bundle.getInt("count");
                    imageCount++;
                    // A failed upload sends no parcelable, so it still advances imageCount but
                    // adds nothing to the result array.
                    if (bundle.getParcelable("imgUpdate") != null) {
                        jsonArray.put(bundle.getParcelable("imgUpdate"));
                    }
                    // Equality, not greater-or-equal, makes the reply fire once per batch; when
                    // the handler itself already replied because nothing was sent, no messages
                    // arrive here.
                    if (imageCount == count) {
                        imgUploadFunction.onCallBack(new Gson().toJson(jsonArray));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks the views up by id in it.
        setContentView(R.layout.activity_base_webview);
        initView();
    }

    /**
     * Records the owning fragment before delegating so the handlers registered below can compare
     * it with the tab controller's current fragment.
     */
    public void setWebView(String url, AutoSwipeRefreshLayout autoSwipeRefreshLayout, BridgeWebView bridgeWebView, JFragment jFragment) {
        parentJFragment = jFragment;
        setWebView(url, autoSwipeRefreshLayout, bridgeWebView);
    }

    /**
     * Configures settings, loads url, registers every bridge handler, then sets up refresh; the
     * refresh and bridge wiring act on the views passed in, not on the fields filled by initView.
     */
    public void setWebView(String url, AutoSwipeRefreshLayout autoSwipeRefreshLayout, BridgeWebView bridgeWebView) {
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        WebSettings mWebSettings = bridgeWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Loads every navigation inside the same view; this client is replaced by the
        // BridgeWebViewClient installed in loadCompleteStopRefresh at the end of this method,
        // since a WebView keeps only the last client set.
        bridgeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // Pages without a declared charset are decoded as UTF-8.
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        //缓存
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 bytes gives an 8 MiB application cache, stored under the app's cache
        // directory in webViewCache.
        mWebSettings.setAppCacheMaxSize(8*1024*1024);
        String appCachePath = easyUIAppManager.geteasyUIAppManager().getApplication().getCacheDir().getAbsolutePath() + "/webViewCache";
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowContentAccess(true);
        //网页调试只在可调试的构建中打开
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (easyUIAppManager.geteasyUIAppManager().getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // setAllowUniversalAccessFromFileURLs exists from JELLY_BEAN (API 16); false keeps scripts
        // in file URLs from reading content of any origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        bridgeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        bridgeWebView.requestFocus();
        // DefaultHandler receives messages the page sends without naming a registered handler.
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.loadUrl(url);

        // Order matters: handlers are registered, then the refresh listener, then the final
        // client, which must come last so it is the one the view keeps.
        webViewClient(bridgeWebView);
        setRefreshBridge(autoSwipeRefreshLayout, bridgeWebView);
        loadCompleteStopRefresh(autoSwipeRefreshLayout, bridgeWebView);
    }


    /**
     * Registers every bridge handler name on the given view; each handler closes over this
     * activity, so callbacks it stores land in this instance's fields or in those of the current
     * fragment's activity.
     */
    public void webViewClient(BridgeWebView bridgeWebView) {
        this.registerAppBridgeLoading(bridgeWebView);
        this.registerAppBridgeConfirmShow(bridgeWebView);
        this.registerAppBridgeUrlOpen(bridgeWebView);
        this.registerAppBridgeClose(bridgeWebView);
        this.registerAppBridgeCloseAll(bridgeWebView);
        this.registerShareToSocial(bridgeWebView);
        this.registerAppBridgeHudShow(bridgeWebView);
        this.registerAppBridgeHudHide(bridgeWebView);
        this.registerAppBridgeToastShow(bridgeWebView);
        this.registerAppBridgeToastHide(bridgeWebView);
        this.registerAppBridgeImageDownload(bridgeWebView);
        this.registerAppBridgeImageBrowser(bridgeWebView);
        this.registerAppBridgeUpLoadJPG(bridgeWebView);
        this.registerAppBridgeLibraryPhotosGet(bridgeWebView);
        this.registerAppBridgePay(bridgeWebView);
        this.registerAppBridgeScanLogis(bridgeWebView);
        this.registerAppBridgeCommonUrlOpen(bridgeWebView);
        this.registerAppBridgeGroupUrlOpen(bridgeWebView);
        this.registerAppBridgeSetData(bridgeWebView);
        this.registerAppBridgeGetData(bridgeWebView);
        this.registerAppBridgeDropdownMenu(bridgeWebView);
        this.registerAppBridgeShowScreenShot(bridgeWebView);
        this.registerAppBridgeSetTopBars(bridgeWebView);
        this.registerAppBridgeShowLeftView(bridgeWebView);
        this.registerAppBridgeHideLeftView(bridgeWebView);
        this.registerAppBridgeCurrentSegmentIndex(bridgeWebView);
        this.registerAppBridgeGoToAppItunes(bridgeWebView);
        this.registerAppBridgeVersion(bridgeWebView);
        this.registerAppBridgeFirstRun(bridgeWebView);
        this.registerAppBridgePopUrlOpen(bridgeWebView);
        this.registerAppBridgeSetNextStartGroup(bridgeWebView);
        this.registerAppBridgeSetPageBadgeValue(bridgeWebView);
        this.registerAppBridgeSetNoticePushId(bridgeWebView);
        this.registerAppBridgeSetLogoBadgeValue(bridgeWebView);
        this.registerAppBridgeNativeOpen(bridgeWebView);
    }

    private void initView() {
        // Ids belong to activity_base_webview; a subclass with another layout gets null fields
        // here.
        autoSwipeRefreshLayout = findViewById(R.id.baseWebView_detail_swipeRefreshLayout);
        bridgeWebView = findViewById(R.id.baseWebView_detail_bridgeWebView);
        progressBar = findViewById(R.id.baseWebView_detail_linearLayout);
    }


    /**
     * The payload is parsed and re-serialised before being passed to openNative, so text that is
     * not a JSON object throws, is printed, and the page's callback is not answered.
     */
    public void registerAppBridgeNativeOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeNativeOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    EasyUIManage.getEasyUIManage().openNative(jsonObject.toString());
                    function.onCallBack("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects {"url": ...}; a missing url makes getString throw and the page gets no reply.
     */
    public void registerAppBridgePopUrlOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgePopUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    Activity activity = easyUIAppManager.geteasyUIAppManager().currentActivity();
                    Intent intent = new Intent(activity, BasePopFullscreenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("Color", "#00FFFFFF");
                    intent.putExtras(bundle);
                    // The intent is started from the Application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is needed; SINGLE_TOP reuses the pop
                    // activity if it is already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    easyUIAppManager.geteasyUIAppManager().getApplication().startActivity(intent);
                    function.onCallBack("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies with the stored first-run flag before writing false; reversing the two lines would
     * report the value just written instead of the one stored at launch.
     */
    public void registerAppBridgeFirstRun(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeFirstRun", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isFirstRun",new TokenUtil().getFirstOpenApk());
                    function .onCallBack(jsonObject.toString());
                    new TokenUtil().setFirstOpenApk(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Acknowledges with null and takes no action.
     */
    public void registerAppBridgeGoToAppItunes(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeGoToAppItunes", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(null);
            }
        });
    }

    /**
     * Replies with a JSON object holding the platform name, a fixed major version "1.0", the HTML
     * package version from TokenUtil, the Android release, the SDK level as text and the device
     * model; any exception skips the early return and the page gets null instead.
     */
    public void registerAppBridgeVersion(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Activity activity = easyUIAppManager.geteasyUIAppManager().currentActivity();
                    JSONObject jsonObject = new JSONObject();
                    String version = "1.0 " + new TokenUtil().getZipVersion();
                    jsonObject.put("system", "android");
                    jsonObject.put("majorVersion", "1.0");
                    jsonObject.put("htmlVersion", new TokenUtil().getZipVersion());
                    jsonObject.put("androidVersion", android.os.Build.VERSION.RELEASE);
                    jsonObject.put("systemSDKVersion", android.os.Build.VERSION.SDK);
                    jsonObject.put("phoneModel", android.os.Build.MODEL);
                    function.onCallBack(jsonObject.toString());
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                function.onCallBack(null);
            }
        });

    }

    /**
     * Each key of the payload is a view id in decimal and each value an array describing one popup
     * menu anchored to that view, for example {"12345": [ ... ]} anchors to findViewById(12345).
     * The foreground activity must be a BaseTabBarViewController, and each key must parse as an
     * int; a null activity returns without any reply.
     */
    public void registerAppBridgeDropdownMenu(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeDropdownMenu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject config = new JSONObject(data);
                    BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                    if (tabBarViewController == null) {
                        return;
                    }

                    JFragment jFragment = tabBarViewController.currentJFragment;
                    Iterator<String> keys = config.keys();
                    while (keys.hasNext()) {

                        // each key is the id of the view the menu is anchored to
                        String key = keys.next();
                        JSONArray value = config.getJSONArray(key);

                        JMenuPopup jMenuPopup = new JMenuPopup(
                                tabBarViewController);
                        View v = tabBarViewController.findViewById(Integer.parseInt(key));
                        jMenuPopup.initViewFromJsonConfig(value);
                        // The current fragment's WebView is handed to the popup along with the
                        // anchor view.
                        jMenuPopup.showPopupWindow(v, jFragment.bridgeWebView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Replies null after all menus are shown, and also after a JSON error.
                function.onCallBack(null);
            }
        });
    }

    /**
     * Acknowledges with null and takes no action.
     */
    public void registerAppBridgeShowScreenShot(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeShowScreenShot", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(null);
            }
        });
    }

    /**
     * Acts as a toggle: when the left view is showing it is hidden and the payload is ignored,
     * otherwise it is built from the payload, so two identical calls open and then close it.
     */
    public void registerAppBridgeShowLeftView(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeShowLeftView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JFragment jFragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
                    if (jFragment.isLeftViewShow() == true) {
                        jFragment.hideLeftView();
                    } else {
                        jFragment.showLeftViewFormData(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(null);
            }
        });
    }

    /**
     * Hides the left view of the current fragment without reading the payload.
     */
    public void registerAppBridgeHideLeftView(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeHideLeftView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JFragment jFragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
                jFragment.hideLeftView();
                function.onCallBack(null);
            }
        });
    }

    /**
     * Each key names a page and its value is that page's bar configuration: "page_current"
     * reconfigures the foreground fragment, a named fragment that exists is reconfigured at once,
     * and an unknown name is stored with setAppPageConfig; for {"page_current": {...}, "cart":
     * {...}} the first key updates the visible page and the second either updates or stores.
     */
    public void registerAppBridgeSetTopBars(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeSetTopBars", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject config = new JSONObject(data);
                    Iterator<String> keys = config.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject value = config.getJSONObject(key);

                        if (key.equals("page_current")) {
                            JFragment jFragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
                            if (jFragment != null) {
                                // Page data is set before the views are rebuilt from it; calling
                                // initViewFromJsonData first would draw the old configuration.
                                jFragment.initPageJsonData(value);
                                jFragment.initViewFromJsonData();
                            }
                        } else {
                            JFragment jFragment = easyUIAppManager.geteasyUIAppManager().getJFragment(key);
                            if (jFragment != null) {
                                jFragment.initPageJsonData(value);
                                jFragment.initViewFromJsonData();
                            } else {
                                easyUIAppManager.geteasyUIAppManager().setAppPageConfig(key, value);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Replies null whether all keys were applied or a JSON error stopped the loop
                // partway, leaving earlier keys applied.
                function.onCallBack(null);
            }
        });
    }

    /**
     * Replies {"SegmentIndex": n} for the current fragment; if put fails the page receives the
     * empty object.
     */
    public void registerAppBridgeCurrentSegmentIndex(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeCurrentSegmentIndex", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                JFragment jFragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
                try {
                    jsonObject.put("SegmentIndex", jFragment.getSegmentIndex());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
            }
        });
    }

    /**
     * {"data": 1} shows the loading overlay and any other integer hides it; the request text is
     * echoed back even when it could not be parsed.
     */
    public void registerAppBridgeLoading(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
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
     * Calls the page's JavaScript handler named functionId with id as its data and discards any
     * reply.
     */
    public void callHandler(String functionId, String id) {
        bridgeWebView.callHandler(functionId, id, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Registered as appBridgeConfirmPop; the reply is deferred until the user taps a button, and a
     * payload without message gets no reply.
     */
    public void registerAppBridgeConfirmShow(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeConfirmPop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.getString("message");
                    showDiagnosisDialog(message, function);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog must be shown before its window's content view is replaced, so the custom layout
     * takes the place of the one the dialog installs when shown.
     */
    public void showDiagnosisDialog(String message, CallBackFunction returnFunction) {
        final AlertDialog alertDialog = new AlertDialog.Builder(easyUIAppManager.geteasyUIAppManager().currentActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_diagnosis_dialog);
        TextView diagnosis_dialog_title = window.findViewById(R.id.diagnosis_dialog_title);
        TextView diagnosis_dialog_ok = window.findViewById(R.id.diagnosis_dialog_ok);
        TextView diagnosis_dialog_cancel = window.findViewById(R.id.diagnosis_dialog_cancel);

        diagnosis_dialog_title.setText(message);
        diagnosis_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回数据
                returnFunction.onCallBack(StringFormat.booleanToJsonObject("data", true));
                alertDialog.dismiss();
            }
        });
        diagnosis_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnFunction.onCallBack(StringFormat.booleanToJsonObject("data", false));
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The guard drops requests from a page whose owning fragment is not the tab controller's
     * current one, so a background tab cannot navigate; the raw payload, not a parsed field, goes
     * to openUrl. The foreground activity must be a BaseTabBarViewController.
     */
    public void registerAppBridgeUrlOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                JFragment jFragment = tabBarViewController.currentJFragment;
                if (parentJFragment != null && parentJFragment != jFragment) {
                    function.onCallBack(null);
                    return;
                }

                if (data != null) {
                    Log.i("appBridgeUrlOpen", data);
                    easyUIAppManager.geteasyUIAppManager().openUrl(data);
                }
                function.onCallBack(null);
            }
        });
    }

    /**
     * Same guard as appBridgeUrlOpen, but the payload goes to openCommonUrl.
     */
    public void registerAppBridgeCommonUrlOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeCommonUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                JFragment jFragment = tabBarViewController.currentJFragment;
                if (parentJFragment != null && parentJFragment != jFragment) {
                    function.onCallBack(null);
                    return;
                }

                if (data != null) {
                    Log.i("appBridgeCommonUrlOpen", data);
                    easyUIAppManager.geteasyUIAppManager().openCommonUrl(data);
                }
                function.onCallBack(null);
            }
        });
    }

    /**
     * Same guard as appBridgeUrlOpen; groupName, param and groupIndex are required and
     * closePreviousGroup defaults to false. The page's callback is answered only when the guard
     * rejects the call.
     */
    public void registerAppBridgeGroupUrlOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeGroupUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                JFragment jFragment = tabBarViewController.currentJFragment;
                if (parentJFragment != null && parentJFragment != jFragment) {
                    function.onCallBack(null);
                    return;
                }

                if (data != null) {
                    Log.i("appBridgeGroupUrlOpen", data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String groupName = jsonObject.getString("groupName");
                        String param = jsonObject.getString("param");
                        int groupIndex = jsonObject.getInt("groupIndex");
                        boolean closePreviousGroup = jsonObject.isNull("closePreviousGroup") ? false : jsonObject.getBoolean("closePreviousGroup");
                        easyUIAppManager.geteasyUIAppManager().openGroup(groupName, param, groupIndex, closePreviousGroup);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stores one key-value pair in the private "webData" preferences; Android's getString turns a
     * numeric or boolean value into its text, and commit writes synchronously before the reply.
     */
    public void registerAppBridgeSetData(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeSetData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String key = jsonObject.getString("key");
                    String value = jsonObject.getString("value");
                    SharedPreferences.Editor sharedPreferences = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("webData", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putString(key, value);
                    sharedPreferences.commit();
                } catch (JSONException e) {
                    function.onCallBack(null);
                    e.printStackTrace();
                }

                function.onCallBack(null);
            }
        });
    }

    /**
     * Reads from the same "webData" file written by appBridgeSetData; a missing key yields "", and
     * Gson wraps the result as a JSON string literal, so abc is returned as "abc" with quotes and
     * a missing key as "". A malformed request gets no reply.
     */
    public void registerAppBridgeGetData(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeGetData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String key = jsonObject.getString("key");

                    SharedPreferences sharedPreferences = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("webData",
                            MODE_PRIVATE);
                    String value = sharedPreferences.getString(key, "");
                    String return_value = new Gson().toJson(value);
                    function.onCallBack(return_value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delegates the whole request to appBridgeClose; the page's callback is not answered.
     */
    public void registerAppBridgeClose(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                appBridgeClose(data);
            }
        });
    }

    /**
     * Without toGroupName, closes every activity above the root, optionally reloads every
     * JFragment page of the remaining tab controller and switches to tab toPageName; with
     * toGroupName, opens that group, closing the previous one. A cast failure aborts the rest of
     * the work.
     */
    public void registerAppBridgeCloseAll(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeCloseAll", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Boolean reloadAll = jsonObject.isNull("reloadAll") ? false : jsonObject.getBoolean("reloadAll");
                    String toPageName = jsonObject.isNull("toPageName") ? "" : jsonObject.getString("toPageName");
                    String toGroupName = jsonObject.isNull("toGroupName") ? "" : jsonObject.getString("toGroupName");

                    if (toGroupName.isEmpty()) {
                        // The loop runs size minus one times: with 3 activities it pops and
                        // finishes the top two, leaving the root. Each pass reads
                        // currentActivity() before popping it, so the next pass reaches the one
                        // beneath.
                        for (int i = easyUIAppManager.geteasyUIAppManager().getStackActivity().size(); i > 1; i--) {
                            if (i > 1) {
                                BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                                easyUIAppManager.geteasyUIAppManager().popActivity();
                                tabBarViewController.finish();
                            } else {
                                break;
                            }
                        }

                        BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                        FragmentManager fm = tabBarViewController.getSupportFragmentManager();
                        if (reloadAll == true) {
                            for (Fragment fragment : fm.getFragments()) {
                                // Compares classes exactly, so subclasses of JFragment are not
                                // reloaded.
                                if (fragment != null && fragment.getClass() == JFragment.class) {
                                    JFragment jFragment = (JFragment) fragment;
                                    jFragment.bridgeWebView.reload();
                                }
                            }
                        }

                        if (!toPageName.isEmpty()) {
                            tabBarViewController.setTabSelect(toPageName);
                        }
                    } else {
                        // Passes toPageName as a string here, unlike appBridgeGroupUrlOpen, which
                        // passes an integer group index.
                        easyUIAppManager.geteasyUIAppManager().openGroup(toGroupName, "", toPageName, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Optional fields and defaults: fnname "", param "", toRoot false, pageCloseNum 1, isRefresh
     * false. After closing, the remaining top controller's current fragment may be reloaded and
     * may have the page handler fnname called with param, so the page beneath can react to the
     * close.
     */
    public void appBridgeClose(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String fnname = jsonObject.isNull("fnname") ? "" : jsonObject.getString("fnname");
            String param = jsonObject.isNull("param") ? "" : jsonObject.getString("param");
            Boolean toRoot = jsonObject.isNull("toRoot") ? false : jsonObject.getBoolean("toRoot");
            int pageCloseNum = jsonObject.isNull("pageCloseNum") ? 1 : jsonObject.getInt("pageCloseNum");
            Boolean isRefresh = jsonObject.isNull("isRefresh") ? false : jsonObject.getBoolean("isRefresh");

            Stack<Activity> stackActivity = easyUIAppManager.geteasyUIAppManager().getStackActivity();
            // toRoot ignores pageCloseNum and closes everything above the root, in the same loop
            // as appBridgeCloseAll.
            if (toRoot) {
                for (int i = stackActivity.size(); i > 1; i--) {
                    if (i > 1) {
                        BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                        easyUIAppManager.geteasyUIAppManager().popActivity();
                        tabBarViewController.finish();
                    } else {
                        break;
                    }
                }
            } else {
                // Closing happens only when more activities remain than are to be closed: with 4
                // activities and pageCloseNum 2, the top is popped, the loop pops and finishes the
                // one beneath, then the top is finished, leaving 2; with 2 activities and
                // pageCloseNum 2 nothing closes.
                if (stackActivity.size() > pageCloseNum) {
                    BaseTabBarViewController tabBarViewController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                    easyUIAppManager.geteasyUIAppManager().popActivity();
                    for (int i = pageCloseNum; i > 1; i--) {
                        BaseTabBarViewController closingController = (BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity();
                        easyUIAppManager.geteasyUIAppManager().popActivity();
                        closingController.finish();
                    }
                    // The top activity is finished last, after the ones beneath it have been
                    // popped and finished.
                    tabBarViewController.finish();
                }
            }

            JFragment jFragment = ((BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity()).currentJFragment;
            JFragment currentFragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
            if (jFragment != null) {
                // Refresh and the handler call target the fragment of the activity now on top,
                // which is the original one when nothing was closed.
                if (isRefresh) {
                    jFragment.bridgeWebView.reload();
                }

                if (!fnname.isEmpty() && jFragment.bridgeWebView != null) {
                    jFragment.bridgeWebView.callHandler(fnname, param, null);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void registerShareToSocial(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeShareSDK", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Share share = new Gson().fromJson(data, Share.class);
            }
        });
    }

    public void registerAppBridgeHudShow(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeHudShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Acknowledges by echoing the request text.
                function.onCallBack(data);
            }
        });
    }

    public void registerAppBridgeHudHide(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeHudHide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Acknowledges with the fixed text appBridgeHudHide.
                function.onCallBack("appBridgeHudHide");
            }
        });
    }

    public void registerAppBridgePay(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgePay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored before parsing, so even a malformed request replaces the
                // callback of an earlier payment.
                easyUIAppManager.geteasyUIAppManager().currentJFragment().baseWebViewactivity.payFunction = function;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    // The data field holds JSON text of its own, which Gson maps onto
                    // PayParameter.
                    String payData = jsonObject.getString("data");
                    PayParameter payParameter = new Gson().fromJson(payData, PayParameter.class);

                    BaseWebViewActivity.this.pay(payParameter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void pay(PayParameter payParameter) {
        Activity activity = easyUIAppManager.geteasyUIAppManager().currentActivity();
        // Only the exact type "WX" selects WxPay, built with the foreground activity; any other
        // value, including lowercase, goes to ZfbPayUtil.testPay. A null pay type throws here.
        if (payParameter.getPayType().equals("WX")) {
            WxPay wxPay = new WxPay(activity);
            wxPay.setPayParameter(payParameter);
        } else {
            ZfbPayUtil zfbPayUtil = new ZfbPayUtil();
            zfbPayUtil.testPay(payParameter);
        }
    }

    public void registerAppBridgeToastShow(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeToastShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The request is echoed back after the toast; showToast skips empty messages.
                CustomToast customToast = new Gson().fromJson(data, CustomToast.class);
                BaseWebViewActivity.this.showToast(customToast.getMessage());
                function.onCallBack(data);
            }
        });
    }

    public void registerAppBridgeToastHide(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeToastHide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Acknowledges by echoing the request text.
                function.onCallBack(data);
            }
        });
    }

    public void registerAppBridgeImageDownload(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeImageDownload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The request is echoed back whatever imageDown did with it.
                BaseWebViewActivity.this.imageDown(data);
                function.onCallBack(data);
            }
        });
    }

    public void registerAppBridgeImageBrowser(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeImageBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // startActivity returns before the browser runs, so the callback is stored before
                // the new activity can act.
                BaseWebViewActivity.this.imageBrowser(data);
                easyUIAppManager.geteasyUIAppManager().currentJFragment().baseWebViewactivity.deletePictureFunction = function;
            }
        });
    }

    /**
     * multi and max are required; a missing one throws before the callback is stored, and the page
     * gets no reply.
     */
    public void registerAppBridgeLibraryPhotosGet(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeLibraryPhotosGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Boolean multi = jsonObject.getBoolean("multi");
                    int max = jsonObject.getInt("max");
                    easyUIAppManager.geteasyUIAppManager().currentJFragment().baseWebViewactivity.callBackAlbumChose = function;

                    Activity activity = easyUIAppManager.geteasyUIAppManager().currentActivity();
                    Intent intent = new Intent(activity, AlbumChoseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("multi", multi);
                    bundle.putInt("max", max);
                    intent.putExtras(bundle);
                    // Launched for result from the foreground activity with BBSALBUMCHOSE, so the
                    // result returns to that activity.
                    activity.startActivityForResult(intent, BBSALBUMCHOSE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores group_name through TokenUtil; replies with an empty string on success and on a JSON
     * error alike.
     */
    public void registerAppBridgeSetNextStartGroup(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeSetNextStartGroup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String groupName = jsonObject.getString("group_name");
                    new TokenUtil().setNextStartGroup(groupName);

                    function.onCallBack("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack("");
                }
            }
        });
    }

    /**
     * The payload is an array of {"page_name", "value", "type"} entries, each applied with
     * setBadge on the foreground tab controller; a bad entry stops the loop, but earlier entries
     * stay applied, and the page gets "" either way.
     */
    public void registerAppBridgeSetPageBadgeValue(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeSetPageBadgeValue", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ((BaseTabBarViewController) easyUIAppManager.geteasyUIAppManager().currentActivity()).setBadge(jsonObject.getString("page_name"), jsonObject.getString("value"),jsonObject.getInt("type"));
                    }
                    function.onCallBack("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack("");
                }
            }
        });
    }

    public void registerAppBridgeSetNoticePushId(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeSetNoticePushId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Replies with an empty string whether or not push_id is present.
                try {
                    new JSONObject(data).getString("push_id");
                    function.onCallBack("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack("");
                }
            }
        });
    }

    /**
     * type 1 sets the launcher badge to num; type 2 adds num to the stored count, so a stored 3
     * with {"type": 2, "num": 2} shows and stores 5, and a negative num lowers it. Any other type
     * changes nothing but still replies "".
     */
    public void registerAppBridgeSetLogoBadgeValue(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeSetLogoBadgeValue", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int type = jsonObject.getInt("type");
                    int num = jsonObject.getInt("num");
                    Context context = easyUIAppManager.geteasyUIAppManager().currentActivity().getBaseContext();
                    if (type == 1) {
                        ShortcutBadger.applyCount(context, num);
                        new TokenUtil().setLogoBadgeValue(num);
                    } else if (type == 2) {
                        num = new TokenUtil().getLogoBadgeValue() + num;
                        ShortcutBadger.applyCount(context, num);
                        new TokenUtil().setLogoBadgeValue(num);
                    }
                    function.onCallBack("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack("");
                }
            }
        });
    }

    /**
     * Gson builds the ImageBrowser from the payload and passes it as an extra; the activity is
     * started from the Application context, so NEW_TASK is set.
     */
    public void imageBrowser(String data) {
        ImageBrowser imageBrowser = new Gson().fromJson(data, ImageBrowser.class);
        Intent intent = new Intent(easyUIAppManager.geteasyUIAppManager().getApplication(), PinchActivity.class);
        intent.putExtra("data", "dp");
        intent.putExtra("imageBrowser", imageBrowser);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        easyUIAppManager.geteasyUIAppManager().getApplication().startActivity(intent);
    }

    public void imageDown(String data) {
        try {

            JSONObject jsonObject = new JSONObject(data);
            String path = jsonObject.getString("url");
            if (path == null || path.isEmpty() == true) {
                BaseWebViewActivity.this.showToast("图片下载路径错误");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A pull loads the current URL again rather than calling reload; the spinner is stopped by the
     * client installed in loadCompleteStopRefresh.
     */
    public void setRefreshBridge(SwipeRefreshLayout swipeRefreshLayout, BridgeWebView bridgeWebView) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bridgeWebView.loadUrl(bridgeWebView.getUrl());
            }
        });
    }

    /**
     * Keeps the library's page-finished handling by calling super first, then ends the refresh
     * animation for every finished page, including ones not started by a pull.
     */
    public void loadCompleteStopRefresh(SwipeRefreshLayout swipeRefreshLayout, BridgeWebView bridgeWebView) {
        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    public static void callShareToSocial(BridgeWebView bridgeWebView) {
        bridgeWebView.callHandler("shareToSocial", new Gson().toJson(""), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Share share = new Gson().fromJson(data, Share.class);
            }
        });

    }

    public void registerAppBridgeScanLogis(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeScan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //扫描可设置  扫描一维码   扫描二维码
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int barCode = jsonObject.getInt("barCode");
                    int qrCode = jsonObject.getInt("qrCode");
                    String title = jsonObject.getString("title");
                    easyUIAppManager.geteasyUIAppManager().currentJFragment().baseWebViewactivity.ScanningExpressFunction = function;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored for both request codes; super is not called.
        if (data != null) {
            if (requestCode == BBSALBUMCHOSE && resultCode == RESULT_OK) {
                ArrayList<String> imageList = data.getStringArrayListExtra("imageList");
                if (imageList != null) {
                    FileUtil fileUtil = new FileUtil();
                    List<String> imagePath = new ArrayList<String>();
                    for (int i = 0; i < imageList.size(); i++) {
                        // Only names that ifPicture accepts are kept; each kept image is decoded,
                        // resized with a limit of 800, rotated by its stored orientation and saved
                        // as a new file, so the page never sees the original path.
                        if (ifPicture(new File(imageList.get(i)).getName()) == true) {
                            File file = fileUtil.saveThePicture(ImageTailorUtil.rotateBitmapByDegree(ImageTailorUtil.resizeImage(BitmapFactory.decodeFile(imageList.get(i)), 800), ImageTailorUtil.getBitmapDegree(imageList.get(i))));

                            // Recording the saved copy here is what lets appBridgeUpLoadJPG upload
                            // it later.
                            pickedImagePaths.add(file.getAbsolutePath());
                            // The fixed https prefix marks the path as a local pick; the upload
                            // handler strips exactly this prefix to get the file back.
                            imagePath.add("https://ralvovio/" + file.getAbsolutePath());
                        }
                    }

                    String[] imgarr = imagePath.toArray(new String[imagePath.size()]);
                    // Replies with a JSON array of prefixed paths; if every pick was filtered out
                    // the page receives an empty array.
                    callBackAlbumChose.onCallBack(new Gson().toJson(imgarr));
                }
            } else if (requestCode == SCANNINGEXPRESS && resultCode == 1) {
                String scanResult = data.getStringExtra("scanningExpress");
                ScanningExpressFunction.onCallBack(scanResult);
            }
        }
    }

    /**
     * Expects an ImgUpdate whose data array lists image URLs; only URLs with the local prefix
     * whose file is in pickedImagePaths are uploaded, the rest count as done. For [prefix +
     * "/x/a.jpg", a remote URL] the remote one makes imageCount 1 and the upload message later
     * makes it 2, which equals the length and triggers the reply.
     */
    public void registerAppBridgeUpLoadJPG(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeUpLoadJPG", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                ImgUpdate imgUpdate = new Gson().fromJson(data, ImgUpdate.class);
                // Count and results are reset per request; both are shared with mHandler, which
                // finishes the batch.
                imageCount = 0;
                jsonArray = new JSONArray();
                if (imgUpdate.getData().length == 0) {
                    // An empty list is answered at once by echoing the request text.
                    function.onCallBack(data);
                    return;
                }
                for (int i = 0; i < imgUpdate.getData().length; i++) {
                    String url = imgUpdate.getData()[i];
                    if (url.startsWith("https://ralvovio/")) {
                        url = url.substring("https://ralvovio/".length());
                        if (!pickedImagePaths.contains(url)) {
                            imageCount++;
                            continue;
                        }
                        // A local copy is needed because the anonymous thread can capture only an
                        // effectively final variable.
                        String finalUrl = url;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                updateLoadJPG(finalUrl, imgUpdate);

                            }
                        }.start();
                    } else {
                        imageCount++;
                    }
                }
                // The callback must be stored for mHandler to answer once the worker threads
                // report back.
                imgUploadFunction = function;
                //没有要上传的图片时直接回调
                if (imageCount == imgUpdate.getData().length) {
                    function.onCallBack(new Gson().toJson(jsonArray));
                }
            }
        });
    }

    /**
     * Runs on a worker thread: uploads the file to the configured server URL plus
     * upload/uploadfile and posts one message with the batch length, carrying the parsed result
     * only when the reply has a data field holding ImgUpdate JSON.
     */
    public void updateLoadJPG(String url, ImgUpdate imgUpdate) {
        FileUpload fileUpload = new FileUpload();
        String serverURL = EasyUIManage.getEasyUIManage().easyUIConfig.serverURL;
        String response = fileUpload.uploadFile(new File(url), serverURL + "upload/uploadfile");
        //上传失败也发消息（不带图片），完成数才能到达总数
        Message message = new Message();
        Bundle bundle = new Bundle();
        try {
            // A null response or unparsable reply still sends the message, without an image, so
            // mHandler's count can reach the batch length.
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                String data = jsonObject.getString("data");
                ImgUpdate uploadedImage = new Gson().fromJson(data, ImgUpdate.class);
                bundle.putParcelable("imgUpdate", uploadedImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putInt("count", imgUpdate.getData().length);
        message.setData(bundle);
        message.what = 1;
        mHandler.sendMessage(message);
    }

    @Override
    public void showToast(String message) {
        // Null or empty messages are skipped; the Application context is used, not this activity.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(easyUIAppManager.geteasyUIAppManager().getApplication(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public Boolean ifPicture(String url) {
        // Matches extensions anywhere in the name, not only at the end, and only in all-lowercase
        // or all-uppercase form: photo.JPG and a.png.txt pass, photo.Jpg fails.
        if (url.contains(".png") || url.contains(".jpg") || url.contains(".bmp") || url.contains(".tga") || url.contains(".jpeg") || url.contains(".emf") || (url.contains(".EMF") && url.contains(".pcx")) || url.contains(".PNG") || url.contains(".JPG")
                || url.contains(".JPEG") || url.contains(".BMP") || url.contains(".PCX") || url.contains(".TGA")) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the view found in initView is destroyed here.
        if (bridgeWebView != null) {
            bridgeWebView.destroy();
        }
    }

}
