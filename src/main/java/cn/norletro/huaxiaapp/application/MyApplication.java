/*
 * Sets up process-wide state at startup and then acts as a static holder that lets screens hand
 * objects to each other. onCreate records the singleton and gives the easyui manager the
 * application along with its version and server URLs. It then initialises the image loader with
 * library defaults and registers four native bottom-bar tabs. The other fields are plain get/set
 * slots that are never copied or cleared. A value stays until the next setter call replaces it,
 * and a getter returns null if its setter has not been called yet.
 */
package cn.norletro.huaxiaapp.application;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import cn.norletro.huaxiaapp.fragment.bbs.BBSFragment;
import cn.norletro.huaxiaapp.fragment.my.MyFragment;
import cn.norletro.huaxiaapp.fragment.more.MoreFragment;
import cn.norletro.huaxiaapp.fragment.study.StudyFragment;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.view.CommentsView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvovio.easyui.util.EasyUIManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: hands itself and its update and upload URLs to the easyui shell, sets up the
 * image loader, registers the app's native tabs, and keeps the values that one screen hands to
 * the next (the comment being written, the images to browse, the button texts of the user screens).
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the application's onCreate has run.
     */
    private static MyApplication instance;

    private Activity activity;
    private View view;
    private String module;
    private String rid;
    private CommentsView commentsView;
    private CallBackFunction callBackFunction;
    /**
     * The array reference is stored as given, so later changes by the caller show through to every
     * getter call.
     */
    private String[] imageUrls;
    private String numberPhone;
    private String btnTxt;
    private String btnEmailText;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so anything they reach can already use getInstance.
        instance = this;
        EasyUIManage.getEasyUIManage().setApplication(this);
        EasyUIManage.getEasyUIManage().easyUIConfig.versionURL = Router.appUpdateUrl;
        EasyUIManage.getEasyUIManage().easyUIConfig.serverURL = "http://wap.forum-host.example/bbs/api/";
        // The loader must be initialised before any image is displayed through it; createDefault
        // applies the library's default settings.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            // Tabs are keyed 1 to 4. Each JSON literal gives the page name, label, normal and
            // active icon names, and the normal and active text colours.
            EasyUIManage.getEasyUIManage().putBottomBarFragment(1, new JSONObject("{\"pageName\":\"page_study\",\"text\":\"学习\",\"iconName\":\"tab_study\",\"iconActiveName\":\"tab_study_active\",\"textColor\":\"#999999\",\"textActiveColor\":\"#019FF8\"}"), new StudyFragment());
            EasyUIManage.getEasyUIManage().putBottomBarFragment(2, new JSONObject("{\"pageName\":\"page_bbs\",\"text\":\"论坛\",\"iconName\":\"tab_bbs\",\"iconActiveName\":\"tab_bbs_active\",\"textColor\":\"#999999\",\"textActiveColor\":\"#019FF8\"}"), new BBSFragment());
            EasyUIManage.getEasyUIManage().putBottomBarFragment(3, new JSONObject("{\"pageName\":\"page_more\",\"text\":\"更多\",\"iconName\":\"tab_more\",\"iconActiveName\":\"tab_more_active\",\"textColor\":\"#999999\",\"textActiveColor\":\"#019FF8\"}"), new MoreFragment());
            EasyUIManage.getEasyUIManage().putBottomBarFragment(4, new JSONObject("{\"pageName\":\"page_my\",\"text\":\"我的\",\"iconName\":\"tab_my\",\"iconActiveName\":\"tab_my_active\",\"textColor\":\"#999999\",\"textActiveColor\":\"#019FF8\"}"), new MyFragment());
        } catch (JSONException e) {
            // All four tabs share one try, so a JSONException in one literal skips the tabs after
            // it; the exception is only printed.
            e.printStackTrace();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public CommentsView getCommentsView() {
        return commentsView;
    }

    public void setCommentsView(CommentsView commentsView) {
        this.commentsView = commentsView;
    }

    public CallBackFunction getCallBackFunction() {
        return callBackFunction;
    }

    public void setCallBackFunction(CallBackFunction callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getNumberPhone() {
        return numberPhone;
    }

    public void setNumberPhone(String numberPhone) {
        this.numberPhone = numberPhone;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public String getBtnEmailText() {
        return btnEmailText;
    }

    public void setBtnEmailText(String btnEmailText) {
        this.btnEmailText = btnEmailText;
    }
}
