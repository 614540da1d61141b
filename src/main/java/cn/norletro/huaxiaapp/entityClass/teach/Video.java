/*
 * Holds a recording's id, read by Gson from the id key.
 */
package cn.norletro.huaxiaapp.entityClass.teach;

/**
 * 讲座的录像（文库里的视频）
 */
public class Video {
    private String id;

    public String getId() {
        return id;
    }
}
