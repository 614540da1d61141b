/*
 * Holds the technical manager's username, which Gson sets from the username key.
 */
package cn.norletro.huaxiaapp.entityClass.teach;

/**
 * 技术管理
 */
public class Manager {
    private String username;

    public String getUsername() {
        return username;
    }
}
