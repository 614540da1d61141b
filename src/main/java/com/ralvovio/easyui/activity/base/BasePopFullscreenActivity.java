/*
 * Full-screen, see-through activity that shows one web page in a BridgeWebView and lets that page
 * call back into native code. onCreate hides the action bar, makes the window translucent,
 * configures the WebView, and loads either the URL from the named page's config or a raw url
 * extra. Once loading starts, six named bridge handlers are registered. Through them the page can
 * store and read strings in the webData preferences, reconfigure tab pages, open a page in a
 * NormalTabBarViewController, or close the popup. The two handlers that open another page also
 * finish this one.
 */
package com.ralvovio.easyui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.fragment.JFragment;
import com.ralvovio.easyui.network.Router;
import com.ralvovio.easyui.util.easyUIAppManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePopFullscreenActivity extends AppCompatActivity {

    public BridgeWebView bridgeWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_pop_fullscreen);

        hideActionBar();
        // Runs after setContentView because transparentActivity looks up the content view's first
        // child.
        transparentActivity();
        bridgeWebView = (BridgeWebView) findViewById(R.id.pop_bridgeWebView);
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = bridgeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setAppCacheEnabled(true);//开启应用缓存
        webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);//缓存最多8M的数据
        webSettings.setAppCachePath(easyUIAppManager.geteasyUIAppManager().getApplication().getCacheDir().getAbsolutePath() + "/webViewCache");//设置应用缓存路径
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true);

        //网页调试只在可调试的构建中打开
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && (easyUIAppManager.geteasyUIAppManager().getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // setAllowUniversalAccessFromFileURLs exists from API 16 (JELLY_BEAN); false stops
        // JavaScript in file URLs from reading content of any origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        bridgeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        bridgeWebView.requestFocus();
        bridgeWebView.setDefaultHandler(new DefaultHandler());

        Bundle extras = getIntent().getExtras();
        // Color takes any Color.parseColor string such as #80000000; without it the background is
        // grey 50,50,50 at alpha 150 of 255, about 59 percent opaque.
        String colorStr = extras.getString("Color", "");
        if (!colorStr.isEmpty()) {
            bridgeWebView.setBackgroundColor(Color.parseColor(colorStr));
        }else{
            bridgeWebView.setBackgroundColor(Color.argb(150,50,50,50));
        }

         // pageName takes priority over url: the page's URL is read from its config, and if the
         // config has no url the page stays empty and no handlers are registered.
         String pageName = extras.getString("pageName", "");
        if(!pageName.isEmpty()){
            JSONObject pageConfig = easyUIAppManager.geteasyUIAppManager().getAppPageConfig(pageName);
            try {
                String changeUrl = Router.changeWebUrl(pageConfig.getString("url"));
                bridgeWebView.loadUrl(changeUrl);
                registerAppBridge();
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else {
            String url = extras.getString("url", "");
            // With neither extra set, an empty url is passed to Router.changeWebUrl.
            String changeUrl = Router.changeWebUrl(url);
            bridgeWebView.loadUrl(changeUrl);
            registerAppBridge();
        }
    }

    /**
     * Registers all six handler names on bridgeWebView; the page calls each one by its registered
     * name.
     */
    public void registerAppBridge() {
        registerAppBridgeCommonUrlOpen(bridgeWebView);
        registerAppBridgeClose(bridgeWebView);
        registerAppBridgeUrlOpen(bridgeWebView);
        registerAppBridgeSetData(bridgeWebView);
        registerAppBridgeGetData(bridgeWebView);
        registerAppBridgeSetTopBars(bridgeWebView);
    }

    /**
     * The data is a JSON object keyed by page name, e.g. {"page_current":{...},"home":{...}}.
     * page_current targets the fragment now shown; any other key updates that page's live fragment
     * or, when none exists, stores the value as that page's config.
     */
    public void registerAppBridgeSetTopBars(BridgeWebView webView){
        webView.registerHandler("appBridgeSetTopBars", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try{
                    JSONObject config = new JSONObject(data);
                    Iterator<String> keys = config.keys();
                    while(keys.hasNext()){
                        String key = keys.next();
                        // Every value must itself be an object; the first one that is not ends the
                        // loop with a JSONException, leaving earlier keys applied.
                        JSONObject json = config.getJSONObject(key);
                        if(key.equals("page_current")){
                            JFragment currentJFragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
                            if(currentJFragment!=null){
                                currentJFragment.initPageJsonData(json);
                                // The data is loaded into the fragment first, then its views are
                                // rebuilt from it.
                                currentJFragment.initViewFromJsonData();
                            }
                        }else {
                            JFragment jFragment = easyUIAppManager.geteasyUIAppManager().getJFragment(key);
                            if(jFragment!=null){
                                jFragment.initPageJsonData(json);
                                jFragment.initViewFromJsonData();
                            }else{
                                easyUIAppManager.geteasyUIAppManager().setAppPageConfig(key,json);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page is answered with null whether or not parsing succeeded.
                function.onCallBack(null);
            }
        });
    }

    public void registerAppBridgeSetData(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeSetData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject dataJson = new JSONObject(data);
                    // Expects {"key":...,"value":...}, e.g. {"key":"name","value":"abc"} stores
                    // abc under name; getString also turns numbers into strings.
                    String key = dataJson.getString("key");
                    String dataStr = dataJson.getString("value");
                    SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("webData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(key, dataStr);
                    // commit writes synchronously, so appBridgeGetData sees the value as soon as
                    // this returns.
                    editor.commit();
                } catch (JSONException e) {
                    function.onCallBack(null);
                    e.printStackTrace();
                }
                function.onCallBack(null);
            }
        });
    }

    public void registerAppBridgeGetData(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeGetData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject params = new JSONObject(data);
                    String key = params.getString("key");
                    SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("webData", Context.MODE_PRIVATE);
                    // An unknown key reads as the empty string.
                    String value = sp.getString(key, "");
                    Gson gson = new Gson();
                    // The value is sent as a JSON string literal, so abc reaches the page as "abc"
                    // with quotes, and a missing key as "".
                    function.onCallBack(gson.toJson(value));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void registerAppBridgeUrlOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects {"page":...,"param":...}; the page name is resolved to its config, which
                // travels with param to a new NormalTabBarViewController.
                if (data != null) {
                    Log.i("appBridgeUrlOpen", data);
                    Intent intent = new Intent(easyUIAppManager.geteasyUIAppManager().getApplication(), NormalTabBarViewController.class);
                    try {
                        JSONObject params = new JSONObject(data);
                        String pageName = params.getString("page");
                        String param = params.getString("param");
                        JSONObject pageConfig = easyUIAppManager.geteasyUIAppManager().getAppPageConfig(pageName);
                        Bundle extras = new Bundle();
                        extras.putString("pageConfig", pageConfig.toString());
                        extras.putString("param", param);
                        intent.putExtras(extras);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        easyUIAppManager.geteasyUIAppManager().getApplication().startActivity(intent);

                        // The popup closes only after the new screen has been requested; a parse
                        // error leaves it open.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void registerAppBridgeCommonUrlOpen(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeCommonUrlOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (data != null) {
                    Log.i("appBridgeCommonUrlOpen", data);
                    Intent intent = new Intent(easyUIAppManager.geteasyUIAppManager().getApplication(), NormalTabBarViewController.class);
                        Bundle extras = new Bundle();
                        // Unlike appBridgeUrlOpen, the raw data string is passed as the page
                        // config with no lookup and no param.
                        extras.putString("pageConfig", data);
                        intent.putExtras(extras);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        easyUIAppManager.geteasyUIAppManager().getApplication().startActivity(intent);
                        finish();
                }
            }
        });
    }

    public void registerAppBridgeClose(BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("appBridgeClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any call closes the popup; the data is only logged.
                Log.i("registerAppBridgeClose", data);
                finish();
            }
        });
    }

    private void hideActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Themes without an action bar return null, hence the check.
        if (null != actionBar) {
            actionBar.hide();
        }
    }

    public void transparentActivity(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount 0 leaves what lies behind the window undimmed.
        layoutParams.dimAmount = 0;
        window.setAttributes(layoutParams);
        // A translucent status bar plus system-bar background drawing let the page extend behind
        // the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ViewGroup rootView = ((ViewGroup) this.findViewById(android.R.id.content));
        View contentView = rootView.getChildAt(0);
        // The child exists only after setContentView; the check avoids a failure if this runs
        // earlier.
        if(contentView != null){
            ViewCompat.setFitsSystemWindows(contentView, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
