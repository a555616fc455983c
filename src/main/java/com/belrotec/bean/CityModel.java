/*
 * Holds one city for the city wheel: a name, empty by default, and an integer code, zero by
 * default.
 */
package com.belrotec.bean;

/**
 * 城市：名称和编码，城市滚轮的一项
 */
public class CityModel {
	public String cityName = "";
	public int code = 0;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
