/*
 * Shows a large image from a URL through the shared Universal Image Loader instance. The image is
 * cached in memory and on disk, and decoded as RGB_565 at two bytes per pixel instead of four.
 */
package com.ralvovio.easyui.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtil {

    //大图浏览
    public static void displayBigPhotoJS(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
