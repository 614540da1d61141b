/*
 * One page of the meeting list, filled by Gson by field name: commends holds the recommended
 * meetings, list the rest and pageinfo the paging state. A key missing from the JSON leaves its
 * field null.
 */
package cn.norletro.huaxiaapp.entityClass.meeting;

import java.util.List;
import cn.norletro.huaxiaapp.entityClass.PageInfo;

/**
 * 会议列表一页：推荐会议和会议
 */
public class RecentMeeting {
    private List<Meeting> commends;
    private List<Meeting> list;
    private PageInfo pageinfo;

    public List<Meeting> getCommends() {
        return commends;
    }

    public List<Meeting> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
