package com.ralvovio.easyui.activity.base;

import android.view.View;

/**
 * Base of the shell's full-screen pages with their own bar: BaseActivity's action bar and stack
 * handling, and a click listener that subclasses extend.
 */
public class BarWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Does nothing here. Subclasses override it for the views they register.
     */
    @Override
    public void onClick(View v) {
    }
}
