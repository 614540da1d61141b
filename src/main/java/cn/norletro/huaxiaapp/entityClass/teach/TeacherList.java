/*
 * One page of the lecture list, filled by Gson: list holds the entries, pageinfo the paging state
 * and today one separate entry. today is null when the JSON lacks it.
 */
package cn.norletro.huaxiaapp.entityClass.teach;

import java.util.List;
import cn.norletro.huaxiaapp.entityClass.PageInfo;

/**
 * 讲座列表一页；today 是今天的讲座
 */
public class TeacherList {
    private List<Teach> list;
    private PageInfo pageinfo;
    private Teach today;

    public List<Teach> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public Teach getToday() {
        return today;
    }
}
