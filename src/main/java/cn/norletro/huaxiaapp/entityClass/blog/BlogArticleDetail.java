/*
 * Full blog article together with its author and the articles before and after it. The top-level
 * fields are strings plus an image list. user, prex and next are nested objects that stay null
 * when the source leaves them out.
 */
package cn.norletro.huaxiaapp.entityClass.blog;

import java.util.List;
import cn.norletro.huaxiaapp.entityClass.NewsImgs;

/**
 * 阅片文章详情（/blog/detail）
 */
public class BlogArticleDetail {
    private String id;
    private String title;
    private String userid;
    private String created;
    private String hits;
    private String comments;
    private String content;
    private String editor;
    private String murl;
    private List<NewsImgs> imgs;
    private User user;
    /**
     * prex and next share the Article type. A missing neighbour may come as null or as an object
     * whose id is 0, so check both before linking to it.
     */
    private Article prex;
    private Article next;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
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

    public List<NewsImgs> getImgs() {
        return imgs;
    }

    public User getUser() {
        return user;
    }

    public Article getPrex() {
        return prex;
    }

    public Article getNext() {
        return next;
    }

    /**
     * 作者
     */
    public static class User {
        /**
         * Repeats the userid already held on the article; the two are separate fields, and nothing
         * here keeps them equal.
         */
        private String userid;
        private String username;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * 上一篇、下一篇（没有时 id 为 0）
     */
    public static class Article {
        /**
         * An int, unlike the string ids elsewhere in this class, so a missing value reads as 0.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
