/*
 * One news row: all six fields are read-only strings. sort is raw text that this class does not
 * interpret.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 新闻列表项
 */
public class NewsList {
    private String id;
    private String title;
    private String hits;
    private String author;
    private String sort;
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

    public String getAuthor() {
        return author;
    }

    public String getSort() {
        return sort;
    }

    public String getImg() {
        return img;
    }
}
