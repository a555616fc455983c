/*
 * Parses a lookup-user-by-address response into a status block and a GetUidData carrying the user
 * id as a string. The constructor reads the input's string form as JSON. It builds each part only
 * when its key holds a non-empty value other than the text null, so status or result may stay
 * null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据地址查询用户id
 */
public class GetUidByAddress {

	public GetUidStadus status;
	public GetUidData result;
	
	public GetUidByAddress(Object object) throws Exception{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
        	dataJson = new JSONObject(object.toString());
        } else {
        	dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
        	status = new GetUidStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			// result is parsed again from its text form, so it must be a JSON object; the id
			// inside defaults to empty text when it is absent or null.
			result = new GetUidData(new JSONObject(dataJson.getString("result")));
		}
	}

	public static class GetUidStadus {

		public int success;
		public String message;

		public GetUidStadus(JSONObject object) throws JSONException{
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
	
	public static class GetUidData {
		
		public String id;

		public GetUidData(JSONObject object) throws JSONException{
			id = "";
			if(object.has("id") && !TextUtils.isEmpty(object.getString("id")) && !object.getString("id").equals("null")){
				id = object.getString("id");
			}
		}
	}

}
