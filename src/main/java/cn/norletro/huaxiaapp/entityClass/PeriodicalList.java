/*
 * One journal row: id, title and image address, all read-only strings.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 期刊列表项
 */
public class PeriodicalList {
    private String id;
    private String title;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
