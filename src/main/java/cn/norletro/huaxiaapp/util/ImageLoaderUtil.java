/*
 * Displays network images in ImageViews through Universal Image Loader with one shared set of
 * options.
 */
package cn.norletro.huaxiaapp.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示；大图即框架ImageLoaderUtil的大图浏览
 */
public class ImageLoaderUtil extends com.ralvovio.easyui.util.ImageLoaderUtil {

    /**
     * Built once and reused. Images are kept in memory and on disk, so a repeat load skips the
     * network.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    //列表缩略图
    public static void display(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    //大图
    public static void displayBigPhoto(String url, ImageView imageView) {
        displayBigPhotoJS(url, imageView);
    }
}
