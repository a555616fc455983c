/*
 * Parses a login response into a status block and a TokenData carrying the token and the business
 * type. The constructor reads the input's string form as JSON. It builds each part only when its
 * key holds a non-empty value other than the text null, so status or data may remain null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接口
 */
public class GetTokenData {

	public TokenStadus status;
	public TokenData data;
	
	public GetTokenData(Object object) throws JSONException{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
            dataJson = new JSONObject(object.toString());
        } else {
            dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
            status = new TokenStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			// getJSONObject requires result to be an object; any other type throws JSONException
			// out of this constructor.
			data = new TokenData(dataJson.getJSONObject("result"));
		}
	}

	public static class TokenStadus {
		
		public int success;
		public String message;

		public TokenStadus(JSONObject object) throws JSONException{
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

	public static class TokenData {

		public String token;
		public int business_type;

		public TokenData(JSONObject object) throws JSONException{
			token = "";
			business_type = 0;
			if(object.has("token") && !TextUtils.isEmpty(object.getString("token")) && !object.getString("token").equals("null")){
				token = object.getString("token");
			}
			// business_type stays 0 when it is absent or null; a present value must read as an
			// int, or getInt throws JSONException.
			if(object.has("business_type") && !TextUtils.isEmpty(object.getString("business_type")) && !object.getString("business_type").equals("null")){
				business_type = object.getInt("business_type");
			}
		}
	}

}
