/*
 * Loads an image by URL through Universal Image Loader and inserts the bitmap into the system
 * gallery, reporting the outcome by toast.
 */
package cn.norletro.huaxiaapp.util;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cn.norletro.huaxiaapp.application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 下载网络图片并保存到系统相册
 */
public class ImageDown {

    public void saveNetWorkImage(String url) {
        // loadImage returns at once, and one of the two callbacks reports the result later.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The title is the current time in milliseconds and the description is the source
                // URI. The application context is used, so no activity is needed.
                MediaStore.Images.Media.insertImage(MyApplication.getInstance().getContentResolver(),
                        loadedImage, String.valueOf(System.currentTimeMillis()), imageUri);
                Toast.makeText(MyApplication.getInstance(), "图片已保存到相册", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Toast.makeText(MyApplication.getInstance(), "图片下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
