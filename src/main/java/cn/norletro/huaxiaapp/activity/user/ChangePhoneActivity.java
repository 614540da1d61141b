package cn.norletro.huaxiaapp.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.application.MyApplication;

/**
 * 手机号：显示个人资料交来的当前绑定手机号
 */
public class ChangePhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_change_phone);
        initActionBar("手机号");
        ((TextView) findViewById(R.id.change_phone_number)).setText(MyApplication.getInstance().getNumberPhone());
    }
}
