/*
 * One page of blogger rows with its PageInfo; list is null, not empty, when omitted.
 */
package cn.norletro.huaxiaapp.entityClass.blog;

import java.util.List;
import cn.norletro.huaxiaapp.entityClass.PageInfo;

/**
 * 博主列表一页
 */
public class BloggerList {
    private List<Blogger> list;
    private PageInfo pageinfo;

    public List<Blogger> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
