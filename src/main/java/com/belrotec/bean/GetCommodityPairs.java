/*
 * Parses a trading-pair response into a status block and a list of CommodityPairsData entries, one
 * for each element of the result array. The constructor reads the input's string form as JSON.
 * Each nested constructor sets its fields to empty strings or 0, then copies only keys that are
 * present, non-empty and not the text null. The rate and the daily limit stay strings, so any
 * arithmetic on them is left to callers.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取交易对接口
 */
public class GetCommodityPairs {

	public CommodityPairsStadus status;
	/**
	 * Empty rather than null when result is absent, blank or null.
	 */
	public List<CommodityPairsData> resultlist = new ArrayList<>();
	
	public GetCommodityPairs(Object object) throws JSONException{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
        	dataJson = new JSONObject(object.toString());
        } else {
        	dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
        	status = new CommodityPairsStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			// An element that is not an object makes getJSONObject throw, which abandons the whole
			// parse rather than skipping that one entry.
			JSONArray arr = dataJson.getJSONArray("result");
			for (int i = 0; i < arr.length(); i++) {
				resultlist.add(new CommodityPairsData(arr.getJSONObject(i)));
			}
		}
	}

	public static class CommodityPairsStadus {

		public int success;
		public String message;

		public CommodityPairsStadus(JSONObject object) throws JSONException{
			message = "";
			success = 0;
			// success stays 0 unless the key holds an int or numeric text; a non-numeric value
			// throws JSONException.
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	
	public static class CommodityPairsData {

		public String name;
		public String xh_name;
		public String rate_xh;//汇率
		public String max_day_quantity;//最大限量

		public CommodityPairsData(JSONObject object) throws JSONException{
			name = "";
			xh_name = "";
			rate_xh = "";
			max_day_quantity = "";
			if(object.has("name") && !TextUtils.isEmpty(object.getString("name")) && !object.getString("name").equals("null")){
				name = object.getString("name");
			}
			if(object.has("xh_name") && !TextUtils.isEmpty(object.getString("xh_name")) && !object.getString("xh_name").equals("null")){
				xh_name = object.getString("xh_name");
			}
			if(object.has("rate_xh") && !TextUtils.isEmpty(object.getString("rate_xh")) && !object.getString("rate_xh").equals("null")){
				rate_xh = object.getString("rate_xh");
			}
			if(object.has("max_day_quantity") && !TextUtils.isEmpty(object.getString("max_day_quantity")) && !object.getString("max_day_quantity").equals("null")){
				max_day_quantity = object.getString("max_day_quantity");
			}
		}
	}

}
