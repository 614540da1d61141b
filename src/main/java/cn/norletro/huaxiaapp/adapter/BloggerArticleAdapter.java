package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticle;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import java.util.List;

/**
 * 博文列表：标题、博主、时间、阅读数
 */
public class BloggerArticleAdapter extends BaseAdapter {
    private Context context;
    private List<BlogArticle> articleList;

    public BloggerArticleAdapter(Context context, List<BlogArticle> list) {
        super();
        this.context = context;
        this.articleList = list;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_blogger_article_layout, null);
            hold = new ViewHold();
            hold.title = (TextView) convertView.findViewById(R.id.blogger_article_title);
            hold.author = (TextView) convertView.findViewById(R.id.blogger_article_author);
            hold.date = (TextView) convertView.findViewById(R.id.blogger_article_date);
            hold.hits = (TextView) convertView.findViewById(R.id.blogger_article_hits);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        BlogArticle blogArticle = articleList.get(position);
        hold.title.setText(blogArticle.getTitle());
        hold.author.setText(blogArticle.getUsername());
        hold.date.setText(JudgeFormat.dateTimeUtil(true, blogArticle.getCreated(), "yyyy-MM-dd"));
        hold.hits.setText("阅读 " + blogArticle.getHits());
        return convertView;
    }

    public class ViewHold {
        private TextView title;
        private TextView author;
        private TextView date;
        private TextView hits;
    }
}
