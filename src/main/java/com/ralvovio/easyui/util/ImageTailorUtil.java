/*
 * Static bitmap helpers. One reads a photo's EXIF orientation as 0, 90, 180 or 270 degrees, one
 * rotates a bitmap by such an angle, and one shrinks a bitmap so its longer side fits a limit. The
 * resize and rotate helpers return their input unchanged when no work is needed, so callers cannot
 * count on a new bitmap.
 */
package com.ralvovio.easyui.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageTailorUtil {

    //按比例缩小图片,使最长边不超过maxSize
    public static Bitmap resizeImage(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        // For 4000x3000 and maxSize 1000, scale is 0.25, giving 1000x750. Math.round keeps the
        // shorter side from being truncated.
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    //按角度旋转图片
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //读取照片的旋转角度
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Mirrored orientations, and photos without the tag, fall to the default branch and
            // give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
