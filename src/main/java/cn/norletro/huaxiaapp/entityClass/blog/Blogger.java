/*
 * One blogger row: id, name, avatar address, and post and view counts. All are strings with
 * getters only, so the counts must be parsed before sorting or summing.
 */
package cn.norletro.huaxiaapp.entityClass.blog;

/**
 * 博主列表项
 */
public class Blogger {
    private String userid;
    private String username;
    private String avatar;
    private String blogposts;
    private String pageviews;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBlogposts() {
        return blogposts;
    }

    public String getPageviews() {
        return pageviews;
    }
}
