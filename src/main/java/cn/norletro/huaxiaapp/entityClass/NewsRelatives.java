/*
 * Id and title pair, reused by the news, literature and study details.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 相关阅读
 */
public class NewsRelatives {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
