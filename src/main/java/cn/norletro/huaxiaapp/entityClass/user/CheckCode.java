/*
 * Carries a username together with a password token. It is a plain mutable holder with no
 * validation, so either field stays null until it is set.
 */
package cn.norletro.huaxiaapp.entityClass.user;

public class CheckCode {
    private String passwordtoken;
    private String username;

    public String getPasswordtoken() {
        return passwordtoken;
    }

    public void setPasswordtoken(String passwordtoken) {
        this.passwordtoken = passwordtoken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
