/*
 * Tab-bar activity with a special middle view. It inflates its own layout, binds the tab bar and
 * pager fields of the base class, and runs initView. Page setup for index 2 is captured into
 * midBottomBar instead of becoming a regular tab, and the middle view is then filled from that
 * data. Tapping the middle view opens the page named by midBottomBar as a fullscreen popup instead
 * of switching tabs.
 */
package com.ralvovio.easyui.activity.JBarWeb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.base.BasePopFullscreenActivity;
import com.ralvovio.easyui.activity.base.BaseTabBarViewController;
import com.ralvovio.easyui.entityClass.BottomBar;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.ScrollViewPage;
import com.jpeng.jptabbar.JPTabBar;

import org.json.JSONObject;

public class ThirdBigTabBarViewController extends BaseTabBarViewController {

    /**
     * Filled only by eventInitPage for index 2; until then it holds whatever the BottomBar
     * constructor sets.
     */
    BottomBar midBottomBar = new BottomBar();

    public ThirdBigTabBarViewController() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_big_tabbar_view_controller);
        mBottomTabbar = (JPTabBar) findViewById(R.id.tabbar);
        mPager = (ScrollViewPage) findViewById(R.id.view_pager);
        mPager.setScanScroll(false);

        //额外的业务逻辑
        initView();
        // Read after initView, so midBottomBar already holds what eventInitPage stored for index
        // 2, if that call happened.
        View middleView = mBottomTabbar.getMiddleView();
        if (middleView != null) {
            ImageView bottomMiddleImageView = (ImageView) middleView.findViewById(R.id.bottomMiddleImageView);
            TextView bottomMiddleTextView = (TextView) middleView.findViewById(R.id.bottomMiddleTextView);
            bottomMiddleTextView.setText(midBottomBar.text);
            bottomMiddleImageView.setImageResource(FileUtil.getResource(midBottomBar.iconName));
            middleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ThirdBigTabBarViewController.this, BasePopFullscreenActivity.class);
                    Bundle extras = new Bundle();
                    // BasePopFullscreenActivity looks this name up in the page config to find the
                    // URL to load.
                    extras.putString("pageName", midBottomBar.pageName);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public BottomBar eventInitPage(int index, JSONObject json) {
        if (index == 2) {
            midBottomBar.initJsonData(index, json);
            // Returning null gives the base class no BottomBar for this index; its data lives in
            // midBottomBar instead.
            return null;
        } else {
            return super.eventInitPage(index, json);
        }
    }

    @Override
    public void onDismiss(int index) {
        super.onDismiss(index);
    }

    @Override
    public void onTabSelect(int index) {
        super.onTabSelect(index);
    }

}
