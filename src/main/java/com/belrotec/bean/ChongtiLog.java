/*
 * Carries one deposit or withdrawal record: order number, amount, creation time and an integer
 * status, each read and written through plain getters and setters with no checks or conversion.
 */
package com.belrotec.bean;

/**
 * 充值、提现记录的一条（fastjson 按字段名解析）；amount 为乘以 1e8 的整数字符串
 */
public class ChongtiLog {
	private String order_no;
	private String amount;
	private String created_at;
	private int status;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
