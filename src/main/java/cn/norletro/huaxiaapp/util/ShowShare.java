/*
 * Shares content through the system share sheet. A page stores its title, description, URL and
 * image in static fields, and showShare later builds a plain-text send intent from whatever was
 * stored last.
 */
package cn.norletro.huaxiaapp.util;

import android.content.Intent;
import android.text.TextUtils;

import cn.norletro.huaxiaapp.application.MyApplication;

/**
 * 分享：记下当前界面的分享内容，由系统分享面板发出
 */
public class ShowShare {

    /**
     * These fields are static, so values persist across pages until the next setShareTitle call.
     */
    private static String shareTitle;
    private static String shareDesc;
    private static String shareUrl;
    private static String shareImg;

    public static void setShareTitle(String title, String desc, String url, String img) {
        shareTitle = title;
        shareDesc = desc;
        shareUrl = url;
        shareImg = img;
    }

    public static void showShare() {
        StringBuilder text = new StringBuilder();
        // The description is skipped when it is empty or equal to the title, which is already sent
        // as the subject.
        if (!TextUtils.isEmpty(shareDesc) && !shareDesc.equals(shareTitle)) {
            text.append(shareDesc).append('\n');
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            text.append(shareUrl).append('\n');
        }
        if (!TextUtils.isEmpty(shareImg)) {
            // The image goes into the text as a string, not as an attached stream.
            text.append(shareImg);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        Intent chooser = Intent.createChooser(send, "分享到");
        // The chooser is started from the application context, which has no task of its own, so
        // the new-task flag is required.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(chooser);
    }
}
