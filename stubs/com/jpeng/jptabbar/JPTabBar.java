package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JPTabBar library's bottom tab bar (not served here). Tabs are built by
 * setTitles/setNormalIcons/setSelectedIcons then generate(); a tap or setSelectTab selects a tab,
 * moves the ViewPager given to setContainer and tells the OnTabSelectListener; a page change of
 * that ViewPager selects its tab. Each tab can show a dot or a text badge. A child view written
 * inside the bar in a layout is the middle view: it sits between the two halves of the tabs.
 */
public class JPTabBar extends LinearLayout {

    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> badgeViews = new ArrayList<>();
    private View middleView;
    private int textSize = 12;
    private int normalColor = Color.parseColor("#999999");
    private int selectedColor = Color.parseColor("#019ff8");
    private int selectIndex = 0;
    private ViewPager container;
    private OnTabSelectListener tabListener;
    private BadgeDismissListener dismissListener;

    public JPTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            middleView = getChildAt(0);
            removeView(middleView);
        }
    }

    public JPTabBar setTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        this.normalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        this.selectedIcons = icons;
        return this;
    }

    public void generate() {
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        badgeViews.clear();
        for (int i = 0; i < titles.length; i++) {
            if (middleView != null && i == titles.length / 2) {
                addView(middleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (selectIndex >= titles.length) {
            selectIndex = 0;
        }
        refresh();
    }

    private View createTab(final int index) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        int iconSize = dp(24);
        column.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView title = new TextView(getContext());
        title.setText(titles[index]);
        title.setGravity(Gravity.CENTER);
        column.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(dp(8));
        badge.setBackground(badgeBackground);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(18);
        badgeParams.topMargin = dp(2);
        tab.addView(badge, badgeParams);

        iconViews.add(icon);
        titleViews.add(title);
        badgeViews.add(badge);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTab(index);
            }
        });
        return tab;
    }

    private void refresh() {
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == selectIndex;
            int[] icons = selected ? selectedIcons : normalIcons;
            iconViews.get(i).setImageResource(i < icons.length ? icons[i] : 0);
            titleViews.get(i).setTextColor(selected ? selectedColor : normalColor);
            titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            titleViews.get(i).setSelected(selected);
        }
    }

    public void setTabTextSize(int textSize) {
        this.textSize = textSize;
        refresh();
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        refresh();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        refresh();
    }

    public void setContainer(ViewPager pager) {
        this.container = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectTab(position);
            }
        });
    }

    public void setDismissListener(BadgeDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    public void setSelectTab(int index) {
        if (index < 0 || index >= titleViews.size()) {
            return;
        }
        boolean changed = index != selectIndex;
        selectIndex = index;
        refresh();
        if (container != null && container.getCurrentItem() != index) {
            container.setCurrentItem(index, false);
        }
        if (changed && tabListener != null) {
            tabListener.onTabSelect(index);
        }
    }

    public void showBadge(int position, String text) {
        if (position < 0 || position >= badgeViews.size()) {
            return;
        }
        TextView badge = badgeViews.get(position);
        badge.setText(text);
        badge.setMinWidth(dp(16));
        badge.setMinHeight(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        badge.setVisibility(VISIBLE);
    }

    public void showCircleBadge(int position) {
        if (position < 0 || position >= badgeViews.size()) {
            return;
        }
        TextView badge = badgeViews.get(position);
        badge.setText("");
        badge.setMinWidth(dp(8));
        badge.setMinHeight(dp(8));
        badge.setPadding(0, 0, 0, 0);
        badge.setVisibility(VISIBLE);
    }

    /**
     * In this stub a badge only goes away through this call, which then tells the
     * BadgeDismissListener; the badge has no touch handling, unlike JPTabBar, where the user can
     * drag a badge off to dismiss it.
     */
    public void hideBadge(int position) {
        if (position < 0 || position >= badgeViews.size()) {
            return;
        }
        TextView badge = badgeViews.get(position);
        if (badge.getVisibility() == VISIBLE) {
            badge.setVisibility(GONE);
            if (dismissListener != null) {
                dismissListener.onDismiss(position);
            }
        }
    }

    public View getMiddleView() {
        return middleView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
