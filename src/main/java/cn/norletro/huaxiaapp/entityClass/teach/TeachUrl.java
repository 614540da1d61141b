/*
 * Carries the live stream address that Gson reads from the url key.
 */
package cn.norletro.huaxiaapp.entityClass.teach;

/**
 * 直播地址（/teach/live）
 */
public class TeachUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
