/*
 * Read-only holder for push extras: nothing in the class assigns the three strings.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 推送附带的数据（EXTRA_EXTRA 的 JSON）
 */
public class JPush {
    private String target;
    private String targetid;
    private String url;

    public String getTarget() {
        return target;
    }

    public String getTargetid() {
        return targetid;
    }

    public String getUrl() {
        return url;
    }
}
