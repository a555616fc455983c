/*
 * Holds one wheel-picker option, usually a province: a display name, an integer code and its
 * cities. city_list starts as an empty list, so a new model can be iterated before cities are set.
 */
package com.belrotec.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份（或一个选项）：名称、编码及其城市，滚轮选择器的一项
 */
public class AddressModel {
	public String name = "";
	public int code = 0;
	public List<CityModel> city_list = new ArrayList<CityModel>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<CityModel> getCity_list() {
		return city_list;
	}

	public void setCity_list(List<CityModel> city_list) {
		this.city_list = city_list;
	}
}
