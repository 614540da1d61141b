/*
 * Wraps the single code string, which is null if absent.
 */
package cn.norletro.huaxiaapp.entityClass;

/**
 * 发送验证码的结果（/comm/sms/sendcode、/user/passwordreset）
 */
public class UserCode {
    private String code;

    public String getCode() {
        return code;
    }
}
