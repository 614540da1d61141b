/*
 * Feeds a list view with literature rows, each showing the title, the authors, and one line that
 * joins the journal title with year and period. getView inflates the row layout only when no
 * recycled view is passed in, and caches the three TextViews in a ViewHold stored as the view's
 * tag, so recycled rows only get their text set again. The adapter keeps the caller's list by
 * reference.
 */
package cn.norletro.huaxiaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.LiteratureList;

import java.util.List;

/**
 * 文献列表：标题、作者、期刊和年份期数
 */
public class LiteratureAdapter extends BaseAdapter {
    private Context context;
    /**
     * Not copied: getCount, getItem and getView all read this list at the moment they are called.
     */
    private List<LiteratureList> literatureList;

    public LiteratureAdapter(Context context, List<LiteratureList> list) {
        super();
        this.context = context;
        this.literatureList = list;
    }

    @Override
    public int getCount() {
        return literatureList.size();
    }

    @Override
    public Object getItem(int position) {
        return literatureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow an entry when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_literature_layout, null);
            hold = new ViewHold();
            hold.title = (TextView) convertView.findViewById(R.id.literature_layout_title);
            hold.authors = (TextView) convertView.findViewById(R.id.literature_layout_authors);
            hold.magazine = (TextView) convertView.findViewById(R.id.literature_layout_magazine);
            convertView.setTag(hold);
        } else {
            // A recycled row already carries its holder from the branch above, so the lookups are
            // skipped here.
            hold = (ViewHold) convertView.getTag();
        }
        LiteratureList literature = literatureList.get(position);
        hold.title.setText(literature.getTitle());
        hold.authors.setText(literature.getAuthors());
        // Journal title, two spaces, then year and period joined by a dash; for example, title
        // "A", year "2016" and period "3" give "A  2016-3".
        hold.magazine.setText(literature.getMagazine().getTitle() + "  " + literature.getYear() + "-" + literature.getPeriod());
        return convertView;
    }

    public class ViewHold {
        private TextView title;
        private TextView authors;
        private TextView magazine;
    }
}
