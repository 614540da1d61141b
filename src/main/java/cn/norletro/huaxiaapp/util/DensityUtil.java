/*
 * Adds px2dip to the inherited framework conversions.
 */
package cn.norletro.huaxiaapp.util;

import android.content.Context;

/**
 * 尺寸换算：dip2px与getDisplayWidth即框架的DensityUtil
 */
public class DensityUtil extends com.ralvovio.easyui.util.DensityUtil {

    //px转dp
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 100px at density 3 gives 33.83, so 33.
        return (int) (pxValue / scale + 0.5f);
    }
}
