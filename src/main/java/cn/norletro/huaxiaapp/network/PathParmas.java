/*
 * Mutable holder for one request forwarded from a web page, read by
 * ApiHttpClient.requestWithRouterWeb.
 */
package cn.norletro.huaxiaapp.network;

import java.util.HashMap;

/**
 * 网页（appBridgeAjax）转发的请求：path 是完整的地址，params 是表单参数。
 */
public class PathParmas {
    /**
     * Defaults to POST, and ApiHttpClient sends anything other than GET as a POST.
     */
    private Method method = Method.POST;
    private String path;
    /**
     * Starts as an empty map. request() also accepts a null map from setParams and then sends no
     * fields.
     */
    private HashMap<String, String> params = new HashMap<>();

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
