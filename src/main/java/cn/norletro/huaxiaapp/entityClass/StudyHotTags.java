/*
 * Wraps one tag name string, read-only.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 知识热门标签（/study/hottags）
 */
public class StudyHotTags {
    private String name;

    public String getName() {
        return name;
    }
}
