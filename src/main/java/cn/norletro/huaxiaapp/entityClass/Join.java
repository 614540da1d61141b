/*
 * One flag, read-only; it is false unless filled from outside.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 是否已参加（/news/checkjoin）
 */
public class Join {
    private boolean isjoin;

    public boolean isjoin() {
        return isjoin;
    }
}
