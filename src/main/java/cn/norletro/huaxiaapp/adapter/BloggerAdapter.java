package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.blog.Blogger;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;

import java.util.List;

/**
 * 博主网格：头像和用户名
 */
public class BloggerAdapter extends BaseAdapter {
    private Context context;
    private List<Blogger> bloggerList;

    public BloggerAdapter(Context context, List<Blogger> list) {
        super();
        this.context = context;
        this.bloggerList = list;
    }

    @Override
    public int getCount() {
        return bloggerList.size();
    }

    @Override
    public Object getItem(int position) {
        return bloggerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_blogger_layout, null);
            hold = new ViewHold();
            hold.img = (ImageView) convertView.findViewById(R.id.blogger_layout_img);
            hold.name = (TextView) convertView.findViewById(R.id.blogger_layout_name);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        Blogger blogger = bloggerList.get(position);
        hold.name.setText(blogger.getUsername());
        String imagePath = ImageTailorUtil.imageSmall(blogger.getAvatar(), "300X400");
        ImageLoaderUtil.display(imagePath, hold.img);
        return convertView;
    }

    public class ViewHold {
        private ImageView img;
        private TextView name;
    }
}
