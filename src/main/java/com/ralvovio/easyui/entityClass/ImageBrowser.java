/*
 * Read-only image browser parameters, Serializable so they can be passed as an intent extra.
 */
package com.ralvovio.easyui.entityClass;

import java.io.Serializable;

//图片浏览的参数 {urls, titles, index, isDelete}
public class ImageBrowser implements Serializable {

    private String[] urls;
    private String[] titles;
    private int index;
    private boolean isDelete;

    public String[] getUrls() {
        return urls;
    }

    public String[] getTitles() {
        return titles;
    }

    public int getIndex() {
        return index;
    }

    public boolean getIsDelete() {
        return isDelete;
    }
}
