package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the JsBridge library's BridgeWebViewClient (github lzyzsd JsBridge, not served
 * here): when a page has finished loading it installs the page side of the bridge and sends the
 * native calls that were waiting for the page.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Bridge URLs are not intercepted here, unlike the library's client; page calls use the
     * JavaScript interface.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
