/*
 * Wraps the comment rows only; it carries no paging info.
 */
package cn.norletro.huaxiaapp.entityClass.comment;

import java.util.List;

/**
 * 评论列表（/comm/comment/lists）
 */
public class Comment {
    private List<CommentInfo> list;

    public List<CommentInfo> getList() {
        return list;
    }
}
