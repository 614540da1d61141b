package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's DefaultHandler (github lzyzsd JsBridge, not served here):
 * answers a page call whose name has no registered handler, with an empty reply.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // Replies with an empty string; the library's DefaultHandler replies "DefaultHandler
            // response data".
            function.onCallBack("");
        }
    }
}
