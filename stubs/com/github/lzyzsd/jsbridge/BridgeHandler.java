package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's BridgeHandler (github lzyzsd JsBridge, not served here):
 * native code registered on a BridgeWebView under a name, run when the page calls that name.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
