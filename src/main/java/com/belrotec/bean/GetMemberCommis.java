/*
 * Parses a commission-amount response into a status block and one MemberCommisData that holds the
 * asset, the total and the current-month amounts as strings. The constructor reads the input's
 * string form as JSON. It builds each part only when its key holds a non-empty value other than
 * the text null, so status and result may be null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户分佣金额
 */
public class GetMemberCommis {

	public MemberCommisStadus status;
	public MemberCommisData result;
	
	public GetMemberCommis(Object object) throws JSONException{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
        	dataJson = new JSONObject(object.toString());
        } else {
        	dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
        	status = new MemberCommisStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			// result is fetched as text and parsed again as a JSONObject, so a result that is not
			// an object fails with JSONException.
			result = new MemberCommisData(new JSONObject(dataJson.getString("result")));
		}
	}

	public static class MemberCommisStadus {

		public int success;
		public String message;

		public MemberCommisStadus(JSONObject object) throws JSONException{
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
	
	public static class MemberCommisData {
		
		public String asset;//币种
		public String totalIncome;//总分佣
		public String currIncome;//本月分佣

		public MemberCommisData(JSONObject object) throws JSONException{
			// All three fields start as empty strings, so amounts missing from the response read
			// as empty text, not 0, and callers parsing them must handle that.
			asset = "";
			totalIncome = "";
			currIncome = "";
			if(object.has("asset") && !TextUtils.isEmpty(object.getString("asset")) && !object.getString("asset").equals("null")){
				asset = object.getString("asset");
			}
			if(object.has("totalIncome") && !TextUtils.isEmpty(object.getString("totalIncome")) && !object.getString("totalIncome").equals("null")){
	        	totalIncome = object.getString("totalIncome");
			}
			if(object.has("currIncome") && !TextUtils.isEmpty(object.getString("currIncome")) && !object.getString("currIncome").equals("null")){
				currIncome = object.getString("currIncome");
			}
		}
	}

}
