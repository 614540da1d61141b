/*
 * Binds each StudyLists entry of a caller-supplied list to a row inflated from
 * layout_study_layout, showing title, hits, provider and a thumbnail. The layout reuses the
 * news_Layout_* ids, and the provider text goes into the view with id news_Layout_author. getView
 * caches the four child views in a ViewHold kept in the row's tag, so recycled rows skip
 * findViewById. The thumbnail path is built by ImageTailorUtil.imageSmall with the size label
 * "200X150" and loaded into the row by ImageLoaderUtil.display.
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
import cn.norletro.huaxiaapp.entityClass.StudyLists;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;

import java.util.List;

public class StudyListsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference; each element is cast to StudyLists when bound, so an element of any
     * other type throws ClassCastException.
     */
    private List studyList;
    private final int mode1 = 0;


    public StudyListsAdapter() {
        super();
    }

    public StudyListsAdapter(Context context, List studyList) {
        super();
        this.context = context;
        this.studyList = studyList;
    }
    @Override
    public int getCount() {
        return studyList.size();
    }

    @Override
    public Object getItem(int position) {
        return studyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHold hold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_study_layout, null);
            hold = new ViewHold();
            hold.img = (ImageView) convertView.findViewById(R.id.news_Layout_img);
            hold.hits = (TextView) convertView.findViewById(R.id.news_Layout_hits);
            hold.title = (TextView) convertView.findViewById(R.id.news_Layout_title);
            hold.provider = (TextView) convertView.findViewById(R.id.news_Layout_author);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // All four views are written on every call because a recycled row would otherwise keep the
        // previous item's text and image.
        StudyLists studyLists = (StudyLists) studyList.get(position);
        hold.title.setText(studyLists.getTitle());
        hold.hits.setText(studyLists.getHits());
        hold.provider.setText(studyLists.getProvider());
        String imagePath=ImageTailorUtil.imageSmall(studyLists.getImg(),"200X150");
        ImageLoaderUtil.display(imagePath, hold.img);//使用ImageLoaderUtil


        return convertView;

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Always 0, inside the single type range that getViewTypeCount allows.
     */
    public int getItemViewType(int position) {
        return mode1;
    }

    public class ViewHold {
        private ImageView img;
        private TextView hits;
        private TextView title;
        private TextView provider;

    }
    public class ViewHold2 {
        private TextView txt;
    }
}
