/*
 * Full-screen consultation guide page, loaded into the shared web view with the title bar hidden.
 * When the page calls the "appBridgeFirstEnter" bridge handler, the activity starts
 * ConsultationActivity and then calls bbsFinish. Control therefore passes from the page's script
 * to the next native screen.
 */
package cn.norletro.huaxiaapp.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;
import cn.norletro.huaxiaapp.network.Router;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ConsultationGuideActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        relativeLayoutBar.setVisibility(View.GONE);
        setWebViewUrl(Router.consultationGuideUrl);

        // The handler ignores the data the page sends and never calls the callback function, so
        // the page gets no reply.
        bridgeWebView.registerHandler("appBridgeFirstEnter", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(ConsultationGuideActivity.this,ConsultationActivity.class);
                startActivity(intent);
                bbsFinish();
            }
        });
    }

}
