package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for githang's status-bar-compat library (not served here): colours the status bar of
 * the activity's window.
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        // Before Lollipop nothing changes; the library also tints the KitKat status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }
}
