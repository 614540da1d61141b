/*
 * Full study item as fetched, shaped like NewsDetail but with a video id and a tag array instead
 * of author and summary. Every field is read-only through getters, and nothing here assigns them,
 * so missing keys stay null.
 */
package cn.norletro.huaxiaapp.entityClass;

import java.util.List;

/**
 * 文库详情（/study/detail）
 */
public class StudyDetail {
    private String id;
    private String title;
    private String created;
    private String hits;
    private String comments;
    private String content;
    private String editor;
    private String murl;
    private String img;
    /**
     * Stored as text exactly as received; nothing here checks or converts it.
     */
    private String pptvid;
    /**
     * A plain array, not a List; getTags returns the field itself, so a caller that changes it
     * changes this object.
     */
    private String[] tags;
    private List<NewsImgs> imgs;
    private List<NewsRelatives> relatives;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getHits() {
        return hits;
    }

    public String getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getEditor() {
        return editor;
    }

    public String getMurl() {
        return murl;
    }

    public String getImg() {
        return img;
    }

    public String getPptvid() {
        return pptvid;
    }

    public String[] getTags() {
        return tags;
    }

    public List<NewsImgs> getImgs() {
        return imgs;
    }

    public List<NewsRelatives> getRelatives() {
        return relatives;
    }
}
