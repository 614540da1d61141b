package cn.norletro.huaxiaapp.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import cn.norletro.huaxiaapp.application.MyApplication;

/**
 * 所有界面的基类：标题栏与提示
 */
public class BaseActivity extends AppCompatActivity {

    //标题模式：标题加返回箭头
    public void initActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    public void hintActionBar() {
        getSupportActionBar().hide();
    }

    public void showToast(String string) {
        if (!TextUtils.isEmpty(string)) {
            Toast.makeText(MyApplication.getInstance(), string, Toast.LENGTH_SHORT).show();
        }
    }

    //返回箭头关闭界面
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
