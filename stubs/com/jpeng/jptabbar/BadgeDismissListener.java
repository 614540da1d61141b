package com.jpeng.jptabbar;

/**
 * Stand-in for JPTabBar's BadgeDismissListener (the JPTabBar library is not served here): told
 * the index of a tab whose shown badge has been taken away.
 */
public interface BadgeDismissListener {

    void onDismiss(int position);
}
