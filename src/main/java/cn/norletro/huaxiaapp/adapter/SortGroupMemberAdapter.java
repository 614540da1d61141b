package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.meeting.Meeting;

import java.util.List;

/**
 * Meetings in sections by their date value, as TeachAdapter does for lectures: the first row of a
 * section shows its header, 0 = recommended, 1 = no header (search results), any other value the
 * meeting's year and month (RecentFragment.date gives e.g. 201603). Rows of one section must be
 * next to each other.
 */
public class SortGroupMemberAdapter extends BaseAdapter {

    private Context mContext;
    private List<Meeting> list = null;

    public SortGroupMemberAdapter(Context mContext, List<Meeting> list) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        Meeting mContent = list.get(position);
        //复用已有的布局
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_meeting_item, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.meeting_item_catalog);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.meeting_item_title);
            viewHolder.tvInfo = (TextView) view.findViewById(R.id.meeting_item_info);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //分类第一次出现的位置显示分类标题：0为推荐，1不显示，其他显示年月
        boolean first = position == 0 || list.get(position - 1).getDate() != mContent.getDate();
        if (first && mContent.getDate() == 0) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText("推荐会议");
        } else if (first && mContent.getDate() != 1) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getYear() + "年" + mContent.getStartmonth() + "月");
        } else {
            // GONE must be set on every row, because a recycled view may still show a header from
            // an earlier row.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getTitle());
        //会议时间和城市
        viewHolder.tvInfo.setText(mContent.getYear() + "-" + mContent.getStartmonth() + "-" + mContent.getStartday()
                + "  " + mContent.getCityname());
        return view;
    }

    static final class ViewHolder {
        //分类标题
        TextView tvLetter;
        //会议标题
        TextView tvTitle;
        //会议时间和城市
        TextView tvInfo;
    }
}
