/*
 * Holds one image path string, with no check on its form.
 */
package cn.norletro.huaxiaapp.entityClass.bbs;

public class JpgUrl {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
