package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.comment.CommentInfo;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import java.util.List;

/**
 * 评论列表：每条显示用户、内容、时间与点赞；最后一条id为空，是列表结尾的提示
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentInfo> list;

    public CommentAdapter(Context context, List<CommentInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<CommentInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
            holder = new ViewHolder();
            holder.username = (TextView) convertView.findViewById(R.id.comment_item_username);
            holder.poll = (TextView) convertView.findViewById(R.id.comment_item_poll);
            holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
            holder.created = (TextView) convertView.findViewById(R.id.comment_item_created);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentInfo commentInfo = list.get(position);
        boolean end = "".equals(commentInfo.getId());
        holder.username.setVisibility(end ? View.GONE : View.VISIBLE);
        holder.poll.setVisibility(end ? View.GONE : View.VISIBLE);
        holder.created.setVisibility(end ? View.GONE : View.VISIBLE);
        if (end) {
            holder.content.setText(list.size() == 1 ? R.string.comment_empty : R.string.comment_no_more);
            return convertView;
        }
        holder.username.setText(commentInfo.getUsername());
        holder.content.setText(commentInfo.getContent());
        holder.created.setText(JudgeFormat.dateTimeUtil(true, commentInfo.getCreated(), "yyyy-MM-dd HH:mm"));
        holder.poll.setText("赞 " + commentInfo.getPolls());
        holder.poll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poll(commentInfo.getId());
            }
        });
        return convertView;
    }

    //点赞
    private void poll(String id) {
        new ResponseData().executePollDetail(id, "1", new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                Toast.makeText(context, ((HttpError) list.get(0)).getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static class ViewHolder {
        TextView username;
        TextView poll;
        TextView content;
        TextView created;
    }
}
