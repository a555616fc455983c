/*
 * A plain serializable holder for one data point. It carries candle prices and volume, a time as
 * text and as a long, an indicator value in normValue and a colour code. KParseUtils builds
 * indicator points as new instances of this class, filling only normValue and, for SAR, the
 * colour. startTime, middleTime and endTime have getters but no setters in this class.
 */
package com.oblevik.entity;

import java.io.Serializable;

/**
 * 描述：一根K线(蜡烛)的数据,也用作指标线上的一个点(normValue)
 */
public class KCandleObj implements Serializable {
	private double open;
	private double high;
	private double low;
	private double close;
	private double vol;
	/** 时间文字,如 "2019/10/08 09:30" */
	private String time;
	/**
	 * Epoch milliseconds: the minute chart passes it to Calendar.setTimeInMillis and formats it as
	 * HH:mm in the device time zone.
	 */
	private long timeLong;
	/** 指标值(均线、均价等),0 表示该点没有值 */
	private double normValue;
	/** 颜色:-100 按涨跌取色,1 涨色,0 跌色,其它为颜色值本身 */
	private int color = -100;
	/** 分时/五日的交易时段:开盘、中间休息("11:30/13:00")、收盘 */
	private String startTime;
	private String middleTime;
	private String endTime;

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public double getClose() {
		return close;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public double getVol() {
		return vol;
	}

	public void setVol(double vol) {
		this.vol = vol;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}

	public double getNormValue() {
		return normValue;
	}

	public void setNormValue(double normValue) {
		this.normValue = normValue;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getMiddleTime() {
		return middleTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
