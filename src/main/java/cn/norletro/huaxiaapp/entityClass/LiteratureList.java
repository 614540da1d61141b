/*
 * Short literature record for list rows: string fields as in the detail, but with no summary,
 * images or translation. The journal uses LiteratureDetail.Magazine, so one nested class serves
 * both. The adapter reads the magazine title, year and period.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 文献列表项
 */
public class LiteratureList {
    private String id;
    private String title;
    private String authors;
    private String year;
    private String period;
    private String hits;
    private LiteratureDetail.Magazine magazine;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthors() {
        return authors;
    }

    public String getYear() {
        return year;
    }

    public String getPeriod() {
        return period;
    }

    public String getHits() {
        return hits;
    }

    public LiteratureDetail.Magazine getMagazine() {
        return magazine;
    }
}
