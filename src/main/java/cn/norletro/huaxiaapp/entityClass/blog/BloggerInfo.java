/*
 * Plain holder for one blogger's profile and activity figures. Every field is a String, counters
 * and the user id included, so callers must parse any number themselves and decide what an empty
 * or non-numeric value means. The class does no conversion and no validation. Each getter returns
 * exactly what its setter last stored, or null if that setter was never called. All ten fields are
 * independent, so no setter order is required and partial filling is allowed.
 */
package cn.norletro.huaxiaapp.entityClass.blog;

public class BloggerInfo {
    private String attentions;//关注数
    private String avatar;//头像地址
    private String bbsposts;//论坛帖子
    private String bbsreplies;//论坛回复
    private String blogposts;//博客
    private String coin;//金币
    private String experiences;//经验
    private String pageviews;//访问数量
    private String userid;//用户id
    private String username;//用户名

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBbsposts() {
        return bbsposts;
    }

    public void setBbsposts(String bbsposts) {
        this.bbsposts = bbsposts;
    }

    public String getBbsreplies() {
        return bbsreplies;
    }

    public void setBbsreplies(String bbsreplies) {
        this.bbsreplies = bbsreplies;
    }

    public String getBlogposts() {
        return blogposts;
    }

    public void setBlogposts(String blogposts) {
        this.blogposts = blogposts;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }


    public String getExperiences() {
        return experiences;
    }

    public void setExperiences(String experiences) {
        this.experiences = experiences;
    }

    public String getPageviews() {
        return pageviews;
    }

    public void setPageviews(String pageviews) {
        this.pageviews = pageviews;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
