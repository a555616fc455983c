/*
 * A serializable value holder: a title, a colour and six numbers, each with a plain getter and
 * setter and no checks.
 */
package com.oblevik.entity.stock;

import java.io.Serializable;

/**
 * 描述：公司经济指标的一项:饼图的值与颜色,营业收入/净利润增长率,资金流入/流出
 */
public class DesProfitObj implements Serializable {
	private String title;
	private double value;
	private int color;
	/**
	 * Rates are stored exactly as given; nothing here fixes whether they are fractions or
	 * percentages.
	 */
	private double incomeRate;
	private double profitRate;
	/**
	 * inflow and flowOut are independent fields; no net flow is computed from them.
	 */
	private double inflow;
	private double flowOut;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public double getIncomeRate() {
		return incomeRate;
	}

	public void setIncomeRate(double incomeRate) {
		this.incomeRate = incomeRate;
	}

	public double getProfitRate() {
		return profitRate;
	}

	public void setProfitRate(double profitRate) {
		this.profitRate = profitRate;
	}

	public double getInflow() {
		return inflow;
	}

	public void setInflow(double inflow) {
		this.inflow = inflow;
	}

	public double getFlowOut() {
		return flowOut;
	}

	public void setFlowOut(double flowOut) {
		this.flowOut = flowOut;
	}
}
