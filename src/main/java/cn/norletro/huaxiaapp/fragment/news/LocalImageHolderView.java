/*
 * Builds and fills one page of the focus-image carousel. createView inflates the page layout and
 * keeps its image and title views in fields. UpdateUI, which needs those fields and so must follow
 * createView, loads an 800x480 resized copy of the item's image and sets its title.
 */
package cn.norletro.huaxiaapp.fragment.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.NewsList;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 焦点图片展示
 */
class LocalImageHolderView implements Holder<NewsList> {

    private View view;
    private ImageView imageView;
    private TextView titleTv;

    @Override
    public View createView(Context context) {
        // Inflated with a null parent, so the view is detached until the carousel adds it as a
        // page.
        view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.layout_viewpager,null);
        imageView = (ImageView)view.findViewById(R.id.viewpager_imageView);
        titleTv = (TextView) view.findViewById(R.id.viewpager_text);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, NewsList data) {
        ImageLoaderUtil.displayBigPhoto(ImageTailorUtil.imageSmall(data.getImg(),"800x480"),imageView);

        // 130 out of 255 leaves the title background about half opaque, so the image shows through
        // behind the text.
        titleTv.getBackground().setAlpha(130); // 0~255透明度值
        titleTv.setText(data.getTitle());
    }
}
