/*
 * Request details sent from a web page: url and type are strings, and timeout is an int that reads
 * 0 when not given.
 */
package cn.norletro.huaxiaapp.entityClass.bbs;

/**
 * 网页经 appBridgeAjax 发来的请求
 */
public class Ajax {
    private String url;
    private String type;
    private int timeout;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public int getTimeout() {
        return timeout;
    }
}
