/*
 * Caches the child views of one inflated list row so that repeated binding skips findViewById, and
 * offers chained setters for images.
 */
package com.ralvovio.easyui.entityClass.AlbumChose;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds the views of one list item, found once by id and kept in the item's tag.
 */
public class ViewHolder {

    /**
     * Keyed by view id and filled lazily on first lookup.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag lets get recover this holder from a recycled row.
        mConvertView.setTag(this);
    }

    /**
     * context, parent and layoutId matter only when a new row is inflated. A recycled row must
     * have been made here, or the tag cast fails, so one adapter must not mix layouts.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        // An id that is not found is stored as null, so it is searched for again on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    //本地图片路径
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageLoader.getInstance().displayImage("file://" + path, (ImageView) getView(viewId));
        return this;
    }
}
