/*
 * Turns a tapped push notification into a screen of the app. onReceive acts only on the
 * notification-opened broadcast: it reads the JSON from the extra field, parses it with Gson into
 * a JPush, and takes one of two paths. A target and targetid pair goes through openMessage, which
 * maps the target name to a detail activity and the extra key that activity receives. A payload
 * without that pair but with a url opens PictureActivity with an image address built by
 * ImageTailorUtil. Every activity is started from the application instance, and nothing is kept
 * between broadcasts.
 */
package cn.norletro.huaxiaapp.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norletro.huaxiaapp.activity.blog.BloggerDetailActivity;
import cn.norletro.huaxiaapp.activity.meeting.PictureActivity;
import cn.norletro.huaxiaapp.activity.news.DetailActivity;
import cn.norletro.huaxiaapp.activity.teach.HistoryDetailActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.JPush;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

/**
 * Has no fields, so each broadcast is handled on its own with a fresh Gson and fresh intents.
 */
public class MyJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Any other action delivered to this receiver falls through and does nothing.
        if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

            Gson gson = new Gson();

            // A notification sent without custom extras gives null here and is ignored.
            if(extras!=null){
                JPush jPush = gson.fromJson(extras, JPush.class);
                // Both values must be non-null and non-empty. A payload with target "news" but
                // targetid "" fails this test, so if it also carries a url it is shown as a
                // picture instead.
                if(jPush.getTarget()!=null
                        && jPush.getTargetid()!=null
                        &&!"".equals(jPush.getTargetid())
                        &&!"".equals(jPush.getTarget())){
                    openMessage(jPush.getTargetid(),jPush.getTarget());
                }else if(jPush.getUrl()!=null){
                    // The url from the payload is rewritten by jPushImgUrl before use. A payload
                    // with neither a full target pair nor a url opens nothing.
                    String url = ImageTailorUtil.jPushImgUrl(jPush.getUrl());
                    Intent webViewIntent = new Intent(MyApplication.getInstance(), PictureActivity.class);
                    webViewIntent.putExtra("meetingPictureId",url);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-Activity context such as the application. SINGLE_TOP reuses the screen
                    // if it is already on top instead of stacking a second copy.
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    MyApplication.getInstance().startActivity(webViewIntent);
                }
            }
        }
    }

    /**
     * Maps the target name to a screen and its extra key. For example, target "blog" with id "17"
     * starts blog.DetailActivity with blogArticleId set to "17". Matching is exact and
     * case-sensitive, so an unknown name or "News" starts nothing. The caller has already ensured
     * target is non-null and non-empty.
     */
    private void openMessage(String targetId,String target) {
        if(target.equals("news")){
            Intent intent = new Intent(MyApplication.getInstance(), DetailActivity.class);
            intent.putExtra("newsListsId",targetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyApplication.getInstance().startActivity(intent);
        }else if(target.equals("study")){
            // Several screens share the simple name DetailActivity, so every one except the
            // imported news screen is written fully qualified. Changing the import would change
            // which screen the "news" branch opens.
            Intent intent = new Intent(MyApplication.getInstance(),cn.norletro.huaxiaapp.activity.study.DetailActivity.class);
            intent.putExtra("studyListsId",targetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyApplication.getInstance().startActivity(intent);
        }else if(target.equals("meeting")){
            Intent intent = new Intent(MyApplication.getInstance(),cn.norletro.huaxiaapp.activity.meeting.DetailActivity.class);
            intent.putExtra("meetingDetailId",targetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyApplication.getInstance().startActivity(intent);
        }else if(target.equals("teach")){
            Intent intent = new Intent(MyApplication.getInstance(),HistoryDetailActivity.class);
            intent.putExtra("historyTeachDetailId",targetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyApplication.getInstance().startActivity(intent);
        }else if(target.equals("literature")){
            Intent intent = new Intent(MyApplication.getInstance(),cn.norletro.huaxiaapp.activity.literature.DetailActivity.class);
            intent.putExtra("literatureId",targetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyApplication.getInstance().startActivity(intent);
        }else if(target.equals("zone")){
            // "zone" opens BloggerDetailActivity rather than blog.DetailActivity, so "zone" and
            // "blog" ids go to different screens.
            Intent intent = new Intent(MyApplication.getInstance(),BloggerDetailActivity.class);
            intent.putExtra("bloggerDetailId",targetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyApplication.getInstance().startActivity(intent);
        }else if(target.equals("blog")){
            Intent intent = new Intent(MyApplication.getInstance(),cn.norletro.huaxiaapp.activity.blog.DetailActivity.class);
            intent.putExtra("blogArticleId",targetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyApplication.getInstance().startActivity(intent);
        }
    }
}
