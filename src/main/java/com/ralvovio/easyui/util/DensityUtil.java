/*
 * Converts dp to pixels and reports the screen width in pixels.
 */
package com.ralvovio.easyui.util;

import android.content.Context;

public class DensityUtil {

    //dp转px
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15dp at density
        // 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dpValue * scale + 0.5f);
    }

    //屏幕宽度(px)
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
