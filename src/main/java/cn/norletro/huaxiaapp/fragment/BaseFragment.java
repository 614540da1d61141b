/*
 * Gives every fragment shared helpers: a guarded toast, a title bar sized to the theme's action
 * bar, refresh spinner setup and a year-month number for grouping.
 */
package cn.norletro.huaxiaapp.fragment;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norletro.huaxiaapp.view.AutoSwipeRefreshLayout;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    public void showToast(String string) {
        // Skips empty text, and also a detached fragment whose getActivity() is null, so a call
        // after detach shows nothing instead of failing.
        if (!TextUtils.isEmpty(string) && getActivity() != null) {
            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
        }
    }

    //自定义标题栏的高度与系统标题栏一致
    public void setFragmentBar(RelativeLayout relativeLayoutBar) {
        // getView() is non-null only after onCreateView has returned, so call this from
        // onViewCreated or later.
        TypedArray actionbarSizeTypedArray =
                getView().getContext().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // Falls back to 0 when the theme has no actionBarSize. recycle() must follow to give the
        // array back.
        int aBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
        // Replaces the bar's layout params outright, so any rules or margins the bar had are
        // dropped.
        RelativeLayout.LayoutParams recParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aBarHeight);
        relativeLayoutBar.setLayoutParams(recParams);
    }

    public void setOpenRefersh(AutoSwipeRefreshLayout swipeRefreshLayout) {
        // The pulled spinner stops 24dp from the top, which is 72px at density 3.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    //年份与月份合成一个数字，用于按日期分组
    public int date(String beginTime, String time) {
        // Concatenates and then parses, so ("2017", "05") gives 201705. Input that is not digits
        // throws NumberFormatException.
        return Integer.parseInt(beginTime + time);
    }
}
