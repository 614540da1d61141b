package com.ralvovio.easyui.pay;

import android.app.Activity;

import com.ralvovio.easyui.entityClass.PayParameter;

/**
 * WeChat payment. The WeChat pay service is not part of this build: its billing stand-in answers
 * every order as unpaid to the page's pay callback.
 */
public class WxPay {

    private final Activity activity;

    public WxPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gives the same answer as ZfbPayUtil: the page's pay callback receives {"data":false}.
     */
    public void setPayParameter(PayParameter payParameter) {
        ZfbPayUtil.answerUnpaid(payParameter);
    }
}
