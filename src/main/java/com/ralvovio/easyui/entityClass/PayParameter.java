/*
 * Bean for one payment request, holding a description, total price, payment type, product title,
 * order number, success callback string and a nested WxPayParameter. Each field is private with a
 * plain getter and setter that does no checks or conversions.
 */
package com.ralvovio.easyui.entityClass;

//支付参数的 bean
public class PayParameter {

	private String payDepict;// 支付描述，是商品的描述。
	/**
	 * The price is stored as text, so any parsing or rounding of the amount happens wherever it is
	 * read.
	 */
	private String price;// 支付总价格 。
	private String payType;// 支付方式的类型。
    private String payTitle;//支付的商品标题
    private String successCallback;//支付成功回调执行一些操作。
	private String order_no;//订单号
	//微信参数
	 private WxPayParameter WXPayParam;



	public WxPayParameter getWXPayParam() {
		return WXPayParam;
	}

	public void setWXPayParam(WxPayParameter wxPayParam) {
		WXPayParam = wxPayParam;
	}

	public String getSuccessCallback() {
		return successCallback;
	}

	public void setSuccessCallback(String successCallback) {
		this.successCallback = successCallback;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPayTitle() {
		return payTitle;
	}

	public void setPayTitle(String payTitle) {
		this.payTitle = payTitle;
	}

	public String getPayDepict() {
		return payDepict;
	}

	public void setPayDepict(String payDepict) {
		this.payDepict = payDepict;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}


}
