/*
 * One page of meeting search results, filled by Gson by field name: list holds the meetings and
 * pageinfo the paging state.
 */
package cn.norletro.huaxiaapp.entityClass.meeting;

import java.util.List;
import cn.norletro.huaxiaapp.entityClass.PageInfo;

/**
 * 会议搜索结果一页
 */
public class MeetingPageInfo {
    private List<Meeting> list;
    private PageInfo pageinfo;

    public List<Meeting> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
