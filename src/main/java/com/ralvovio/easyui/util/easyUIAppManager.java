/*
 * Tracks the app's open activities and current fragments, caches page configurations, and opens
 * NormalTabBarViewController screens from JSON configuration. One lazily created instance holds
 * the fragment and page-config maps. The activity stack is static and appended in open order, so
 * its last element counts as the current activity. Group and page configs come from a JSON file at
 * a path from APPUtil, read whole on each lookup; the named child object is returned. The open
 * methods attach that config to the intent as a string extra and start it from the application
 * context.
 */
package com.ralvovio.easyui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.fragment.JFragment;
import com.ralvovio.easyui.fragment.base.BaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

/**
 * APP内部管理类，整个APP的Activity和Fragment管理
 */
public class easyUIAppManager {

    /**
     * Created on the first geteasyUIAppManager call and reused after that.
     */
    private static easyUIAppManager instance;
    /**
     * Page name to JSONObject, filled only by setAppPageConfig; getAppPageConfig checks it before
     * reading the file, but file results are not stored back here.
     */
    private HashMap mapPageName_PageConfig;
    /**
     * Raw map from page name to JFragment, so getJFragment casts on read; adding a name again
     * replaces the earlier fragment.
     */
    private HashMap mapPageName_JFragment;
    /**
     * Null until the first addActivity; the last element is the most recently added activity.
     */
    private static Stack<Activity> activityStack;
    JFragment JFr = null;
    BaseFragment baseFr = null;

    private easyUIAppManager() {
        mapPageName_PageConfig = new HashMap();
        mapPageName_JFragment = new HashMap();
    }

    public Application getApplication() {
        return EasyUIManage.getEasyUIManage().getApplication();
    }

    // 单一实例
    public static easyUIAppManager geteasyUIAppManager() {
        if (instance == null) {
            instance = new easyUIAppManager();
        }

        return instance;
    }

    public void setCurrentJFragment(JFragment fr) {
        JFr = fr;
    }

    public JFragment currentJFragment() {
        return JFr;
    }

    public void addJFragment(String strPageName, JFragment fr) {
        mapPageName_JFragment.put(strPageName, fr);
    }

    public JFragment getJFragment(String strPageName)
    {
        // An unknown name returns null rather than throwing.
        if(mapPageName_JFragment.containsKey(strPageName))
        {
            return (JFragment)mapPageName_JFragment.get(strPageName);
        }

        return null;
    }

    public void setCurrentFragment(BaseFragment baseFragment) {
        baseFr = baseFragment;
    }

    public BaseFragment currentFragment() {
        return baseFr;
    }

    public Activity currentActivity() {
        Activity activity = null;
        // Covers both a stack never created and one emptied by popActivity or finishAllActivity.
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        activity = activityStack.lastElement();
        return activity;
    }

    public void popActivity() {
        // Popping an empty stack does nothing, so extra pops are harmless.
        if (activityStack.size() == 0) {
            return;
        }

        activityStack.pop();
    }

