/*
 * One blog article row: ids, author name, date, counts and image address, all strings with getters
 * only. Unlike BlogArticleDetail.Article, whose id is an int, id here is a string, so comparing
 * the two needs a conversion.
 */
package cn.norletro.huaxiaapp.entityClass.blog;

/**
 * 阅片文章列表项
 */
public class BlogArticle {
    private String id;
    private String title;
    private String userid;
    private String username;
    private String created;
    private String hits;
    private String comments;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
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

    public String getImg() {
        return img;
    }
}
