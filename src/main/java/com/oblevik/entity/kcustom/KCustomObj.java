/*
 * A serializable pair of a number and a label with plain accessors; nothing here checks or derives
 * either value.
 */
package com.oblevik.entity.kcustom;

import java.io.Serializable;

/**
 * 描述：自定义数据点:深度图中 price 为累计量, title 为价格文字
 */
public class KCustomObj implements Serializable {
	private double price;
	private String title;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
