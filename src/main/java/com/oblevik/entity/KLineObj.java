/*
 * A serializable holder for one indicator line. KParseUtils fills title, colour and data, putting
 * one item per candle at the same index.
 */
package com.oblevik.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：一条指标线:标题、参数、颜色和与K线一一对应的数据
 */
public class KLineObj<T> implements Serializable {
	private String title;
	/** 指标参数,如 MA5 的 5 */
	private int value;
	private int lineColor;
	/**
	 * Holds KCandleObj, KNormalObj or Float items, depending on which KParseUtils method built the
	 * line.
	 */
	private List<T> lineData;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public List<T> getLineData() {
		return lineData;
	}

	public void setLineData(List<T> lineData) {
		this.lineData = lineData;
	}
}
