/*
 * Paging numbers are ints, so each one reads 0 when the source omits it.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 分页信息
 */
public class PageInfo {
    private int page;
    private int pagecount;
    private int datacount;

    public int getPage() {
        return page;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getDatacount() {
        return datacount;
    }
}
