/*
 * Unpacks the forum web bundle into the cache and hands image resizing and saving to the
 * framework.
 */
package cn.norletro.huaxiaapp.util;

import android.graphics.Bitmap;

import cn.norletro.huaxiaapp.application.MyApplication;

import com.ralvovio.easyui.util.ImageTailorUtil;
import com.ralvovio.easyui.util.UnzipAssets;

import java.io.File;
import java.io.IOException;

/**
 * 论坛网页包的解压；图片缩放与保存即框架的ImageTailorUtil.resizeImage与FileUtil.saveThePicture
 */
public class FileUtil {

    //论坛网页包解压到cache/html，已解压时不再解压
    public void UnzipAssets() {
        File html = new File(MyApplication.getInstance().getCacheDir(), "html");
        // index.html marks a finished unpack. If an earlier attempt stopped before writing it, the
        // next call tries again.
        if (new File(html, "index.html").exists()) {
            return;
        }
        try {
            UnzipAssets.unAssetsZip(new TokenUtil().getZipName(), html.getPath());
        } catch (IOException e) {
            // Failures are only logged, so callers get no sign that the pages are missing.
            e.printStackTrace();
        }
    }

    public static Bitmap resizeImage(Bitmap bitmap, int maxSize) {
        return ImageTailorUtil.resizeImage(bitmap, maxSize);
    }

    public static File saveThePicture(Bitmap bitmap) {
        return new com.ralvovio.easyui.util.FileUtil().saveThePicture(bitmap);
    }
}
