package cn.norletro.huaxiaapp.activity.bbs.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;

import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.util.AppManager;
import cn.norletro.huaxiaapp.util.TokenUtil;
import cn.norletro.huaxiaapp.view.AutoSwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛界面的基类：界面栈，下拉刷新，天瑞镜应用的调用
 */
public class BBSBaseActivity extends BaseActivity {

    //天瑞镜应用包名
    private static final String TERRY_PACKAGE = "com.terrydr.mirrorScope";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    //关闭界面并出栈
    public void bbsFinish() {
        finish();
        if (!AppManager.getAppManager().getStackActivity().empty()) {
            AppManager.getAppManager().popActivity();
        }
    }

    public void setOpenRefersh(AutoSwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 交给天瑞镜的参数
     * @param type 0拍照，1幻灯片及数据
     */
    public String setTerryData(int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("token", new TokenUtil().getToken());
            data.put("url", Router.terryShareUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    //已登录时打开天瑞镜并交给它参数，未安装时去下载
    public void judgeToken(String data) {
        if (!new TokenUtil().isLogin()) {
            showToast("请先登录");
            return;
        }
        Intent intent = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(TERRY_PACKAGE);
        if (intent == null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Router.terryApkDownUrl)));
            return;
        }
        intent.putExtra("value", data);
        startActivity(intent);
    }
}
