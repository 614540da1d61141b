/*
 * Shows a pull-to-refresh list of meetings fetched page by page through
 * ResponseData.executeRecentList, and opens DetailActivity with the tapped meeting's id.
 * onActivityCreated requests the first page, installs the pull and click listeners, then binds
 * SortGroupMemberAdapter to the shared meetingList. Each successful response rewrites that list in
 * place and notifies the adapter. Pulling down resets page to 0 and reloads; pulling up increments
 * page and appends.
 */
package cn.norletro.huaxiaapp.fragment.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.meeting.DetailActivity;
import cn.norletro.huaxiaapp.adapter.SortGroupMemberAdapter;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.meeting.Meeting;
import cn.norletro.huaxiaapp.entityClass.meeting.RecentMeeting;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends BaseFragment {
    private PullToRefreshListView pull;
    /**
     * Backing list shared with the adapter; the callback mutates this same instance and then calls
     * notifyDataSetChanged, so it must never be replaced by a new list.
     */
    private List<Meeting> meetingList = new ArrayList<>();
    private ResponseData responseData = new ResponseData();
    private SortGroupMemberAdapter adapter;
    /**
     * page 0 is the initial and pull-down request, and pull-up moves it to 1, 2 and so on;
     * pagesize stays 0 everywhere in this class.
     */
    private int page = 0, pagesize = 0;
    /**
     * Passed unchanged to every executeRecentList call; it defaults to 0 and is protected so
     * subclasses can request another value.
     */
    protected int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_friends, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pull = (PullToRefreshListView) getView().findViewById(R.id.country_lvcountry);
        addMeetingRecentList(page, pagesize, type);
        onRefresh();
        // Wraps the same meetingList that the callbacks fill, so later notifyDataSetChanged calls
        // redraw from it.
        adapter = new SortGroupMemberAdapter(getContext(), meetingList);
        pull.setAdapter(adapter);
    }

    //根据page和pagesize获取最近会议列表
    private void addMeetingRecentList(final int page, int pagesize, int type) {
        responseData.executeRecentList(page, pagesize, type, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                pull.onRefreshComplete();
                // Only the first element of data is read, cast to RecentMeeting; it carries both
                // the recommended entries (getCommends) and the regular page (getList).
                RecentMeeting recentMeeting = (RecentMeeting) data.get(0);
                List<Meeting> meetings = ((RecentMeeting) data.get(0)).getList();
                // Pages 0 and 1 both start a fresh list, so a pull-down reload replaces the rows;
                // higher pages append to what is already shown.
                if (page == 1 || page == 0) {
                    meetingList.clear();
                }
                // Recommended entries are added first, and the null check lets a response without
                // them skip this loop; date("0","0") builds "000", which parses to 0.
                for (int i = 0; recentMeeting.getCommends() != null && i < recentMeeting.getCommends().size(); i++) {
                    Meeting meeting = recentMeeting.getCommends().get(i);
                    meeting.setDate(date("0", "0"));
                    meetingList.add(meeting);
                }
                for (int i = 0; i < meetings.size(); i++) {
                    Meeting meeting = meetings.get(i);
                    // Regular meetings get a number built by date() from their year and start
                    // month.
                    meeting.setDate(date(meeting.getYear(), meeting.getStartmonth()));
                    meetingList.add(meeting);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                pull.onRefreshComplete();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Concatenates the two strings into one integer, zero-padding a one-character second part:
     * date("12","5") builds "1205" and returns 1205, while date("12","11") returns 1211.
     * Non-numeric input makes Integer.parseInt throw NumberFormatException.
     */
    @Override
    public int date(String beginTime, String time) {
        if (time.length() == 1) {
            return Integer.parseInt(beginTime + "0" + time);
        } else {
            return Integer.parseInt(beginTime + time);
        }
    }

    //下拉刷新和上拉加载更多
    private void onRefresh() {
        //设置为下拉和上拉都能刷新
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the callback clear meetingList before it adds the fresh
                // results.
                page = 0;
                JudgeFormat.lastPullToReFreshTime(pull);
                addMeetingRecentList(page, pagesize, type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                addMeetingRecentList(page, pagesize, type);
                pull.onRefreshComplete();
            }
        });
        pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(), DetailActivity.class);
                // The click position is one ahead of the meetingList index, so position 1 opens
                // meetingList.get(0).
                intent.putExtra("meetingDetailId", meetingList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

}
