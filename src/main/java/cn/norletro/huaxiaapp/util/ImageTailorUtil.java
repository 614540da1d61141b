/*
 * Builds image URLs: it appends a size query and adds a missing scheme.
 */
package cn.norletro.huaxiaapp.util;

import android.text.TextUtils;

/**
 * 图片地址处理
 */
public class ImageTailorUtil {

    //按尺寸（宽X高）请求缩略图
    public static String imageSmall(String url, String size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Chooses the separator by whether a query is already present. "a.jpg" with "200X200"
        // gives "a.jpg?size=200X200", and "a.jpg?v=1" gives "a.jpg?v=1&size=200X200".
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }

    //推送消息中的地址，缺少协议时补上http://
    public static String jPushImgUrl(String url) {
        // A string containing :// is kept as is, and null or empty input comes back unchanged.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }
}
