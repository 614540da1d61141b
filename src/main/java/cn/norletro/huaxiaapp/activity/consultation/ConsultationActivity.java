/*
 * Shows the consultation web page inside the shared web-view screen, with a publish icon in the
 * title bar. A tap on that icon first goes to the base class click handling and then calls the
 * page's "toAddPost" bridge handler.
 */
package cn.norletro.huaxiaapp.activity.consultation;

import android.os.Bundle;
import android.view.View;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;
import cn.norletro.huaxiaapp.network.Router;

public class ConsultationActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        centerTitle.setText("咨询会诊");
        // Registering the activity as listener routes the icon's clicks to onClick below; other
        // ids are left to the base handler.
        imgOne.setOnClickListener(this);
        imgOne.setVisibility(View.VISIBLE);
        imgOne.setImageResource(R.mipmap.ic_publish);
        setWebViewUrl(Router.consultationUrl);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.center_img1:
                callBridge("toAddPost",bridgeWebView);
                break;
        }
    }
}
