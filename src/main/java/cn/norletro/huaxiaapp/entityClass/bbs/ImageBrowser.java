/*
 * index is an int that reads 0, the first entry, when absent; urls and titles are separate arrays.
 */
package cn.norletro.huaxiaapp.entityClass.bbs;

/**
 * 网页经 appBridgeImageBrowser 发来的图片
 */
public class ImageBrowser {
    private int index;
    private String[] urls;
    private String[] titles;

    public int getIndex() {
        return index;
    }

    public String[] getUrls() {
        return urls;
    }

    public String[] getTitles() {
        return titles;
    }
}
