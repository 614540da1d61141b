/*
 * Id and name, both strings, for one province or city entry.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 省市
 */
public class UserCity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
