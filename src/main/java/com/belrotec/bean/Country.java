/*
 * Parses a region-list response into a status block and a list of CountryData entries. The
 * constructor reads the input's string form as JSON and builds CountryStadus from status. It
 * collects the entries from an array nested one level down under result. Each nested constructor
 * sets defaults first and copies only keys that are present, non-empty and not the text null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区接口
 */
public class Country {

	public CountryStadus status;
	/**
	 * Empty, never null, when the response lacks a usable result.
	 */
	public List<CountryData> data = new ArrayList<>();
	
	public Country(Object object) throws JSONException{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
            dataJson = new JSONObject(object.toString());
        } else {
            dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
        	status = new CountryStadus(new JSONObject(dataJson.getString("status")));
		}
		// Like the status check, this one skips a null or empty result. A non-object result throws
		// JSONException.
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			JSONObject result = dataJson.getJSONObject("result");
			// The list sits at result.result, as in {"result":{"result":[...]}}; if the inner key
			// is missing or is not an array, getJSONArray throws JSONException.
			JSONArray arr = result.getJSONArray("result");
			for (int i = 0; i < arr.length(); i++) {
				data.add(new CountryData(arr.getJSONObject(i)));
			}
		}
	}

	public static class CountryStadus {

		public int success;
		public String message;

		public CountryStadus(JSONObject object) throws JSONException{
			message = "";
			success = 0;
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	
	public static class CountryData {

		public String country;
		public String countryNo;
		public String imageUrl;
		
		public CountryData(JSONObject object) throws JSONException{
			// The JSON keys country_no and img_url differ from the field names countryNo and
			// imageUrl, so renaming either side must keep this mapping.
			country = "";
			countryNo = "";
			imageUrl = "";
			if(object.has("country") && !TextUtils.isEmpty(object.getString("country")) && !object.getString("country").equals("null")){
				country = object.getString("country");
			}
			if(object.has("country_no") && !TextUtils.isEmpty(object.getString("country_no")) && !object.getString("country_no").equals("null")){
				countryNo = object.getString("country_no");
			}
			if(object.has("img_url") && !TextUtils.isEmpty(object.getString("img_url")) && !object.getString("img_url").equals("null")){
	        	imageUrl = object.getString("img_url");
			}
		}
	}

}
