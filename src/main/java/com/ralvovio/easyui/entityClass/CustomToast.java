/*
 * A toast message with only a getter, so only reflection-based parsing can fill it.
 */
package com.ralvovio.easyui.entityClass;

//提示框的参数 {message}
public class CustomToast {

    private String message;

    public String getMessage() {
        return message;
    }
}
