/*
 * Startup screen that prepares the local web bundle and then hands off to the configured tab-bar
 * activity. It always extracts the bundled dp.zip asset. When the update check is enabled, an
 * asynchronous request asks the server for the latest bundle and app versions, and navigation
 * waits for that response. A newer bundle version starts a download and clears the WebView cache,
 * and a newer APK version is recorded through TokenUtil.
 */
package com.ralvovio.easyui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.entityClass.UpdateVersion;
import com.ralvovio.easyui.network.Router;
import com.ralvovio.easyui.util.DownLoaderTask;
import com.ralvovio.easyui.util.EasyUIManage;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.TokenUtil;
import com.ralvovio.easyui.util.UnzipAssets;
import com.ralvovio.easyui.util.ZipExtractorTask;
import com.ralvovio.easyui.util.easyUIAppManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationActivity extends Activity {

    /**
     * Static, so one client is shared by every instance of this activity.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();
    FileUtil fileUtil ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        fileUtil = new FileUtil();
            // The request is asynchronous: in this branch its callbacks, not onCreate, start
            // navigation.
            if(EasyUIManage.getEasyUIManage().easyUIConfig.isNeedUpdateWeb){
                //判断是否需要更新
                upDateHtml();
            }
            // Runs in both branches, before judgeActivity is reached in either.
            UnzipAssets();
            if(!EasyUIManage.getEasyUIManage().easyUIConfig.isNeedUpdateWeb){
                //不检查更新时，解压后直接进入
                judgeActivity();
            }
    }

    public void UnzipAssets(){
        try {
            // The zip name is recorded first because doZipExtractorWork builds the downloaded
            // file's path from it.
            new TokenUtil().setZipName("dp.zip");
            //更新zip包名
            UnzipAssets.unAssetsZip("dp.zip", fileUtil.htmlSd().getPath());
            //解压资产文件夹中的dp.zip到本地
            new TokenUtil().setZipVersion();
        } catch (IOException e) {
            // A failed extraction is only logged; startup carries on.
            e.printStackTrace();
        }
    }

    //升级html
    private void upDateHtml() {

            client.get(Router.getAppUpdateUrl(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject resultJSON = new JSONObject(new String(responseBody));
                        // The response must be a JSON object with resultCode, resultMsg and data;
                        // a missing field throws JSONException, which is handled by navigating on.
                        int resultCode = resultJSON.getInt("resultCode");
                        String resultMsg = resultJSON.getString("resultMsg");
                        String dataStr = resultJSON.getString("data");
                        if (resultCode == 0) {
                            Gson gson = new Gson();
                            UpdateVersion data = gson.fromJson(dataStr, UpdateVersion.class);
                            if (data != null) {
                                String download_url = data.getDownload_url();
                                // doIfDownLoadWork calls judgeActivity itself, so the APK version
                                // bookkeeping below runs after the next activity has been started
                                // and this one finished.
                                doIfDownLoadWork(data, download_url);
                                PackageManager packageManager = getPackageManager();
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                new TokenUtil().setApk(packageInfo.versionName);

                                // A negative compareVersion result means the installed version is
                                // older: installed 1.9 against server 1.10 gives a negative
                                // result, so the flag is set and the APK URL stored. A null server
                                // version clears the flag.
                                if(data.getApp_android_version() != null && compareVersion(packageInfo.versionName, data.getApp_android_version())<0){
                                    new TokenUtil().setApkUpdate(true);
                                    new TokenUtil().setApkUpdateUrl(data.getApp_android_url());
                                }else {
                                    new TokenUtil().setApkUpdate(false);
                                }
                                //如果当前apk的版本小于服务器上的apk版本，就把APKUpdate的bool值设为true
                                // ，并保存新apk的下载地址。
                            } else {
                                // A successful response without data skips the update work and
                                // continues.
                                judgeActivity();
                            }
                        }else{
                            //服务器返回错误
                            if (!TextUtils.isEmpty(resultMsg)) {
                                Toast.makeText(easyUIAppManager.geteasyUIAppManager().getApplication(), resultMsg, Toast.LENGTH_SHORT).show();
                            }
                            judgeActivity();
                        }
                    } catch (JSONException | JsonParseException e ){
                        e.printStackTrace();
                        judgeActivity();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    new TokenUtil().setApkUpdate(false);
                    //不更新Apk;
                    UnzipAssets();
                    //从assets解压缩到本地
                    judgeActivity();
                    //进入到正常环节
                    new TokenUtil().setFirstOpenApk(false);
                    //第一次开apk结束
                }
            });
    }

    private void doIfDownLoadWork(UpdateVersion data, String download_url) {
            // Work happens only when the stored bundle version differs from the server's, e.g.
            // stored 3 against server 4. The new version is saved as soon as the download is
            // started, and judgeActivity runs in either case.
            if(!(new TokenUtil().getZipVersion().equals(data.getVersion()))){
                new TokenUtil().setZipVersion(data.getVersion());
                //保存下载下来的zip为最新的
                new DownLoaderTask(download_url, fileUtil.zipHtml().getPath(), this, "updateZip").execute();
                clearWebViewCache();
            }
            judgeActivity();
    }

    public  void doZipExtractorWork() {
            // Starts extraction of the downloaded bundle at zipHtml/<zip name> into the htmlSd
            // directory.
            new ZipExtractorTask(fileUtil.zipHtml().getPath() + "/" + new TokenUtil().getZipName(),
                    fileUtil.htmlSd().getPath(), easyUIAppManager.geteasyUIAppManager().getApplication(), true).execute();
            //服务器上有新数据，以解压缩
            String zipPath = fileUtil.zipHtml().getPath() + "/" + new TokenUtil().getZipName();
            // File.length is 0 both for an empty file and for a missing one, and either case falls
            // back to the bundled assets.
            if (new File(zipPath).length() == 0) {
                //空文件，从asset中重新提取
                UnzipAssets();
            }
    }

    private void startJBarWeb() {
        Bundle extras = new Bundle();
        // The group to open comes from TokenUtil, and its whole config is forwarded to the new
        // activity as the GroupConfig extra.
        String jBarWebName = new TokenUtil().getNextStartGroup();
        JSONObject groupConfig = easyUIAppManager.geteasyUIAppManager().getAppGroupConfig(jBarWebName);
        extras.putString("GroupConfig", groupConfig.toString());
        String className;
        try {
            className = groupConfig.getString("className");
        } catch (JSONException e) {
            e.printStackTrace();
            // With an empty className the class lookup below fails and no activity is started.
            className = "";
        }
        try {
            //按配置中的类名启动对应的JBarWeb页面
            Class jBarWebClass = Class.forName("com.ralvovio.easyui.activity.JBarWeb." + className);
            // E.g. className NormalTabBarViewController loads
            // com.ralvovio.easyui.activity.JBarWeb.NormalTabBarViewController.
            Intent JBarWeb = new Intent(NavigationActivity.this, jBarWebClass);
            JBarWeb.putExtras(extras);
            startActivity(JBarWeb);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached whether or not a class was found, so this screen closes even when nothing new
        // opens.
        finish();
    }

    //按段比较版本号，数字段按数值比，如 1.10 比 1.9 新
    static int compareVersion(String a, String b) {
        // Missing trailing segments count as 0, so 1.2 equals 1.2.0. All-digit segments compare as
        // BigInteger, so long segments cannot overflow, and any other pair compares as strings.
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            String x = i < as.length ? as[i] : "0", y = i < bs.length ? bs[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+") ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) {
                // The first differing segment decides, and only the sign of the result is
                // meaningful.
                return c;
            }
        }
        return 0;
    }

    public void judgeActivity() {
       startJBarWeb();
    }

    /**
     * Called when a new bundle download starts: removes the two WebView databases and the two
     * cache directories, skipping directories that do not exist.
     */
    public void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //清理数据缓存
        File webCacheDir = new File(NavigationActivity.this.getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(NavigationActivity.this.getCacheDir().getAbsolutePath() + "/webviewCache");
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            fileUtil.deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (webCacheDir.exists()) {
            fileUtil.deleteFile(webCacheDir);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
