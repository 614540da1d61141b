package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's CallBackFunction (github lzyzsd JsBridge, not served here):
 * carries one side's reply back to the other side of the bridge.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
