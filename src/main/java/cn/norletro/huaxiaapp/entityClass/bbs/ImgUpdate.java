/*
 * One string array under data; getData returns the array itself.
 */
package cn.norletro.huaxiaapp.entityClass.bbs;

/**
 * 网页经 appBridgeUpLoadJPG 发来的图片地址
 */
public class ImgUpdate {
    private String[] data;

    public String[] getData() {
        return data;
    }
}
