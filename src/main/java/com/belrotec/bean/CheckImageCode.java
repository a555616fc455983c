/*
 * Parses an image-code check response into a status block and a single data object carrying token
 * and id strings. The outer constructor reads the input's string form as JSON. It builds each
 * nested part only when its key holds a non-empty value other than the text null, so status or
 * data may stay null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图形验证码接口
 */
public class CheckImageCode {

	public CheckImageCodeStadus status;
	public CheckImageCodeData data;
	
	public CheckImageCode(Object object) throws JSONException{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
            dataJson = new JSONObject(object.toString());
        } else {
            dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
            status = new CheckImageCodeStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			// Unlike status, which is parsed again from its text, result is taken with
			// getJSONObject and must be an object, or JSONException is thrown.
			data = new CheckImageCodeData(dataJson.getJSONObject("result"));
		}
	}
	
	public static class CheckImageCodeStadus{
		public int success;
		public String message;
		
		public CheckImageCodeStadus(JSONObject object) throws JSONException{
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
	
	public static class CheckImageCodeData{
		public String token;
		public String id;
		
		public CheckImageCodeData(JSONObject object) throws JSONException{
			// Both fields start empty, so a missing or null key yields an empty string, never
			// null.
			token = "";
			id = "";
			if(object.has("token") && !TextUtils.isEmpty(object.getString("token")) && !object.getString("token").equals("null")){
				token = object.getString("token");
			}
			if(object.has("id") && !TextUtils.isEmpty(object.getString("id")) && !object.getString("id").equals("null")){
				id = object.getString("id");
			}
		}
	}

}
