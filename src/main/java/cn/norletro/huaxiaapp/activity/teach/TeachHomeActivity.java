package cn.norletro.huaxiaapp.activity.teach;

import android.os.Bundle;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;

/**
 * Entry screen of the teaching section. It only inflates its layout.
 */
public class TeachHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_home_activity);
    }
}
