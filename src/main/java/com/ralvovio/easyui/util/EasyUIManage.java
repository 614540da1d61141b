/*
 * Shared singleton that holds the config, a set of listeners, and maps from tab index to bottom
 * bar and fragment. openNative and NotifyOnTabSelect call every registered listener in turn, and
 * send nothing if no listener has been added yet. openFragment stores a fragment in a temporary
 * map keyed by its hash code and starts NormalTabBarViewController with that key. The started
 * activity gets the fragment back through getTmpFragment, which removes it on read. setApplication
 * must be called before openFragment, or the call silently does nothing.
 */
package com.ralvovio.easyui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController;
import com.ralvovio.easyui.entityClass.BottomBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class EasyUIManage {

    public EasyUIConfig easyUIConfig = new EasyUIConfig();

    //监听openNative事件
    private Collection openNativeListeners;

    //字典 bottomBar,Fragment
    HashMap mapBottomBar ;
    /**
     * Tab index to fragment; filled together with mapBottomBar, so both maps hold the same
     * indexes.
     */
    HashMap mapFragment;
    /**
     * Fragments handed from openFragment to the started activity, keyed by fragment hash code;
     * each entry lasts until its first getTmpFragment read.
     */
    HashMap mapTmpFragment ;

    //添加监听器
    public void addEasyUIListener(EasyUIListener listener) {
        // The set is created on the first add. Being a HashSet, adding the same listener twice
        // keeps one entry, and the call order is not the order of adding.
        if(this.openNativeListeners==null)
            this.openNativeListeners = new HashSet();

        this.openNativeListeners.add(listener);
    }
    //移除监听器
    public void removeEasyUIListener(EasyUIListener listener) {
        if(this.openNativeListeners!=null)
            this.openNativeListeners.remove(listener);
    }
    //获得当前公用Activity
    public Activity currentActivity() {
        return easyUIAppManager.geteasyUIAppManager().currentActivity();
    }
    //发生某事件: 嵌套页调用openNative方法时发生；
    public void openNative(String param) {
        // With no listener ever added the set is still null, so no event object is built.
        if(this.openNativeListeners==null)
            return;

        this.notifyopenNativeListeners(new OpenNativeEvent(this, param));
    }
    //广播:分发消息
    private void notifyopenNativeListeners(OpenNativeEvent openNativeEvent) {
        Iterator iterator = this.openNativeListeners.iterator();

        // Listeners run one after another on the caller's thread; an exception from one stops the
        // ones after it.
        while(iterator.hasNext()) {
            EasyUIListener listener = (EasyUIListener)iterator.next();
            listener.openNativeEvent(openNativeEvent);
        }
    }
    //广播:分发消息
    public void NotifyOnTabSelect(int tabIndex) {
        if(this.openNativeListeners==null)
            return;

        Iterator iterator = this.openNativeListeners.iterator();

        while(iterator.hasNext()) {
            EasyUIListener listener = (EasyUIListener)iterator.next();
            listener.onTabSelect(tabIndex);
        }
    }

    private EasyUIManage() {
        mapBottomBar = new HashMap();
        mapFragment = new HashMap();
        mapTmpFragment = new HashMap();
    }

    /**
     * Created on the first getEasyUIManage() call; later calls return the same object, so every
     * caller shares its config and maps.
     */
    static EasyUIManage instance ;


    public static EasyUIManage getEasyUIManage() {
        if(EasyUIManage.instance==null)
            EasyUIManage.instance = new EasyUIManage();

        return instance;
    }

    private Application application = null;
    public void setApplication(Application application){
        this.application = application;
    }

    public Application getApplication(){
        return this.application;
    }

    public void putBottomBarFragment(BottomBar bottomBar,Fragment fragment){
        // The key is the bar's own index; a second put with the same index replaces both the bar
        // and the fragment.
        mapBottomBar.put(bottomBar.index,bottomBar);
        mapFragment.put(bottomBar.index,fragment);
    }

    /**
     * Builds the bar from JSON, but keys both maps by i, so the map key is the argument rather
     * than whatever index the bar ends up with.
     */
    public void putBottomBarFragment(int i, JSONObject jsonObject, Fragment fragment){
        BottomBar bottomBar = new BottomBar();
        bottomBar.initJsonData(i,jsonObject);
        mapBottomBar.put(i,bottomBar);
        mapFragment.put(i,fragment);
    }

    public BottomBar getBottomBar(int index) {
        if(mapBottomBar.containsKey(index)){
            return (BottomBar) mapBottomBar.get(index);
        }
        return null;
    }

    public Fragment getFragment(int index) {
        if(mapFragment.containsKey(index)){
            return (Fragment) mapFragment.get(index);
        }
        return null;
    }

    /**
     * One-shot lookup: a second call with the same id returns null because the entry is removed
     * here.
     */
    public Fragment getTmpFragment(int id) {
        if(mapTmpFragment.containsKey(id)){
            Fragment fragment = (Fragment) mapTmpFragment.get(id);
            mapTmpFragment.remove(id);
            return fragment;
        }
        return null;
    }

    public void openFragment(Fragment fragment){

        if(getApplication()==null)
            return;

        Intent intent = new Intent(getApplication(), NormalTabBarViewController.class);

        Bundle bundle = new Bundle();
        // The activity receives only this int under "FragmentID" and must pass it to
        // getTmpFragment to get the fragment itself.
        bundle.putInt("FragmentID",fragment.hashCode());

        mapTmpFragment.put(fragment.hashCode(),fragment);

        intent.putExtras(bundle);
        // NEW_TASK is required because startActivity is called on the Application context, not on
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

}
