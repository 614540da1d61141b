/*
 * Masks personal details for display by keeping a few leading and trailing characters and
 * replacing the rest with asterisks. The three public methods only choose how many characters to
 * keep, and all of them hand the work to mask.
 */
package cn.norletro.huaxiaapp.util;

import android.text.TextUtils;

/**
 * 个人信息的掩码显示
 */
public class PasswordHide {

    //邮箱：保留用户名前两位与域名，abc@x.com -> ab****@x.com
    public String emailDisply(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at < 0) {
            // Without an '@', the whole string is treated as the user name.
            return mask(email, 2, 0);
        }
        return mask(email.substring(0, at), 2, 0) + email.substring(at);
    }

    //真实姓名：只显示姓，张三 -> 张*
    public String trueNameHint(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return mask(name, 1, 0);
    }

    //身份证号：显示前3位与后4位
    public String trueCardIdHint(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return "";
        }
        return mask(cardId, 3, 4);
    }

    //保留前head位与后tail位，其余换成*（至少一个*）
    private String mask(String text, int head, int tail) {
        // Nothing would be hidden here, so at most length-1 leading characters are kept and no
        // tail. For example, "张" with head 1 gives head 0 and then "*", and "ab" with head 2 gives
        // "a*".
        if (text.length() <= head + tail) {
            head = Math.min(head, Math.max(text.length() - 1, 0));
            tail = 0;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, head));
        // There is always at least one asterisk, and otherwise one per hidden character. For
        // example, "abc" with head 2 and tail 0 gives "ab*".
        int hidden = Math.max(text.length() - head - tail, 1);
        for (int i = 0; i < hidden; i++) {
            builder.append('*');
        }
        // With tail 0 this is substring(length), which appends nothing.
        builder.append(text.substring(text.length() - tail));
        return builder.toString();
    }
}
