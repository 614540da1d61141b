package com.ralvovio.easyui.entityClass;

//微信支付的参数
public class WxPayParameter {
}
