/*
 * Parses a reply into a status (success code and message) and, from the "result" object, an order
 * number. Each key is copied only when present, non-empty and not the text "null"; otherwise
 * status or data stays null and the inner fields keep their defaults, while malformed JSON throws
 * JSONException.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLotteryCreateOrder {
	public LotteryCreateOrderStadus status;
	public LotteryCreateOrderData data;
	
	/**
	 * A null argument fails at toString(); an empty string gives an empty object and leaves both
	 * fields null.
	 */
	public JsonLotteryCreateOrder(Object json) throws JSONException{
		JSONObject object = null;
		if(!TextUtils.isEmpty(json.toString())){
			object = new JSONObject(json.toString());
		}else{
			object = new JSONObject();
		}
		if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
			status = new LotteryCreateOrderStadus(new JSONObject(object.getString("status")));
		}
		if(object.has("result") && !TextUtils.isEmpty(object.getString("result")) && !object.getString("result").equals("null")){
			// The JSON key is "result", but it fills the field named data; a "result" that is a
			// string and not an object throws.
			data = new LotteryCreateOrderData(object.getJSONObject("result"));
		}
	}
	
	public static class LotteryCreateOrderStadus{
		public int success = 0;
		public String message = "";
		
		public LotteryCreateOrderStadus(JSONObject object) throws JSONException {
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	
	public static class LotteryCreateOrderData{
		/**
		 * Empty string when the reply carries no order number, so test for emptiness and not for
		 * null.
		 */
		public String order_no = "";

		public LotteryCreateOrderData(JSONObject object) throws JSONException {
			if(object.has("order_no") && !TextUtils.isEmpty(object.getString("order_no")) && !object.getString("order_no").equals("null")){
				order_no = object.getString("order_no");
			}
		}
	}
}
