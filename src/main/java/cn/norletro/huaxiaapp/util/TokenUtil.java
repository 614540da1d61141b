/*
 * Keeps the user's session and profile values, comment context and app-update flags as key/value
 * pairs in one private SharedPreferences file, which all instances share through a static field.
 * Each setter writes one key and commits it; each getter returns the stored value or a fixed
 * default, so reads before any write, or after cleckToken, fall back to those defaults.
 * setPollComment also puts comment context on the application object, and cleckToken clears
 * session keys in a single commit.
 */
package cn.norletro.huaxiaapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.network.Router;

public class TokenUtil {
    /**
     * Opened once, when the class is first loaded, so MyApplication.getInstance() must already
     * return the application by then; all instances and the static method share it.
     */
    private static SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("HuaXiaToken", Context.MODE_PRIVATE);
    /**
     * True once a non-empty token is stored. It is false before setToken and after cleckToken,
     * because getToken defaults to empty.
     */
    public boolean  isLogin(){
        return !getToken().isEmpty();
    }
    /**
     * Stores the parent id in preferences and places activity, view, module and rid in fields of
     * the application object for later reads.
     */
    public static void setPollComment(View view,String moudle,String rid,int parentId,Activity activity){
        TokenUtil tokenUtil = new TokenUtil();
        tokenUtil.setParentId(parentId);
        MyApplication.getInstance().setActivity(activity);
        MyApplication.getInstance().setView(view);
        MyApplication.getInstance().setModule(moudle);
        MyApplication.getInstance().setRid(rid);
    }
    public int getParentId() {
        // 0 when the key is unset or has been cleared.
        return sharedPreferences.getInt("parentId", 0);
    }
    public void setParentId(int parentId) {
        // commit writes the change synchronously and its boolean result is ignored; every setter
        // here follows this same pattern.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("parentId", parentId);
        editor.commit();
    }
    public String getCommentContent() {
        // Empty when no draft is stored.
        return sharedPreferences.getString("commentContent", "");
    }
    public void setCommentContent(String content) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("commentContent", content);
        editor.commit();
    }

    public String getUserName() {
        // Empty when unset; cleckToken does not remove this key.
        return sharedPreferences.getString("userName", "");
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    public String getUserId() {
        return sharedPreferences.getString("userId", "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userId", userId);
        editor.commit();
    }

    /**
     * Defaults to true, so after cleckToken removes the key this reads true again.
     */
    public boolean getUserLoginStatus() {
        return sharedPreferences.getBoolean("loginStatus", true);
    }

    public void setUserLoginStatus(boolean loginStatus) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("loginStatus", loginStatus);
        editor.commit();
    }

    public String getUpdateApkMessage() {
        return sharedPreferences.getString("updateApkMessage", "");
    }

    public void setUpdateApkMessage(String information) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("updateApkMessage", information);
        editor.commit();
    }

    /**
     * Defaults to true; cleckToken removes apkFirst, so it reads true again after clearing.
     */
    public boolean getFirst() {
        return sharedPreferences.getBoolean("apkFirst", true);
    }

    public void setFirst(boolean first) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("apkFirst", first);
        editor.commit();
    }

    public String getUpdateApkTime() {
        // Returns a fixed default string when the key is unset or cleared.
        return sharedPreferences.getString("updateApkTime", "2016-08-07");
    }

    public void setUpdateApkTime(String time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("updateApkTime", time);
        editor.commit();
    }
    /**
     * Stored under urlString, which cleckToken removes.
     */
    public void setUrlString(String url) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("urlString", url);
        editor.commit();
    }
    public String getUserEmail() {
        return sharedPreferences.getString("userEmail", "");
    }
    public void setUserEmail(String email) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userEmail", email);
        editor.commit();
    }
    public void setUserPhoneNumber(String ph) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phone", ph);
        editor.commit();
    }
    public String getUserPhoneNumber() {
        // Key is phone; empty when unset or after cleckToken.
        return sharedPreferences.getString("phone", "");
    }
    public String getUserAvatar(){return sharedPreferences.getString("avatar", "");}
    public void setUserAvatar(String avatar){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("avatar", avatar);
        editor.commit();
    }
    /**
     * 0 when unset or cleared.
     */
    public int getContentContentIndex() {return sharedPreferences.getInt("contentContentIndex", 0);
    }
    public void setContentContentIndex(int i){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("contentContentIndex", i);
        editor.commit();
    }
    /**
     * Empty when unset; cleckToken removes it.
     */
    public String getTrueState(){return sharedPreferences.getString("trueState", "");}
    public void setTrueState(String state){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("trueState", state);
        editor.commit();
    }
    public String  getToken(){
        return sharedPreferences.getString("token", "");
    }
    public void setToken(String  token){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.commit();
    }
    public String getUserCoin(){return sharedPreferences.getString("coin", "");}
    public void setUserCoin(String  coin){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("coin", coin);
        editor.commit();
    }
    /**
     * Unlike most string getters here, trueName, cardId and updateApkUrl default to null, so
     * callers must handle null.
     */
    public String getTrueNameHint(){return sharedPreferences.getString("trueName", null);}

    public void setTrueNameHint(String name) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("trueName", name);
        editor.commit();
    }
    public String getCardIdHint(){return sharedPreferences.getString("cardId", null);}

    public void setCardIdHint(String id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cardId", id);
        editor.commit();
    }
    /**
     * Falls back to Router.zipbbshtml when nothing is stored; cleckToken keeps this key.
     */
    public String getZipVersion(){return sharedPreferences.getString("zipVersion", Router.zipbbshtml);}

    public void setZipVersion(String zipVersion) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("zipVersion", zipVersion);
        editor.commit();
    }
    /**
     * Defaults to huaxia.zip and is kept by cleckToken.
     */
    public String getZipName(){return sharedPreferences.getString("zipName", "huaxia.zip");}

    public void setZipName(String zipName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("zipName", zipName);
        editor.commit();
    }
    /**
     * Defaults to false, unlike the first-open flags, which default to true.
     */
    public boolean getApkUpdate(){return sharedPreferences.getBoolean("updateApk", false);}

    public void setApkUpdate(boolean updateApk) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("updateApk", updateApk);
        editor.commit();
    }
    /**
     * Defaults to true until set. cleckToken keeps this key, so its state survives clearing.
     */
    public boolean getFirstOpenApk(){return sharedPreferences.getBoolean("firstOpenApk", true);}

    public void setFirstOpenApk(boolean firstOpenApk) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstOpenApk", firstOpenApk);
        editor.commit();
    }
    /**
     * Defaults to true and is also kept by cleckToken.
     */
    public boolean getFirstOpenConsultation(){return sharedPreferences.getBoolean("firstOpenConsultation", true);}

    public void setFirstOpenConsultation(boolean first) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstOpenConsultation", first);
        editor.commit();
    }
    /**
     * Null when no update URL has been stored.
     */
    public String getApkUpdateUrl(){return sharedPreferences.getString("updateApkUrl", null);}

    public void setApkUpdateUrl(String url) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("updateApkUrl", url);
        editor.commit();
    }
    /**
     * Removes 17 keys in one commit. userName, zipVersion, zipName, updateApk, firstOpenApk,
     * firstOpenConsultation and updateApkUrl are kept. Afterwards getters return their defaults:
     * for example, loginStatus and apkFirst read true and token reads empty, so isLogin is false.
     */
    public void cleckToken(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("token");
        editor.remove("trueState");
        editor.remove("avatar");
        editor.remove("coin");
        editor.remove("phone");
        editor.remove("userEmail");
        editor.remove("parentId");
        editor.remove("urlString");
        editor.remove("contentContentIndex");
        editor.remove("commentContent");
        editor.remove("trueName");
        editor.remove("cardId");
        editor.remove("apkFirst");
        editor.remove("userId");
        editor.remove("loginStatus");
        editor.remove("updateApkTime");
        editor.remove("updateApkMessage");
        editor.commit();
    }
}
