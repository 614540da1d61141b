package com.ralvovio.easyui.pay;

import com.ralvovio.easyui.entityClass.PayParameter;
import com.ralvovio.easyui.fragment.JFragment;
import com.ralvovio.easyui.util.StringFormat;
import com.ralvovio.easyui.util.easyUIAppManager;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Alipay payment. The Alipay service is not part of this build: its billing stand-in answers every
 * order as unpaid ({"data":false}) to the page's pay callback, so the order's successCallback is
 * never run.
 */
public class ZfbPayUtil {

    public void testPay(PayParameter payParameter) {
        answerUnpaid(payParameter);
    }

    /**
     * Package-private so WxPay can share it.
     */
    static void answerUnpaid(PayParameter payParameter) {
        JFragment jFragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
        // With no current page fragment or no activity, the page gets no reply at all.
        if (jFragment == null || jFragment.baseWebViewactivity == null) {
            return;
        }
        CallBackFunction payFunction = jFragment.baseWebViewactivity.payFunction;
        // Without a registered pay callback nothing is sent.
        if (payFunction != null) {
            payFunction.onCallBack(StringFormat.booleanToJsonObject("data", false));
        }
    }
}
