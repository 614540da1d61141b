package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush client's JPushInterface (the push SDK and its service are not served
 * here). There is no push service: init only marks push as started for the application, and the
 * alias and tags are kept on the device. A notification is delivered by sending the broadcast
 * ACTION_NOTIFICATION_OPENED (category: the app's package) with the message's extras as a JSON
 * string under EXTRA_EXTRA, which is what a tap on a pushed notification sends.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static Context context;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setAliasAndTags(Context appContext, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        alias = newAlias;
        tags = newTags;
        if (callback != null) {
            // Always reports 0 at once; JPush answers later, with the server's result.
            callback.gotResult(0, alias, tags);
        }
    }
}
