package com.jpeng.jptabbar;

/**
 * Stand-in for JPTabBar's OnTabSelectListener (the JPTabBar library is not served here): told
 * the index of the tab that has just been selected.
 */
public interface OnTabSelectListener {

    void onTabSelect(int index);
}
