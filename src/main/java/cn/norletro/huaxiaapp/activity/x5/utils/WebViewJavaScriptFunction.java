package cn.norletro.huaxiaapp.activity.x5.utils;

/**
 * 网页通过 addJavascriptInterface 调用的方法集合
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
