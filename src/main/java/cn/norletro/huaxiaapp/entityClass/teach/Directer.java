/*
 * Holds the voice host's username, which Gson sets from the username key.
 */
package cn.norletro.huaxiaapp.entityClass.teach;

/**
 * 语音主持
 */
public class Directer {
    private String username;

    public String getUsername() {
        return username;
    }
}
