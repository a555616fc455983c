/*
 * Parses an address-detail response into a status block and a list of address records. The
 * constructor reads the input's string form as a JSONObject. It builds AddressDetialStadus from
 * the status key and one AddressDetialData for each element of the result array. Each nested
 * constructor first sets every field to an empty string or 0, then overwrites only keys that are
 * present, non-empty and not the text null. Callers therefore read defaults rather than nulls
 * inside the records.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址详情接口
 */
public class AddressDetial {

	/**
	 * Stays null when the response has no usable status key, so callers must check it before
	 * reading success.
	 */
	public AddressDetialStadus status;
	/**
	 * Created up front, so it is empty rather than null when result is missing, blank or null.
	 */
	public List<AddressDetialData> dataList = new ArrayList<>();
	
	public AddressDetial(Object object) throws JSONException{
		JSONObject dataJson;
        // An empty input string becomes an empty object, which leaves status null and dataList
        // empty.
        if (!TextUtils.isEmpty(object.toString())) {
        	dataJson = new JSONObject(object.toString());
        } else {
        	dataJson = new JSONObject();
        }
        // The equals null test is needed because getString returns a JSON null as the text null,
        // which is not empty.
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
        	status = new AddressDetialStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			// Here result must be an array; an object or scalar under result makes getJSONArray
			// throw JSONException.
			JSONArray arr = dataJson.getJSONArray("result");
			for (int i = 0; i < arr.length(); i++) {
				dataList.add(new AddressDetialData(arr.getJSONObject(i)));
			}
		}
	}

	public static class AddressDetialStadus {

		public int success;
		public String message;

		public AddressDetialStadus(JSONObject object) throws JSONException{
			message = "";
			success = 0;
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				// getInt accepts a number or numeric text such as 1; anything else throws
				// JSONException, which ends the enclosing AddressDetial parse too.
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	
	public static class AddressDetialData {

		public String user_name;//用户名
		public String province;//省
		public String city;//市
		public String area;//区
		public String address;//地址
		public String address_code;//省市区id
		public String phone;//电话
		public int is_default;//是否默认
		
		public AddressDetialData(JSONObject object) throws JSONException{
			user_name = "";
			province = "";
			city = "";
			area = "";
			address = "";
			address_code = "";
			phone = "";
			is_default = 0;
			if(object.has("user_name") && !TextUtils.isEmpty(object.getString("user_name")) && !object.getString("user_name").equals("null")){
				user_name = object.getString("user_name");
			}
			if(object.has("province") && !TextUtils.isEmpty(object.getString("province")) && !object.getString("province").equals("null")){
				province = object.getString("province");
			}
			if(object.has("city") && !TextUtils.isEmpty(object.getString("city")) && !object.getString("city").equals("null")){
				city = object.getString("city");
			}
			if(object.has("area") && !TextUtils.isEmpty(object.getString("area")) && !object.getString("area").equals("null")){
				area = object.getString("area");
			}
			if(object.has("address") && !TextUtils.isEmpty(object.getString("address")) && !object.getString("address").equals("null")){
				address = object.getString("address");
			}
			if(object.has("phone") && !TextUtils.isEmpty(object.getString("phone")) && !object.getString("phone").equals("null")){
				phone = object.getString("phone");
			}
			if(object.has("address_code") && !TextUtils.isEmpty(object.getString("address_code")) && !object.getString("address_code").equals("null")){
				address_code = object.getString("address_code");
			}
			if(object.has("phone") && !TextUtils.isEmpty(object.getString("phone")) && !object.getString("phone").equals("null")){
				phone = object.getString("phone");
			}
			if(object.has("is_default") && !TextUtils.isEmpty(object.getString("is_default")) && !object.getString("is_default").equals("null")){
				is_default = object.getInt("is_default");
			}
		}
	}

}
