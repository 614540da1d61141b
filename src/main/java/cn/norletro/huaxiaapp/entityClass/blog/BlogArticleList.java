/*
 * One page of article rows with its PageInfo, shaped like BloggerList.
 */
package cn.norletro.huaxiaapp.entityClass.blog;

import java.util.List;
import cn.norletro.huaxiaapp.entityClass.PageInfo;

/**
 * 阅片文章列表一页
 */
public class BlogArticleList {
    private List<BlogArticle> list;
    private PageInfo pageinfo;

    public List<BlogArticle> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
