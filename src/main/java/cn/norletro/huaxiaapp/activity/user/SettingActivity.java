package cn.norletro.huaxiaapp.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.CustomResponseObject;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.ralvovio.easyui.entityClass.UpdateVersion;

import java.util.List;

/**
 * 设置：检查更新、注销账号、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final int PLATFORM_ANDROID = 1;
    private ResponseData handler = new ResponseData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_setting);
        initActionBar("设置");
        ((TextView) findViewById(R.id.setting_version)).setText(versionName());
        findViewById(R.id.setting_update).setOnClickListener(this);
        findViewById(R.id.setting_close_account).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_update:
                executeUpdateApk();
                break;
            case R.id.setting_close_account:
                new AlertDialog.Builder(this).setMessage("注销后账号将无法使用，确定注销吗？")
                        .setPositiveButton("注销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executeCloseAccount();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.setting_logout:
                logout();
                break;
        }
    }

    //清除登录信息并通知“我的”界面
    private void logout() {
        new TokenUtil().cleckToken();
        sendBroadcast(new Intent("unLogin"));
        finish();
    }

    private void executeCloseAccount() {
        handler.executeCloseAccount(new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                showToast("账号已注销");
                logout();
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void executeUpdateApk() {
        handler.executeUpdateApk(PLATFORM_ANDROID, new CustomResponseObject() {
            @Override
            public void onSuccess(Object object) {
                final UpdateVersion version = (UpdateVersion) object;
                if (version == null || versionName().equals(version.getApp_android_version())) {
                    showToast("已是最新版本");
                    return;
                }
                new AlertDialog.Builder(SettingActivity.this).setTitle("发现新版本")
                        .setMessage("最新版本：" + version.getApp_android_version())
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getApp_android_url())));
                            }
                        }).setNegativeButton("取消", null).show();
            }

            @Override
            public boolean onFailure(HttpError error) {
                showToast(error.getMessage());
                return false;
            }
        });
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
