/*
 * Common base for the app's activities. Each instance registers itself in the easyUIAppManager
 * activity stack when created and removes itself when destroyed, and bbsFinish also pops that
 * stack. It supplies helpers that subclasses call as needed: action bar setup, a light status bar,
 * toasts, pull-to-refresh toggles, launching another app, array growth and cache deletion. Every
 * resume also calls FileUtil.UnzipAssets.
 */
package com.ralvovio.easyui.activity.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.util.DensityUtil;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.easyUIAppManager;

import java.util.Arrays;
import java.util.Iterator;

public class BaseActivity extends AppCompatActivity {

    private ActionBar actionBar;
    private final static String DECODED_CONTENT_KEY = "codedContent";
    private final static int REQUEST_CODE_SCAN = 0;
    private FileUtil fileUtil ;

    /**
     * fileUtil is created at construction, so it exists before onCreate and onResume use it.
     */
    public BaseActivity() {
        fileUtil = new FileUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        easyUIAppManager.geteasyUIAppManager().addActivity(this);
        // Logs every activity currently on the stack, for tracing navigation.
        Iterator it = easyUIAppManager.geteasyUIAppManager().getStackActivity().iterator();
        //登出所有activityName
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            Log.d("-------------activity =", "" + activity);
        }
    }

    //浅色状态栏
    public void whiteActionBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older versions are left
        // unchanged; the layout-fullscreen flag lets content draw behind the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //标题模式
    public void initActionBar(String title) {
        // The up arrow is handled in onOptionsItemSelected, which calls bbsFinish.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);// 设置是否显示应用程序图标的向上箭头
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);// 设置是否显示标题
        actionBar.setTitle(title);
    }

    public void hintActionBar() {
        actionBar = getSupportActionBar();
        actionBar.hide();
    }

    public void showToast(String string) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(string)) {
            Toast.makeText(getBaseContext(), string, Toast.LENGTH_SHORT).show();
        }
    }

    //actionBar按键选择
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            bbsFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setOpenRefersh(SwipeRefreshLayout swipeRefreshLayout) {
        // Does nothing until the application is available, because its context is needed to
        // convert 24 dp to pixels.
        if (easyUIAppManager.geteasyUIAppManager().getApplication() == null) {
            return;
        }
        // The spinner moves from 0 to 24 dp below the top; refreshing is reset to false so no
        // spinner is left showing.
        swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(easyUIAppManager.geteasyUIAppManager().getApplication(), 24));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setCloseRefersh(SwipeRefreshLayout swipeRefreshLayout) {
        if (easyUIAppManager.geteasyUIAppManager().getApplication() == null) {
            return;
        }
        swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(easyUIAppManager.geteasyUIAppManager().getApplication(), 24));
        // Same offset as setOpenRefersh, but pull-to-refresh is turned off.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        fileUtil.UnzipAssets();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //用返回键等关闭时也从栈中移除
        easyUIAppManager.geteasyUIAppManager().getStackActivity().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bbsFinish() {
        finish();
        // Pops only when the stack has entries; onDestroy separately removes this activity from
        // the stack.
        if (!easyUIAppManager.geteasyUIAppManager().getStackActivity().empty()) {
            easyUIAppManager.geteasyUIAppManager().popActivity();
        }
    }

    public void openOtherApp(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(packageName, className);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setAction replaces the MAIN action with VIEW, while the launcher category and the
        // explicit component stay.
        intent.setAction(Intent.ACTION_VIEW);
        Bundle bl = new Bundle();
        bl.putString("value", "来自测试应用");
        intent.putExtras(bl);
        startActivityForResult(intent, 0);
    }

    //字符串数组添加一个元素，并且返回新的array；
    public String[] addDataToArray(String[] array, String newData) {
        // Returns a new array one longer, e.g. {"a","b"} plus "c" gives {"a","b","c"}; the input
        // array is left unchanged.
        String[] array_copy = Arrays.copyOf(array, array.length + 1);
        array_copy[array_copy.length - 1] = newData;
        return array_copy;
    }

    //int数组添加一个元素，并且返回新的array；
    public int[] addIntDataToArray(int[] array, int newData) {
        // Same as addDataToArray for ints: {1,2} plus 3 gives {1,2,3}.
        int[] array_copy = Arrays.copyOf(array, array.length + 1);
        array_copy[array_copy.length - 1] = newData;
        return array_copy;
    }

    public void clearCache(){
        // Deletes the five locations FileUtil returns from apkFile, zoomImgSd, zoomImgSdPath,
        // searchSd and PDF.
        fileUtil.deleteFile(fileUtil.apkFile());
        fileUtil.deleteFile(fileUtil.zoomImgSd());
        fileUtil.deleteFile(fileUtil.zoomImgSdPath());
        fileUtil.deleteFile(fileUtil.searchSd());
        fileUtil.deleteFile(fileUtil.PDF());
    }
}
