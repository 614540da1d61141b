/*
 * Keeps a process-wide stack of forum activities in a singleton that is created lazily. Callers
 * push onto the stack and pop from it.
 */
package cn.norletro.huaxiaapp.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 论坛界面的Activity栈
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    // 单一实例
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Appends to the top, so an activity added twice appears twice.
        activityStack.add(activity);
    }

    //栈顶的Activity，栈空时为null
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public void popActivity() {
        if (!activityStack.isEmpty()) {
            // Removes only the top entry and does not finish the activity. On an empty stack it
            // does nothing.
            activityStack.pop();
        }
    }

    public Stack<Activity> getStackActivity() {
        // Returns the live stack, not a copy, so changes made through it affect the manager.
        return activityStack;
    }
}