    public Stack<Activity> getStackActivity() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Duplicates are not checked; adding the same activity twice stacks it twice.
        activityStack.add(activity);
    }

    public Activity reciprocalSecondActivity() {
        Activity activity = null;
        // With stack [A, B, C] the size is 3, index 1 gives B; with fewer than two entries the
        // result is null.
        if (activityStack.size() >= 2) {
            activity = activityStack.get(activityStack.size() - 2);
        }
        return activity;
    }

    // 结束所有Activity
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Clearing after finishing makes currentActivity return null until an activity is added
        // again.
        activityStack.clear();
    }

    public JSONObject getAppGroupConfig(String strGroupKey)
    {
        // The file is read again on every call; group configs are not cached.
        String strPath = APPUtil.getAppGroupConfigPath();

        StringBuffer strResult = new StringBuffer();

        try
        {
            BufferedReader br = new BufferedReader(new FileReader(new File(strPath)));
            String line=null;
            // readLine drops line breaks, so lines are joined directly; JSON still parses because
            // breaks between tokens are only whitespace.
            while ((line=br.readLine())!=null){
                strResult.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try
        {
            JSONObject itemJsonObj = new JSONObject(strResult.toString());
            // getJSONObject throws when the key is missing or not an object; the catch turns that
            // into null.
            return itemJsonObj.getJSONObject(strGroupKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setAppPageConfig(String strPageName, JSONObject joPageConfig)
    {
        mapPageName_PageConfig.put(strPageName, joPageConfig);
    }

    public JSONObject getAppPageConfig(String strPageName)
    {
        // A cached config set through setAppPageConfig wins over the file.
        if(mapPageName_PageConfig.containsKey(strPageName))
        {
            return (JSONObject)mapPageName_PageConfig.get(strPageName);
        }

        String strPath = APPUtil.getAppPageConfigPath();

        StringBuffer strResult = new StringBuffer();

        try
        {
            BufferedReader br = new BufferedReader(new FileReader(new File(strPath)));
            String line=null;
            while ((line=br.readLine())!=null){
                strResult.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try
        {
            JSONObject appConfigJsonObj = new JSONObject(strResult.toString());
            // The parsed result goes straight back to the caller and is not put in
            // mapPageName_PageConfig.
            return appConfigJsonObj.getJSONObject(strPageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void openGroup(String strGroupKey, String strParam, int groupIndex, boolean bStartNew)
    {
        // Without an application context no intent can be started, so the call does nothing.
        if(this.getApplication() == null) {
            return;
        }

        Intent intent = new Intent(this.getApplication(), NormalTabBarViewController.class);
        Bundle args = new Bundle();

        JSONObject groupConfig = geteasyUIAppManager().getAppGroupConfig(strGroupKey.toString());
        // An unknown group key or an unreadable file stops here before anything is launched.
        if(groupConfig == null) {
            return;
        }

        args.putString("GroupConfig", groupConfig.toString());
        args.putString("param", strParam);
        // The tab is chosen by position; the overload below chooses it by page name.
        args.putInt("groupIndex", groupIndex);

        intent.putExtras(args);

        // Tracked activities are finished first, then CLEAR_TASK makes the new screen the task's
        // only root.
        if(bStartNew) {
            finishAllActivity();
            intent.setFlags(FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK);
        } else {
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        }

        this.getApplication().startActivity(intent);
    }

    public void openGroup(String strGroupKey, String strParam, String strSelectPageName, boolean bStartNew)
    {
        if(this.getApplication() == null)
        {
            return;
        }

        Intent intent = new Intent(this.getApplication(), NormalTabBarViewController.class);
        Bundle args = new Bundle();

        JSONObject groupConfig = geteasyUIAppManager().getAppGroupConfig(strGroupKey.toString());
        if(groupConfig == null)
        {
            return;
        }

        args.putString("GroupConfig", groupConfig.toString());
        args.putString("param", strParam);
        // Sends the page name instead of groupIndex; bStartNew here only sets the flags and does
        // not call finishAllActivity.
        args.putString("selectPageName", strSelectPageName);
        intent.putExtras(args);

        if(bStartNew)
        {
            intent.setFlags(FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK);
        }else
        {
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        }

        this.getApplication().startActivity(intent);
    }

    public void openCommonUrl(String strPageConfig)
    {
        if (getApplication() == null)
        {
            return;
        }

        Log.i("appBridgeCommonUrlOpen", strPageConfig);
        Intent intent = new Intent(this.getApplication(), NormalTabBarViewController.class);

        Bundle bundle = new Bundle();
        // The config string goes to the screen unparsed and unchecked, unlike openUrl, which
        // resolves a page name first.
        bundle.putString("pageConfig", strPageConfig);
        intent.putExtras(bundle);

        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        this.getApplication().startActivity(intent);
    }

    public void openUrl(String strPageConfig)
    {
        if(getApplication() == null)
        {
            return;
        }

        Log.i("appBridgeUrlOpen", strPageConfig);
        Intent intent = new Intent(this.getApplication(), NormalTabBarViewController.class);

        try
        {
            // Expects an object like {"page": "home", "param": "..."}; getString throws if either
            // key is missing, and the catch ends the call without launching.
            JSONObject pageNameConfig = new JSONObject(strPageConfig);
            String strPageName = pageNameConfig.getString("page");
            String param = pageNameConfig.getString("param");

            // Resolves the page name through the cache first, then the config file; a null result
            // means nothing is opened.
            JSONObject pageConfig = geteasyUIAppManager().getAppPageConfig(strPageName);
            if(pageConfig == null)
            {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("pageConfig", pageConfig.toString());
            bundle.putString("param", param);
            intent.putExtras(bundle);

            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            this.getApplication().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
