package cn.norletro.huaxiaapp.entityClass;

/**
 * 文库标签搜索结果项
 */
public class StudySearchList {
    private String id;
    private String title;
    private String hits;
    private String provider;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHits() {
        return hits;
    }

    public String getProvider() {
        return provider;
    }

    public String getImg() {
        return img;
    }
}
