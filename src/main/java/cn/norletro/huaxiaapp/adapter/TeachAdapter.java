/*
 * Lists Teach sessions, each row from layout_teach_history_layout showing the dateline formatted
 * as MM-dd and HH:mm, the title, teacher name and unit, a highlight background and PPT and video
 * markers. Rows are grouped by the integer from Teach.getDate: getView shows a group label only on
 * the first position holding that value, found by getPositionForSection's linear scan. The date
 * string given to the constructor decides whether groups whose value is neither 0 nor 1 get a
 * label. updateListView swaps in a new list and calls notifyDataSetChanged so the list redraws.
 */
package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.teach.Teach;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import java.util.List;

public class TeachAdapter extends BaseAdapter implements SectionIndexer{

    private Context mContext;
    /**
     * The caller's list is kept by reference, so later changes to it appear on the next redraw.
     */
    private List<Teach> list = null;
    /**
     * Compared with the literal "date" in getView; only that value turns on the dateline labels
     * for ordinary groups, and it must not be null because equals is called on it.
     */
    private String date;

    public TeachAdapter(Context mContext, List<Teach> list,String date) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.date = date;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<Teach> list) {
        this.list = list;
        notifyDataSetChanged();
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
        ViewHolder viewHolder ;
        Teach mContent=list.get(position);
        //复用已有的布局，不用每次都重复生成和加载布局
        if (view == null) {
            viewHolder = new ViewHolder();
            //获得布局
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_teach_history_layout, null);
            //下面就是初始化布局中的所用到的控件 ,方便下次调用。
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.teach_fragment_history_date);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.teach_history_catalog);
            viewHolder.tvAddress = (TextView) view.findViewById(R.id.teacher_fragment_history_address);
            viewHolder.tvSponsor=(TextView) view.findViewById(R.id.teach_fragment_history_teacher_unit);
            viewHolder.tvListTitle=(TextView) view.findViewById(R.id.teach_fragment_history_title);
            viewHolder.tvName=(TextView) view.findViewById(R.id.teach_fragment_history_teacher_name);
            viewHolder.tvPPT=(TextView) view.findViewById(R.id.teach_fragment_history_ppt);
            viewHolder.tvVideo=(TextView) view.findViewById(R.id.teach_fragment_history_video);
            viewHolder.relativeLayout=(RelativeLayout)view.findViewById(R.id.teach_history_background);

            view.setTag(viewHolder);
        } else {
            //取出绑定的view
            viewHolder = (ViewHolder) view.getTag();
        }
        //获取position位置上的分类值
        int section = getSectionForPosition(position);

        //如果当前的位置是该分类第一次出现的位置，则设置为可见，
        // 且设置值。不等于的时候则不可见
        if (position == getPositionForSection(section)) {
            // Reached only for the first position holding this group value. Example: values [0, 0,
            // 5, 5, 7] put labels at positions 0, 2 and 4; value 0 shows "推广", 1 hides the label,
            // and any other value shows JudgeFormat.dateYearMonthStringUtil of the row's dateline
            // only when date is "date".
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            //分类值为0时显示推广，为1时不显示，其他情况按date参数决定是否显示年月
            if(mContent.getDate()==0){
                viewHolder.tvLetter.setText("推广");
            }else if(mContent.getDate()==1){
                viewHolder.tvLetter.setVisibility(View.GONE);
            }else{
                if(date.equals("date")){
                    viewHolder.tvLetter.setText(JudgeFormat.dateYearMonthStringUtil(list.get(position).getDateline()));
                }else{
                    viewHolder.tvLetter.setVisibility(View.GONE);
                }
            }
        }else{
            // Later rows of a group hide the label, which also clears a label left on a recycled
            // view.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        //设置播出的时间
        viewHolder.tvTitle.setText(JudgeFormat.dateTimeUtil(false,list.get(position).getDateline(),"MM-dd"));
        viewHolder.tvAddress.setText(JudgeFormat.dateTimeUtil(false,list.get(position).getDateline(),"HH:mm"));
        //设置讲师名称
        if( list.get(position).getTeacher()!=null){
            // A missing teacher, or a teacher whose name or unit is null, falls back to the
            // placeholder "待定" for that field.
            if( list.get(position).getTeacher().getName()!=null){
                viewHolder.tvName.setText( list.get(position).getTeacher().getName());
            }else{
                viewHolder.tvName.setText("待定");
            }
            //设置讲师的医院
            if( list.get(position).getTeacher().getUnit()!=null){
                viewHolder.tvSponsor.setText( list.get(position).getTeacher().getUnit());
            }else{
                viewHolder.tvSponsor.setText("待定");
            }
        }else{
            viewHolder.tvName.setText("待定");
            viewHolder.tvSponsor.setText("待定");
        }
        //设置列表的title
        viewHolder.tvListTitle.setText(list.get(position).getTitle());
        //如果需要高亮则显示背景
        if(list.get(position).getIsheight().equals("1")){
            // Only "1" and "0" change the background; any other value leaves whatever background
            // the recycled row already had, and getIsheight must not be null here.
            viewHolder.relativeLayout.setBackgroundResource(R.mipmap.teach_height_bbs_bg2x);
        }else if(list.get(position).getIsheight().equals("0")){
            viewHolder.relativeLayout.setBackground(null);
        }
        if(list.get(position).getOpenppt().equals("0")){
            // Only "0" hides the PPT marker and any other value shows it; the video marker below
            // follows the same rule.
            viewHolder.tvPPT.setVisibility(View.GONE);

        }else{
            viewHolder.tvPPT.setVisibility(View.VISIBLE);

        }
        if(list.get(position).getOpenvideo().equals("0")){
            viewHolder.tvVideo.setVisibility(View.GONE);
        }else{
            viewHolder.tvVideo.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static final class ViewHolder {
        //直播日期(月-日)
        TextView tvTitle;
        //分类标题
        TextView tvLetter;
        //直播的时间(时:分)
        TextView tvAddress;
        //讲师所在的单位
        TextView tvSponsor;
        //列表标题
        TextView tvListTitle;
        //讲师名字
        TextView tvName;
        //背景
        RelativeLayout relativeLayout;
        //是否有PPT
        TextView tvPPT;
        //是否有视频
        TextView tvVideo;
    }

        /**
         * 根据当前位置获取分类的日期值
         */
        public int getSectionForPosition(int position) {
            // The group key is the raw getDate value, so rows sharing a value form one group;
            // getView compares the result with getPositionForSection's answer.
            return list.get(position).getDate();
        }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
         * 根据分类的日期获取日期第一次出现的位置，没有则返回-1
         */
        public int getPositionForSection(int date) {
            // Scans from the start and returns the first match, so each call may visit every row
            // and getView calls it once per bound row; -1 comes back only for a value no row has.
            for (int i = 0; i < getCount(); i++){
                if (list.get(i).getDate() == (date)) {
                    return i;
                }
            }
            return -1;
        }


}
