/*
 * Plain holder for the outcome of one payment: pay type, paid amount, platform token, status and
 * order id, each with a getter and setter. Nothing is checked, so unset strings stay null and the
 * amount stays 0.
 */
package com.zenrotor.huounion.sdk.pay;

/**
 * 描述:支付返回结果对象
 */
public class PayResultBean {

	private String paytype;//支付方式
	private float real_amount;//支付金额
	private String token;//平台返回标识码
	private String status;//支付状态
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public String getPaytype() {
		return paytype;
	}

	public float getReal_amount(){
		return real_amount;
	}

	public String getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setReal_amount(float real_amount){
		this.real_amount = real_amount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	

}
