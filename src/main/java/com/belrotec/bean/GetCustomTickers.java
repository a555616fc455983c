/*
 * Parses a custom-ticker response into a status block and the raw result text. The result is kept
 * as a string, so callers must parse any structure inside it themselves.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取自定义列表
 */
public class GetCustomTickers {

	public CustomTickersStadus status;
	/**
	 * Starts empty, so a missing, blank or null result leaves an empty string rather than null.
	 */
	public String result = "";
	
	public GetCustomTickers(Object object) throws JSONException{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
        	dataJson = new JSONObject(object.toString());
        } else {
        	dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
        	status = new CustomTickersStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			// getString returns the JSON text of a non-string result, such as an array, instead of
			// throwing.
			result = dataJson.getString("result");
		}
	}

	public static class CustomTickersStadus {

		public int success;
		public String message;

		public CustomTickersStadus(JSONObject object) throws JSONException{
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

}
