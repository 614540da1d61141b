/*
 * Reads and writes named values in the private "DpToken" SharedPreferences of the application held
 * by easyUIAppManager. Nothing is cached: each method fetches the preferences again, so values are
 * shared by every TokenUtil instance. Each getter returns a fixed default when its key was never
 * written. Each setter commits at once, so the value is on disk before it returns. The application
 * must be set on easyUIAppManager before any call, since every method goes through it.
 */
package com.ralvovio.easyui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenUtil {

    /**
     * 从手机里读取保存的token
     */
    public String getToken() {
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Returns an empty string if no token was ever saved.
        return sp.getString("token", "");
    }

    public void setToken(String token){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        // commit writes on the calling thread and returns only after the write.
        editor.commit();
    }
    public String getMenu() {
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Text read by GetMenuValue; empty until setMenu runs, and then GetMenuValue finds no
        // match.
        String Menu = sp.getString("menu", "");
        return Menu;
    }

    public void setMenu(String menu){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("menu", menu);
        editor.commit();
    }

    public boolean getFirstOpenApk() {
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Defaults to true, so every launch counts as the first one until setFirstOpenApk(false)
        // is saved.
        boolean firstOpenApkFlag = sp.getBoolean("firstOpenApk", true);
        return firstOpenApkFlag;
    }

    public void setFirstOpenApk(boolean firstOpenApk){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("firstOpenApk", firstOpenApk);
        editor.commit();
    }

    public String getZipName(){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Defaults to "dp.zip" when no name has been set.
        String zipName = sp.getString("zipName", "dp.zip");
        return zipName;
    }

    public void setZipName(String zipName){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("zipName", zipName);
        editor.commit();
    }

    public String getApk(){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // The value is stored under "apkVersion" and defaults to "1.0".
        String apkVersion = sp.getString("apkVersion", "1.0");
        return apkVersion;
    }

    public void setApk(String apkVersion){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("apkVersion", apkVersion);
        editor.commit();
    }

    public boolean getApkUpdate(){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // The flag is stored under "updateApk", not under the method's own name, and defaults to
        // false.
        boolean apkUpdate = sp.getBoolean("updateApk",false);
        return apkUpdate;
    }

    public void setApkUpdate(boolean updateApk){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("updateApk", updateApk);
        editor.commit();
    }

    public String getApkUpdateUrl(){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Unlike the other string getters, this one defaults to null, so callers must handle a
        // missing URL.
        String apkUpdateUrl = sp.getString("updateApkUrl",null);
        return apkUpdateUrl;
    }

    public void setApkUpdateUrl(String updateApkUrl){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("updateApkUrl", updateApkUrl);
        editor.commit();
    }
    public String getZipVersion() {
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Defaults to "1.1.29" until a version is saved.
        String zipVersion = sp.getString("zipVersion", "1.1.29");
        return zipVersion;
    }

    public void setZipVersion(){
        // Saves the htmlVersion from the shared config, which is "1.0" unless changed there.
        this.setZipVersion(EasyUIManage.getEasyUIManage().easyUIConfig.htmlVersion);
    }

    /**
     * 设置静态文件的版本号
     */
    public void setZipVersion(String zipVersion){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("zipVersion", zipVersion);
        editor.commit();
    }

    //获得下次启动的group
    public String getNextStartGroup() {
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Defaults to "group_main".
        String group_name = sp.getString("group_name", "group_main");
        return group_name;
    }

    //设置下次启动的group
    public void setNextStartGroup(String group_name) {
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("group_name", group_name);
        editor.commit();
    }

    public int getLogoBadgeValue(){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        // Defaults to 0 until a badge value is saved.
        int LogoBadgeValue = sp.getInt("LogoBadgeValue", 0);
        return LogoBadgeValue;
    }

    public void setLogoBadgeValue(int LogoBadgeValue){
        SharedPreferences sp = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("DpToken",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("LogoBadgeValue", LogoBadgeValue);
        // Saved as an int, so getLogoBadgeValue reads back exactly the number given here.
        editor.commit();
    }


}
