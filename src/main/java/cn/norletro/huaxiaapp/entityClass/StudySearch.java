/*
 * One page of study rows plus a PageInfo giving the page number and totals.
 */
package cn.norletro.huaxiaapp.entityClass;

import java.util.List;

/**
 * 文库列表一页
 */
public class StudySearch {
    private List<StudyLists> list;
    private PageInfo pageinfo;

    public List<StudyLists> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
