/*
 * Hosts one or more page fragments in a pager driven by a bottom tab bar, all built from intent
 * extras. onCreate first fills the fragment list through initJFragment, then inflates the layout;
 * initView or initViewGroup later binds that list and the parallel bottomBarArray to the pager and
 * tab bar, with both collections using the same index for a page. onTabSelect records the selected
 * JFragment with the app manager and applies its bottom-bar visibility and status-bar color. The
 * activity also prepares a privacy-policy popup that gates push initialization, and an update
 * dialog whose downloaded package openFile installs only after a signature check.
 */
package com.ralvovio.easyui.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.adapter.JBarAdapter;
import com.ralvovio.easyui.entityClass.BottomBar;
import com.ralvovio.easyui.fragment.JFragment;
import com.ralvovio.easyui.util.DownLoaderTaskProgressUtil;
import com.ralvovio.easyui.util.EasyUIManage;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.util.ScrollViewPage;
import com.ralvovio.easyui.util.TokenUtil;
import com.ralvovio.easyui.util.easyUIAppManager;
import com.githang.statusbar.StatusBarCompat;
import com.jpeng.jptabbar.BadgeDismissListener;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTabBarViewController extends AppCompatActivity implements BadgeDismissListener, OnTabSelectListener {

    public JPTabBar mBottomTabbar;
    public ScrollViewPage mPager;
    /**
     * Titles and both icon arrays are filled by initViewGroup with one entry per bottomBarArray
     * element, in the same order.
     */
    private String[] mTitles;
    private int[] mNormalIcons;
    private int[] mSelectedIcons;
    /**
     * Color string read from GroupConfig in initJFragment and parsed in initViewGroup; the
     * FragmentID and pageConfig paths never set it.
     */
    String bottomBarBgColor;
    /**
     * Inflated only to serve as the parent view passed to showAtLocation in checkPriavyPolicy.
     */
    private View rootview;
    private PopupWindow popupWindow;

    public FileUtil fileUtil = new FileUtil();


    /**
     * Fragments shown by the pager; in the grouped case position i matches bottomBarArray index i,
     * and onTabSelect indexes it by tab position.
     */
    private List<Fragment> list = new ArrayList<>();
    public JSONObject groupConfigJson = null;
    /**
     * Static and opened when the class loads, so every instance reads and writes the same stored
     * agreement flag, which survives restarts.
     */
    private static SharedPreferences sharedPreferences = easyUIAppManager.geteasyUIAppManager().getApplication().getSharedPreferences("PoliyShareData",MODE_PRIVATE);


    /**
     * Tab descriptors in page order; getBottomBar and getIndexTabFromPageName search it by
     * pageName with a linear scan.
     */
    private ArrayList<BottomBar> bottomBarArray = new ArrayList<BottomBar>();
    public JFragment currentJFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Passing null drops any saved state, so fragments are rebuilt from the intent extras
        // instead of being restored by the system.
        super.onCreate(null);//加上null不让界面销毁
        // The fragment list must exist before the layout so a lone JFragment can fix the
        // orientation; a grouped or empty list leaves orientation unchanged.
        initJFragment();
        if(list.size() ==1){
            if (list.get(0) instanceof JFragment){
                JFragment onlyJFragment = (JFragment)list.get(0);
                if(onlyJFragment.landscape){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        setContentView(R.layout.activity_base_tabbar_view_controller);
        mBottomTabbar = (JPTabBar) findViewById(R.id.tabbar);

        mPager = (ScrollViewPage) this.findViewById(R.id.view_pager);
        mPager.setScanScroll(false);

        hintActionBar();

        // Lets the window paint the system bar backgrounds itself, which the status-bar coloring
        // in onTabSelect depends on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //contentView是你需要充满全屏的主View
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (view != null) {
            ViewCompat.setFitsSystemWindows(view, false);
        }
        // The action bar was hidden just above; these calls only switch it to custom-view display.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        easyUIAppManager.geteasyUIAppManager().addActivity(this);
        // onetime is static, so the update prompt appears at most once per process even when
        // several instances are created.
        if (onetime == 0 && (new TokenUtil()).getApkUpdate()) {
            onetime = 1;
            showAlertDialog();
        }
        initPrivacyPolicy();
    }



    /**
     * Prepares, but does not show, a full-screen popup holding the policy page in a WebView;
     * checkPriavyPolicy decides whether to display it, and shows nothing while popupWindow is
     * still null.
     */
    private void initPrivacyPolicy() {
        rootview = getLayoutInflater().inflate(R.layout.activity_navigation, null);
        View contentView = getLayoutInflater().inflate(R.layout.privacy_policy_layout, null);


        //创建PopupWindow
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        WebView privacyWebView = contentView.findViewById(R.id.privacy_policy_webviw);
        privacyWebView.clearCache(true);
        privacyWebView.loadUrl("http://wap.policy.example/bbs/privacy.html");
        Button agree_policy_button = contentView.findViewById(R.id.agree_policy_button);
        // The close button is detached from its parent right after lookup, leaving agree and
        // disagree as the only ways out of the popup.
        View btn_pop_cancel =  contentView.findViewById(R.id.close_policy_button);
        ((ViewManager) btn_pop_cancel.getParent()).removeView(btn_pop_cancel);
        agree_policy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Push is set up only after consent; commit writes synchronously, so the flag is
                // stored before the popup closes.
                JPushInterface.setDebugMode(false);

                JPushInterface.init(getApplicationContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("isAgreePrivacyPolicy", "1");
                editor.commit();
                popupWindow.dismiss();
            }
        });
        Button disagree_policy_button = contentView.findViewById(R.id.disagree_policy_button);
        disagree_policy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes every activity in the task and ends the process, so the app
                // cannot be used without agreeing.
                finishAffinity();
                System.exit(0);
            }
        });
    }

    public void checkPriavyPolicy(){
        String isAgreePrivacyPolicy = sharedPreferences.getString("isAgreePrivacyPolicy", "");
        // Any stored value other than "1", including the empty default for a missing key, counts
        // as not agreed.
        if (!isAgreePrivacyPolicy.equals("1")) {
            if(popupWindow!=null){
                popupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY, 0, 0);
            }

        }
    }

    /**
     * Guard for the update dialog: 0 means not yet shown in this process, 1 means shown.
     */
    static int onetime = 0;

    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(BaseTabBarViewController.this).create();
        // The dialog is shown before its window content is replaced, so the custom update layout
        // takes the place of the default AlertDialog view.
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_apk_update_layout);
        TextView apk_update_message = (TextView) window.findViewById(R.id.apk_update_message);
        TextView apk_update_ok = (TextView) window.findViewById(R.id.apk_update_ok);
        TextView apk_update_cancel = (TextView) window.findViewById(R.id.apk_update_cancel);
        apk_update_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String apk_url = (new TokenUtil()).getApkUpdateUrl();

                // Downloads from the URL TokenUtil returns into the path given by
                // fileUtil.apkFile, with this activity as context.
                DownLoaderTaskProgressUtil downLoaderTask = new DownLoaderTaskProgressUtil(
                        apk_url, fileUtil.apkFile().getPath(), BaseTabBarViewController.this);

                downLoaderTask.execute();
                alertDialog.dismiss();
            }
        });
        apk_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Launches the system package installer for a downloaded file, but only when it carries this
     * app's package name and signatures; otherwise returns without touching any update flag.
     */
    public void openFile(File file) {
        if (!isSignedLikeThisApp(file)) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        Uri data = Uri.fromFile(file);
        intent.setDataAndType(data, "application/vnd.android.package-archive");

        (new TokenUtil()).setApkUpdate(false);
        (new TokenUtil()).setFirstOpenApk(true);
        (new TokenUtil()).setZipVersion();
        // The three TokenUtil calls just above clear the pending-update flag, mark the next launch
        // as a first open and record the zip version before the installer starts.
        startActivity(intent);
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures or names another package;
     * otherwise compares the installed and archive signature arrays element by element, in order.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void hintActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Returns the first entry whose pageName matches, or null, which setBadge reports as false.
     */
    public BottomBar getBottomBar(String pageName) {
        for (int i = 0; i < bottomBarArray.size(); ++i) {
            BottomBar tmpBottomBar = bottomBarArray.get(i);
            if (tmpBottomBar.pageName.equals(pageName)) {
                return tmpBottomBar;
            }
        }
        return null;
    }

    public BottomBar eventInitPage(int index, JSONObject pageJson) {
        BottomBar pageBottomBar = new BottomBar();
        pageBottomBar.initJsonData(index, pageJson);
        return pageBottomBar;
    }

    public JFragment createJFramgent(JSONObject jFragmentJson) {

        JFragment newJFragment = new JFragment();
        newJFragment.initPageJsonData(jFragmentJson);
        return newJFragment;
    }

    /**
     * Builds the tab bar for the grouped case from bottomBarArray, then picks and selects the
     * starting tab.
     */
    public void initViewGroup() {
        Bundle dataBundle = getIntent().getExtras();
        String pageConfigString = dataBundle.getString("param");
        mTitles = new String[bottomBarArray.size()];
        mNormalIcons = new int[bottomBarArray.size()];
        mSelectedIcons = new int[bottomBarArray.size()];
        for (int i = 0; i < bottomBarArray.size(); ++i) {
            // An empty text gives the tab the fixed title "首页".
            mTitles[i] = bottomBarArray.get(i).text.isEmpty() ? "首页":bottomBarArray.get(i).text;

            // A positive resource id wins; otherwise a named icon is resolved through
            // FileUtil.getResource, and an empty name falls back to a built-in drawable. The
            // normal icon below follows the same rule.
            if (bottomBarArray.get(i).iconActiveNameInt > 0) {
                mSelectedIcons[i] = bottomBarArray.get(i).iconActiveNameInt;
            } else {
                mSelectedIcons[i] = bottomBarArray.get(i).iconActiveName.isEmpty() ? R.drawable.btn_back_press:FileUtil.getResource(bottomBarArray.get(i).iconActiveName);



            }
            if (bottomBarArray.get(i).iconNameInt > 0) {
                mNormalIcons[i] = bottomBarArray.get(i).iconNameInt;

            } else {
                mNormalIcons[i] = bottomBarArray.get(i).iconName.isEmpty() ? R.drawable.btn_back_normal:FileUtil.getResource(bottomBarArray.get(i).iconName);



            }

        }


        mBottomTabbar.setTitles(mTitles)
                .setNormalIcons(mNormalIcons)
                .setSelectedIcons(mSelectedIcons)
                .generate();
        mBottomTabbar.setTabTextSize(11);
        mBottomTabbar.setBackgroundColor(Color.parseColor(bottomBarBgColor));


        // Start tab comes from the groupIndex extra when present, else from selectPageName.
        // Example: no groupIndex and a selectPageName matching the third entry gives -1, then 2;
        // an unknown name yields 0, since getIndexTabFromPageName returns 0 on no match.
        int selectGroupIndex = dataBundle.getInt("groupIndex", -1);
        if (selectGroupIndex < 0) {
            selectGroupIndex = getIndexTabFromPageName(dataBundle.getString("selectPageName"));
        }

        if (selectGroupIndex < 0) {
            selectGroupIndex = 0;
        }

        // Normal and selected text colors are taken from the starting tab's entry and applied to
        // the whole bar.
        if(bottomBarArray.size() > selectGroupIndex){
            mBottomTabbar.setNormalColor(Color.parseColor(bottomBarArray.get(selectGroupIndex).textColor));
            mBottomTabbar.setSelectedColor(Color.parseColor(bottomBarArray.get(selectGroupIndex).textActiveColor));
        }

        mPager.setAdapter(new JBarAdapter(getSupportFragmentManager(), list));
        mBottomTabbar.setContainer(mPager);
        mBottomTabbar.setDismissListener(this);
        mBottomTabbar.setTabListener(this);
        // onTabSelect is called explicitly so the initial page's JFragment is registered and its
        // bar visibility and status color are applied.
        if(list.size() > selectGroupIndex) {
            mPager.setCurrentItem(selectGroupIndex);
            onTabSelect(selectGroupIndex);
        }

    }

    /**
     * Badge modes: 1 hides, 2 shows a plain dot, 3 shows badgeText; any other value leaves the
     * badge as it is but still returns true. Returns false only when no tab has that pageName.
     */
    public boolean setBadge(String pageName, String badgeText, int badge) {
        BottomBar bottomBar = getBottomBar(pageName);
        if (bottomBar == null) {
            return false;
        } else {
            if (badge == 1) {
                //不显示
                mBottomTabbar.hideBadge(bottomBar.index);
            } else if (badge == 2) {
                //显示纯色
                mBottomTabbar.showCircleBadge(bottomBar.index);
            } else if (badge == 3) {
                //显示文字
                mBottomTabbar.showBadge(bottomBar.index, badgeText);
            }
            return true;
        }
    }

    /**
     * Fills list from one of three sources, tried in order: a temporary fragment registered under
     * a non-zero FragmentID, a GroupConfig JSON with a pages array, or a single pageConfig JSON. A
     * JSONException is only printed, keeping whatever was added before it.
     */
    public void initJFragment() {
        Bundle dataBundle = getIntent().getExtras();
        int fragmentId = dataBundle.getInt("FragmentID", 0);
        if (fragmentId != 0) {
            Fragment tmpFragment = EasyUIManage.getEasyUIManage().getTmpFragment(fragmentId);
            if (tmpFragment != null) {
                list.add(tmpFragment);
                return;
            }
        }

        String pageConfigString = dataBundle.getString("GroupConfig");
        if (pageConfigString != null) {
            try {
                groupConfigJson = new JSONObject(pageConfigString);
                bottomBarBgColor = groupConfigJson.getString("bottomBarBgColor");
                JSONArray pagesJSON = groupConfigJson.getJSONArray("pages");
                int count = pagesJSON.length();

                for (int i = 0; i < count; ++i) {
                    // A cached BottomBar for this index takes precedence; only when none exists is
                    // one built from the page JSON.
                    BottomBar tmpBottomBar = EasyUIManage.getEasyUIManage().getBottomBar(i);
                    if (tmpBottomBar == null) {
                        JSONObject pageJson = pagesJSON.getJSONObject(i);
                        tmpBottomBar = eventInitPage(i, pageJson);

                    }
                    if (tmpBottomBar != null) {
                        bottomBarArray.add(tmpBottomBar);
                        // A fragment cached for this index is reused; otherwise a new JFragment is
                        // built from the app page config for the pageName and registered with the
                        // app manager under that name.
                        Fragment savedFragment = EasyUIManage.getEasyUIManage().getFragment(i);
                        JFragment createJFragment = null;
                        if(savedFragment == null) {
                            JSONObject AppConfig = easyUIAppManager.geteasyUIAppManager().getAppPageConfig(tmpBottomBar.pageName);
                            createJFragment = createJFramgent(AppConfig);
                            easyUIAppManager.geteasyUIAppManager().addJFragment(tmpBottomBar.pageName, createJFragment);
                            list.add(createJFragment);
                        }else{
                            list.add(savedFragment);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String jFragmentString = dataBundle.getString("pageConfig");
            try {
                JSONObject setupJSON = new JSONObject(jFragmentString);
                JFragment createJFragment = createJFramgent(setupJSON);
                list.add(createJFragment);
                currentJFragment = createJFragment;

                // Only the single-page path checks privacy consent here.
                checkPriavyPolicy();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds list to the pager and tab bar once both views exist. A single fragment gets a one-tab
     * placeholder bar that is generated but hidden, and it is marked so onTabSelect keeps the bar
     * hidden; two or more go through initViewGroup; an empty list does nothing.
     */
    public void initView() {
        if (mBottomTabbar == null || mPager == null) {
            return;
        }

        int tmpCount = list.size();
        if (tmpCount == 0) {
            return;
        }



        if (tmpCount == 1) {
            mBottomTabbar.setTitles(new String[]{"1"}).setNormalIcons(R.drawable.btn_back_normal).setSelectedIcons(R.drawable.btn_back_normal).generate();
            mPager.setAdapter(new JBarAdapter(getSupportFragmentManager(), list));
            mBottomTabbar.setContainer(mPager);
            mBottomTabbar.setDismissListener(this);
            mBottomTabbar.setTabListener(this);
            mBottomTabbar.setVisibility(View.GONE);
            if (list.get(0) instanceof JFragment) {
                JFragment curFragement =  (JFragment)list.get(0);
                curFragement.hideBottomBar = true;
            }
            onTabSelect(0);
        } else {
            initViewGroup();
        }
    }

    @Override
    public void onPause() {
        // After the first pause, the first-open flag that openFile sets is cleared.
        super.onPause();
        (new TokenUtil()).setFirstOpenApk(false);
    }

    @Override
    public void onDismiss(int position) {
    }


    /**
     * Called by the tab bar and directly during setup. Pages that are not JFragments skip the
     * visibility and status-bar updates, but EasyUIManage is still notified of the position.
     */
    @Override
    public void onTabSelect(int position) {
        Fragment curFragment = list.get(position);
        if(curFragment instanceof  JFragment){
            JFragment curJFragment = (JFragment)curFragment;
            currentJFragment = curJFragment;
            easyUIAppManager.geteasyUIAppManager().setCurrentJFragment(curJFragment);
            if(curJFragment.hideBottomBar){
                mBottomTabbar.setVisibility(View.GONE);
            }else{
                mBottomTabbar.setVisibility(View.VISIBLE);
            }

            StatusBarCompat.setStatusBarColor(this, curJFragment.uiStatusBarStyle);
        }

        final Window window = getWindow();
        boolean isInUI = Build.MANUFACTURER.contains("samsung");
        EasyUIManage.getEasyUIManage().NotifyOnTabSelect(position);

    }

    /**
     * Moves pager and tab bar together; an unknown pageName selects tab 0.
     */
    public void setTabSelect(String pageName) {
        int indexTab = getIndexTabFromPageName(pageName);
        mPager.setCurrentItem(indexTab);
        mBottomTabbar.setSelectTab(indexTab);

    }

    public void setTabSelectIndex(int indexTab) {
        mPager.setCurrentItem(indexTab);
        mBottomTabbar.setSelectTab(indexTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the web view activity of the app manager's current JFragment, which
        // onTabSelect keeps up to date; super.onActivityResult is not called.
        easyUIAppManager.geteasyUIAppManager().currentJFragment().baseWebViewactivity.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns 0, not -1, when no tab matches.
     */
    private int getIndexTabFromPageName(String pageName) {
        for (int i = 0; i < bottomBarArray.size(); ++i) {
            if (bottomBarArray.get(i).pageName.equals(pageName)) {
                return i;
            }
        }
        return 0;

    }

    /**
     * Back fetches the app manager's current activity, calls popActivity, then finishes the
     * fetched activity, which need not be this one. Every key, back included, returns false, and
     * super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Activity curAtivity =   easyUIAppManager.geteasyUIAppManager().currentActivity();
                easyUIAppManager.geteasyUIAppManager().popActivity();
                curAtivity.finish();

                result = false;
                break;
        }
        return result;
    }





}
