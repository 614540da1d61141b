package cn.norletro.huaxiaapp.util;

/**
 * 照片的旋转角度读取与旋转：即框架ImageTailorUtil的getBitmapDegree与rotateBitmapByDegree
 */
public class ImageRotateUtil extends com.ralvovio.easyui.util.ImageTailorUtil {
}
