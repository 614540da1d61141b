/*
 * A WebView bridge for JavaScript: native handlers are registered by name and answered through a
 * CallBackFunction, while native callHandler messages queue until the first page finishes loading.
 * Unlike the library, which loads its script from assets and passes messages through iframe
 * navigations to a custom URL scheme, this stub injects PAGE_BRIDGE with evaluateJavascript and
 * receives calls through a JavascriptInterface object.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JsBridge library's BridgeWebView (github lzyzsd JsBridge, not served here).
 * Native handlers are registered by name; the page calls them through
 * window.WebViewJavascriptBridge.callHandler(name, data, callback), which reaches
 * {@link JavascriptBridge#send} and is answered through the handler's CallBackFunction. Native
 * callHandler messages go to the page's registered handlers; those sent before the first page has
 * loaded are kept and sent once it has.
 */
public class BridgeWebView extends WebView {

    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    /**
     * This script is run on every finished page load. It returns at once if the bridge object
     * already exists, and it fires WebViewJavascriptBridgeReady after creating it, so page code
     * should wait for that event.
     */
    private static final String PAGE_BRIDGE = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var n=window." + NATIVE_NAME + ",h={},c={},u=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='js_cb_'+(++u);c[id]=cb;}"
            + "n.send(name,data==null||typeof data=='string'?data:JSON.stringify(data),id);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var f=c[m.responseId];delete c[m.responseId];if(f){f(m.responseData);}return;}"
            + "var r=function(d){if(m.callbackId){n.response(m.callbackId,d==null?null:String(d));}};"
            + "if(h[m.handlerName]){h[m.handlerName](m.data,r);}else{r(null);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<String> startupMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavascriptBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "native_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queueMessage(message.toString());
    }

    /** Called by BridgeWebViewClient when a page has loaded. */
    void onPageLoaded() {
        evaluateJavascript(PAGE_BRIDGE, null);
        if (startupMessages != null) {
            List<String> messages = startupMessages;
            startupMessages = null;
            for (String message : messages) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(final String message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** The page's way into native code (added as window.WebViewJavascriptBridgeNative). */
    public class JavascriptBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = messageHandlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            if (callbackId == null) {
                                return;
                            }
                            JSONObject response = new JSONObject();
                            try {
                                response.put("responseId", callbackId);
                                response.put("responseData", responseData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            queueMessage(response.toString());
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
