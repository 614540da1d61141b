/*
 * Pages through a list of ready-made zoomable image views, using each view itself as its page key.
 */
package com.ralvovio.easyui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovio.easyui.util.PinchImageView;

import java.util.List;

/**
 * One page per image view. getItemPosition answers POSITION_NONE, so after an image is deleted
 * from the list notifyDataSetChanged rebuilds the pages.
 */
public class PinchAdapter extends PagerAdapter {

    private final Context context;
    private final List<PinchImageView> list;

    public PinchAdapter(Context context, List<PinchImageView> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PinchImageView view = list.get(position);
        // The view may still be attached to a parent from an earlier build. Adding a view that
        // already has a parent throws, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every live page is destroyed and recreated on each notifyDataSetChanged, not only the
        // ones that changed.
        return POSITION_NONE;
    }
}
