/*
 * Shows each PeriodicalList entry of a caller-supplied list as a grid cell inflated from
 * layout_literature_gridview_layout, with its title and a cover image. getView keeps the two child
 * views in a ViewHold attached as the view's tag, so recycled cells skip the findViewById lookups.
 * The image path comes from ImageTailorUtil.imageSmall with the size label "300X400" and is passed
 * to ImageLoaderUtil.display together with the cell's ImageView.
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
import cn.norletro.huaxiaapp.entityClass.PeriodicalList;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;

import java.util.List;

public class PeriodicalAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getView casts each element to PeriodicalList, so an element of any other
     * type throws ClassCastException.
     */
    private List periodicals;
    private final int mode1 = 0;



    public PeriodicalAdapter() {
        super();
    }

    public PeriodicalAdapter(Context context, List list) {
        super();
        this.context = context;
        this.periodicals=list;
    }

    @Override
    public int getCount() {
        return periodicals.size();
    }

    @Override
    public Object getItem(int position) {
        return periodicals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold hold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_literature_gridview_layout, null);
            hold = new ViewHold();
            hold.title= (TextView) convertView.findViewById(R.id.layout_gridview_title);
            hold.img= (ImageView) convertView.findViewById(R.id.layout_gridview_img);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Title and image are set on every call, since a recycled cell still holds the previous
        // entry's content.
        PeriodicalList periodicalList= (PeriodicalList) periodicals.get(position);
        hold.title.setText(periodicalList.getTitle());

        String imagePath=ImageTailorUtil.imageSmall(periodicalList.getImg(),"300X400");


        ImageLoaderUtil.display(imagePath, hold.img);
        return convertView;
    }
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    /**
     * Returns 0 for every position, matching the single type declared by getViewTypeCount.
     */
    public int getItemViewType(int position) {
        return mode1;
    }
    public class ViewHold {
        private ImageView img;
        private TextView title;
    }
}
