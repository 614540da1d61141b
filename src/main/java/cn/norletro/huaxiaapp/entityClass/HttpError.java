/*
 * Carries one error text; message is null until setMessage is called.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 请求失败：服务器的 resultMsg，或网络错误的说明
 */
public class HttpError {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
