package cn.norletro.huaxiaapp.entityClass.blog;

public class BloggerInfo {
    private String attentions;
    private String avatar;
    private String bbsposts;
    private String bbsreplies;
    private String blogposts;
    private String coin;
    private String experiences;
    private String pageviews;
    private String userid;
    private String username;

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
