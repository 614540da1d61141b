/*
 * Tab-bar activity that adds nothing to the base tab-bar behaviour: onCreate runs the base setup
 * and then initView without setting a layout of its own, and every other override forwards
 * straight to the base class.
 */
package com.ralvovio.easyui.activity.JBarWeb;

import android.os.Bundle;

import com.ralvovio.easyui.activity.base.BaseTabBarViewController;
import com.ralvovio.easyui.entityClass.BottomBar;

import org.json.JSONObject;

public class NormalTabBarViewController extends BaseTabBarViewController {

    public NormalTabBarViewController() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public BottomBar eventInitPage(int index, JSONObject json) {
        return super.eventInitPage(index,json);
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
