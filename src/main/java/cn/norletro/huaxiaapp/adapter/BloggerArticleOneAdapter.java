package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.blog.BlogArticle;

import java.util.List;

/**
 * 某个博主的博文列表：标题、时间、阅读数（不显示博主）
 */
public class BloggerArticleOneAdapter extends BloggerArticleAdapter {

    public BloggerArticleOneAdapter(Context context, List<BlogArticle> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.blogger_article_author).setVisibility(View.GONE);
        return view;
    }
}
