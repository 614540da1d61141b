/*
 * Toast details sent from a web page. The colours stay as strings for the caller to parse, and
 * duration is a double that reads 0 when not supplied.
 */
package cn.norletro.huaxiaapp.entityClass.bbs;

/**
 * 网页经 appBridgeToastShow 发来的提示
 */
public class CustomToast {
    private String message;
    private String messageColor;
    private String backgroundColor;
    private double duration;

    public String getMessage() {
        return message;
    }

    public String getMessageColor() {
        return messageColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public double getDuration() {
        return duration;
    }
}
