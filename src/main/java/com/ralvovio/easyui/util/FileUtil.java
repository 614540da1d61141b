package com.ralvovio.easyui.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The shell's folders under the app's files dir, and file helpers.
 */
public class FileUtil {

    /**
     * Every folder sits under the app's internal files dir. It is created on first request, so
     * callers always get an existing folder.
     */
    private File folder(String name) {
        File folder = new File(easyUIAppManager.geteasyUIAppManager().getApplication().getFilesDir(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    //解压后的网页
    public File htmlSd() {
        return folder("html");
    }

    //下载的网页压缩包
    public File zipHtml() {
        return folder("zip");
    }

    //下载的安装包
    public File apkFile() {
        return folder("apk");
    }

    public File zoomImgSd() {
        return folder("zoomImg");
    }

    public File zoomImgSdPath() {
        return folder("zoomImgPath");
    }

    public File searchSd() {
        return folder("search");
    }

    public File PDF() {
        return folder("pdf");
    }

    //删除文件或整个文件夹
    public void deleteFile(File file) {
        // A null or missing file is a no-op.
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because a directory is only deleted once it is empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result is ignored, so a file that cannot be deleted stays without notice.
        file.delete();
    }

    /**
     * Unpacks the asset zip into htmlSd() when the unpacked bundle is missing, so a bundle that was
     * downloaded later is not overwritten.
     */
    public void UnzipAssets() {
        if (new File(APPUtil.getAppGroupConfigPath()).exists()) {
            return;
        }
        try {
            UnzipAssets.unAssetsZip(new TokenUtil().getZipName(), htmlSd().getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //保存图片,返回保存的文件
    public File saveThePicture(Bitmap bitmap) {
        // Named by the current time in milliseconds.
        File file = new File(zoomImgSd(), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is returned even when writing it failed.
        return file;
    }

    /**
     * The id of the drawable (or mipmap) with that name, 0 when there is none.
     */
    public static int getResource(String name) {
        Context context = easyUIAppManager.geteasyUIAppManager().getApplication();
        // Drawables are searched first. Mipmap is tried only when no drawable has that name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
