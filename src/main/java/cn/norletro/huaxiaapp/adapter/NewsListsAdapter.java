/*
 * Binds each NewsList entry of a caller-supplied list to one row inflated from layout_news_layout,
 * showing title, hits, author and sort text plus a thumbnail. getView keeps the row's child views
 * in a ViewHold stored as the view's tag, so the findViewById lookups run only when a row is first
 * inflated and recycled rows reuse them. The thumbnail path is built by ImageTailorUtil.imageSmall
 * with the size label "200X150" and then handed with the ImageView to ImageLoaderUtil.display.
 */
package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.NewsList;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;

import java.util.List;

public class NewsListsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list kept by reference, not copied; getView casts each element to NewsList, so any
     * element of another type throws ClassCastException when its row is bound.
     */
    private List newsList;
    private final int mode1 = 0;



    public NewsListsAdapter() {
        super();
    }

    public NewsListsAdapter( Context context,List list) {
        super();
        this.context = context;
        newsList = list;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold hold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_news_layout, null);
            hold = new ViewHold();
            hold.img = (ImageView) convertView.findViewById(R.id.news_Layout_img);
            hold.hits = (TextView) convertView.findViewById(R.id.news_Layout_hits);
            hold.title = (TextView) convertView.findViewById(R.id.news_Layout_title);
            hold.author = (TextView) convertView.findViewById(R.id.news_Layout_author);
            hold.sort = (TextView) convertView.findViewById(R.id.news_Layout_sort);
            // Drawable alpha runs from 0 to 255, so 200 leaves the sort label's background partly
            // see-through; this is set once at inflation and recycled rows keep it.
            hold.sort.getBackground().setAlpha(200);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Every view is written again on each call because a recycled row still shows the previous
        // item's values until overwritten.
        NewsList newsList1 = (NewsList) newsList.get(position);
        hold.title.setText(newsList1.getTitle());
        hold.hits.setText(newsList1.getHits());
        hold.author.setText(newsList1.getAuthor());
        hold.sort.setText(newsList1.getSort());
        String imagePath=ImageTailorUtil.imageSmall(newsList1.getImg(),"200X150");
        ImageLoaderUtil.display(imagePath, hold.img);//使用ImageLoaderUtil

        return convertView;
    }
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    /**
     * Always 0, which lies inside the range 0 to getViewTypeCount()-1 that the adapter contract
     * requires.
     */
    public int getItemViewType(int position) {
        return mode1;
    }
    public class ViewHold {
        private ImageView img;
        private TextView hits;
        private TextView title;
        private TextView author;
        private TextView sort;
    }
}
