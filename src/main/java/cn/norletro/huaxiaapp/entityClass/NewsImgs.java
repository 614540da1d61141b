/*
 * Image entry reused by the news, literature, study, blog and meeting details.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 详情里的图片：url 图片地址，ref 正文中的原地址
 */
public class NewsImgs {
    private String url;
    private String ref;

    public String getUrl() {
        return url;
    }

    public String getRef() {
        return ref;
    }
}
