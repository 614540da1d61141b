/*
 * One comment with its ids, author, text, date and poll count, all as strings. setId is the only
 * setter, so id is the one field that code can change after the object is filled.
 */
package cn.norletro.huaxiaapp.entityClass.comment;

/**
 * 一条评论；id 为空的一条是列表末尾的占位
 */
public class CommentInfo {
    private String id;
    private String parentid;
    private String userid;
    private String username;
    private String avatar;
    private String content;
    private String created;
    private String polls;

    public String getId() {
        return id;
    }

    /**
     * The only mutator; every other field keeps whatever value it was filled with, or null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getPolls() {
        return polls;
    }
}
