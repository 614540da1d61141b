/*
 * Full news article as fetched: text, counts, images and related links, read through getters only.
 * Nothing here assigns the fields, and counts such as hits and comments stay strings.
 */
package cn.norletro.huaxiaapp.entityClass;

import java.util.List;

/**
 * 新闻详情（/news/detail）
 */
public class NewsDetail {
    private String id;
    private String title;
    private String author;
    private String created;
    private String hits;
    private String comments;
    /**
     * The only boolean in this class; its getter is named getIsbook rather than isIsbook, and it
     * reads false when not supplied.
     */
    private boolean isbook;
    private String summary;
    private String content;
    private String editor;
    private String murl;
    /**
     * A single image address, separate from the imgs list of NewsImgs entries.
     */
    private String img;
    private List<NewsImgs> imgs;
    private List<NewsRelatives> relatives;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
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

    public boolean getIsbook() {
        return isbook;
    }

    public String getSummary() {
        return summary;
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

    public List<NewsImgs> getImgs() {
        return imgs;
    }

    public List<NewsRelatives> getRelatives() {
        return relatives;
    }
}
