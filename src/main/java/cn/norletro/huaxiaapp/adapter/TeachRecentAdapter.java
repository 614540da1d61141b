/*
 * Shows Teach sessions with two row layouts: position 0 is a header card from
 * layout_teach_recent_head_layout with title, text from JudgeFormat.dateTodayUtil, a highlight
 * icon and the teacher's name and photo, and every later position uses layout_teach_history_layout
 * without group labels. getItemViewType picks the type from the position alone and
 * getViewTypeCount declares two, so the ListView recycles each layout only into rows of the same
 * type. getView inflates and tags the matching holder for a new view, or reads it back from a
 * recycled one, then fills the fields for that type. updateListView replaces the list and calls
 * notifyDataSetChanged.
 */
package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.teach.Teach;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import java.util.List;

public class TeachRecentAdapter extends BaseAdapter implements SectionIndexer{

    private Context mContext;
    /**
     * Kept by reference; the first element always becomes the header, whatever its content.
     */
    private List<Teach> list = null;
    /**
     * type_1 marks the header row and type_2 every other row; both must stay below the 2 returned
     * by getViewTypeCount.
     */
    private final int type_1 = 0;
    private final int type_2 = 1;

    public TeachRecentAdapter(Context mContext, List<Teach> list) {
        super();
        this.mContext = mContext;
        this.list = list;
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
        // Only the holder for this position's type gets assigned; the other stays null and is not
        // read, because every later branch checks the same type.
        ViewHolderHead holderHead=null;
        ViewHolder viewHolder = null ;
        int type = getItemViewType(position);
        //复用已有的布局，不用每次都重复生成和加载布局
        if (view == null) {
            if(type==type_1){
                holderHead = new ViewHolderHead();
                //获得布局
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_teach_recent_head_layout, null);
                holderHead.titile=(TextView)view.findViewById(R.id.layout_teach_recent_head_title);
                holderHead.img=(ImageView)view.findViewById(R.id.layout_teach_recent_head_img);
                holderHead.teacher=(TextView)view.findViewById(R.id.layout_teach_recent_head_teacher);
                holderHead.time=(TextView)view.findViewById(R.id.layout_teach_recent_head_time);
                holderHead.icon = (ImageView) view.findViewById(R.id.layout_teach_recent_head_icon);
                view.setTag(holderHead);
            }else if(type== type_2){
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
            }
        } else {
            //取出绑定的view
            if(type==type_1){
                // The tag cast matches the type because the ListView only passes back a view that
                // was created for the same view type.
                holderHead = (ViewHolderHead) view.getTag();
            }else if(type==type_2){
                viewHolder = (ViewHolder) view.getTag();
            }
        }

        //类型0为头部布局
        if (type == type_1){
            holderHead.titile.setText(list.get(position).getTitle());
            holderHead.time.setText(JudgeFormat.dateTodayUtil(list.get(position).getDateline()));
            // Only "1" and "0" pick an icon; other values leave the icon as it was.
            if(list.get(position).getIsheight().equals("1")){
                holderHead.icon.setImageResource(R.mipmap.teach_height_bbs2x);
            }else if(list.get(position).getIsheight().equals("0")){
                holderHead.icon.setImageResource(R.mipmap.teach_hpn_bbs2x);
            }
            // With no teacher, the header's name text and photo are not set, so a reused header
            // keeps what it showed before.
            if( list.get(position).getTeacher()!=null){
                holderHead.teacher.setText(list.get(position).getTeacher().getName());
                // The photo uses the teacher's head image path, passed through
                // ImageTailorUtil.imageSmall with "300X400" and shown via ImageLoaderUtil.display.
                String imagePath = ImageTailorUtil.imageSmall(list.get(position).getTeacher().getHead(), "300X400");
                ImageLoaderUtil.display(imagePath,holderHead.img);
            }
        }
        // 其余位置使用列表布局
        else if(type == type_2){
            // This adapter never shows group labels, so the label is hidden on every list row
            // regardless of getDate.
            viewHolder.tvLetter.setVisibility(View.GONE);
            //设置播出的时间
            viewHolder.tvTitle.setText(JudgeFormat.dateTimeUtil(false,list.get(position).getDateline(),"MM-dd"));
            viewHolder.tvAddress.setText(JudgeFormat.dateTimeUtil(false,list.get(position).getDateline(),"HH:mm"));
            //显示讲师名字
            viewHolder.tvName.setVisibility(View.VISIBLE);
            //设置讲师信息
            if( list.get(position).getTeacher()==null){
                // A null teacher gives the placeholder "待定" for both fields; with a teacher, an
                // empty name or unit gives it for that field, and name and unit must be non-null
                // because isEmpty is called on them.
                viewHolder.tvName.setText("待定");
                viewHolder.tvSponsor.setText("待定");
            }else {
                //设置讲师名称
                if(!list.get(position).getTeacher().getName().isEmpty()){
                    viewHolder.tvName.setText( list.get(position).getTeacher().getName());
                }else{
                    viewHolder.tvName.setText("待定");
                }
                //设置讲师的医院
                if(!list.get(position).getTeacher().getUnit().isEmpty()){
                    viewHolder.tvSponsor.setText( list.get(position).getTeacher().getUnit());
                }else{
                    viewHolder.tvSponsor.setText("待定");
                }
            }
            //设置列表的title
            viewHolder.tvListTitle.setText(list.get(position).getTitle());
            //如果需要高亮则显示背景
            if(list.get(position).getIsheight().equals("1")){
                // Only "1" and "0" change the background; other values keep the recycled row's
                // background.
                viewHolder.relativeLayout.setBackgroundResource(R.mipmap.teach_height_bbs_bg2x);
            }else if(list.get(position).getIsheight().equals("0")){
                viewHolder.relativeLayout.setBackground(null);
            }
            if(list.get(position).getOpenppt().equals("0")){
                // "0" hides the PPT marker and any other value shows it; the video marker below
                // works the same way.
                viewHolder.tvPPT.setVisibility(View.GONE);
            }else{
                viewHolder.tvPPT.setVisibility(View.VISIBLE);

            }
            if(list.get(position).getOpenvideo().equals("0")){
                viewHolder.tvVideo.setVisibility(View.GONE);
            }else{
                viewHolder.tvVideo.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    /**
     * Example: position 0 gives type_1 (0, the header) and positions 1, 2 and onward give type_2
     * (1, a list row).
     */
    public int getItemViewType(int position) {
        int type;
        if(position == 0){
            type = type_1;
        }else{
            type = type_2;
        }
        return type;
    }
    static final class ViewHolderHead {

        //直播标题
        TextView titile;
        //头像
        ImageView img;
        //医生名称
        TextView teacher;
        //播出时间文字
        TextView time;
        //直播的标示
        ImageView icon;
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

        // Same grouping key as TeachAdapter: the raw getDate value of the row at that position.
        return list.get(position).getDate();
    }

    /**
     * 根据分类的日期获取日期第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int date) {
        // Linear scan from the start returning the first row with that getDate value, or -1 when
        // none matches; each call may visit every row.
        for (int i = 0; i < getCount(); i++){
            if (list.get(i).getDate() == (date)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; callers get grouping only through the two int methods.
        return null;
    }


}
