/*
 * A menu item with a code, display text and key, exposed read-only.
 */
package com.ralvovio.easyui.entityClass;

//菜单项 {code, text, key}
public class Menu {

    private int code;
    private String text;
    private String key;

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }
}
