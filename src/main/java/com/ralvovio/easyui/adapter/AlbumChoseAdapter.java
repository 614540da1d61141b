/*
 * Binds a grid of image file names from one directory and lets the user pick up to max of them.
 * Each pick is stored as a full path, directory plus "/" plus name, in the static mSelectedImage.
 * Every bind resets the cell to the unselected look, then restores the darkened, ticked look if
 * its path is already picked, so a reused cell does not keep another picture's state. A tap
 * toggles the pick, refuses new picks once max is reached, or in single mode replaces the previous
 * pick. It then rewrites the activity's title with the count.
 */
package com.ralvovio.easyui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.other.AlbumChoseActivity;
import com.ralvovio.easyui.entityClass.AlbumChose.ViewHolder;
import com.ralvovio.easyui.util.easyUIAppManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumChoseAdapter extends CommonAdapter<String> {

    private String mDirPath;
    private Context mContext;
    /**
     * Static, so it is shared by every instance and reset whenever a new adapter is built.
     */
    public static List<String> mSelectedImage;
    /**
     * Filled in pairs with mImageViewSList, so entry n of each list belongs to the same cell.
     */
    public static List<ImageView> mImageViewList;
    public static List<ImageView> mImageViewSList;
    private AlbumChoseActivity activity;
    /**
     * Pick limit; a value of 1 switches taps to single-select.
     */
    public int max = 9;


    public AlbumChoseAdapter(AlbumChoseActivity context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.activity = context;
        this.mContext = context;
        mSelectedImage = new ArrayList<>();
        mImageViewList = new ArrayList<>();
        mImageViewSList = new ArrayList<>();
    }


    @Override
    public void convert(final ViewHolder holder, final String item) {


        //设置no_pic
        holder.setImageResource(R.id.id_item_image, R.mipmap.pictures_no);
        holder.setImageResource(R.id.id_item_select,
                R.mipmap.picture_unselected);
        //设置图片
        holder.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

        final ImageView mImageView = (ImageView) holder.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) holder.getView(R.id.id_item_select);

        // Clears any darkening left on a reused view; it is applied again below when the path is
        // picked.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // Single-select mode: undo the highlight on every tracked view, then track only
                // this one. Views also join the lists when they redraw the selected picture.
                if (max == 1) {
                    for (ImageView imageView : mImageViewList) {
                        imageView.setColorFilter(null);
                    }
                    for (ImageView imageView : mImageViewSList) {
                        imageView.setImageResource(R.mipmap.picture_unselected);
                    }
                    mImageViewList.clear();
                    mImageViewSList.clear();
                    mSelectedImage.clear();
                    mSelectedImage.add(mDirPath + "/" + item);
                    mSelect.setImageResource(R.mipmap.pictures_selected);
                    // The filter lays a translucent black layer, about 47% opaque, over the
                    // picture.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));

                    mImageViewList.add(mImageView);
                    mImageViewSList.add(mSelect);
                } else if (mSelectedImage.size() >= max && !mSelectedImage.contains(mDirPath + "/" + item)) {
                    String str = String.format("只能选择%d张图片", max);
                    Toast.makeText(easyUIAppManager.geteasyUIAppManager().getApplication(), str, Toast.LENGTH_SHORT).show();
                } else {
                    //已经选择过该图片
                    if (mSelectedImage.contains(mDirPath + "/" + item)) {
                        mSelectedImage.remove(mDirPath + "/" + item);
                        mSelect.setImageResource(R.mipmap.picture_unselected);
                        mImageView.setColorFilter(null);
                    }
                    //未选择该图片
                    else {
                        mSelectedImage.add(mDirPath + "/" + item);
                        mSelect.setImageResource(R.mipmap.pictures_selected);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }


                // The title shows the count, so three picks give "已选3张", and it falls back to "图片"
                // when nothing is picked.
                TextView centerTitle = (TextView) activity.findViewById(R.id.id_centerTitle);
                if (mSelectedImage.size() > 0) {
                    centerTitle.setText("已选" + mSelectedImage.size() + "张");
                } else {
                    centerTitle.setText("图片");
                }
            }
        });


        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.mipmap.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
            // 单选时记下选中图片当前所在的视图，换选时一并清除
            if (max == 1) {
                mImageViewList.add(mImageView);
                mImageViewSList.add(mSelect);
            }
        }

    }


}
