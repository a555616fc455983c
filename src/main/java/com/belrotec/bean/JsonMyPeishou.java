/*
 * Parses a reply into a status and a list of order entries. The constructor reads "status" into a
 * MyPeishouStadus and "result" into a MyPeishou, which walks the result's "data" array in order
 * and builds one MyPeishouData for each object. Each key is copied only when present, non-empty
 * and not the text "null", so missing values keep their defaults ("" or 0) and absent top-level
 * parts stay null. Only JSONException is declared, and it escapes on any malformed part, so no
 * partly filled object is returned.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyPeishou {
	public MyPeishouStadus status;
	/**
	 * Null when "result" is missing or null, so callers must check it before reading resultlist.
	 */
	public MyPeishou result;
	
	public JsonMyPeishou(Object json) throws JSONException{
		JSONObject object = null;
		// A null argument fails at toString(); an empty string parses as an empty object and
		// leaves both fields null.
		if(!TextUtils.isEmpty(json.toString())){
			object = new JSONObject(json.toString());
		}else{
			object = new JSONObject();
		}
		if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
			status = new MyPeishouStadus(new JSONObject(object.getString("status")));
		}
		if(object.has("result") && !TextUtils.isEmpty(object.getString("result")) && !object.getString("result").equals("null")){
			// The nested object is taken directly; a "result" holding a plain string throws.
			result = new MyPeishou(object.getJSONObject("result"));
		}
	}
	
	public static class MyPeishouStadus{
		public int success = 0;
		public String message = "";
		
		public MyPeishouStadus(JSONObject object) throws JSONException {
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	
	public static class MyPeishou{
		/**
		 * Empty when "data" is absent; the order matches the JSON array.
		 */
		public List<MyPeishouData> resultlist = new ArrayList<JsonMyPeishou.MyPeishouData>();
		
		public MyPeishou(JSONObject object) throws JSONException{
			if(object.has("data") && !TextUtils.isEmpty(object.getString("data")) && !object.getString("data").equals("null")){
				JSONArray array = object.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					// A non-object element makes getJSONObject throw, aborting the whole parse.
					resultlist.add(new MyPeishouData(array.getJSONObject(i)));
				}
			}
		}
	}
	
	public static class MyPeishouData{
		public String id = "";
		public String order_no = "";
		public String end_pay_time = "";
		public String hands = "";
		/**
		 * Quantities and assets stay text even when sent as numbers, so 2 arrives as "2".
		 */
		public String ask_asset = "";
		public String ask_quantity = "";
		public String bid_asset = "";
		public String bid_quantity = "";
		public String bid_store = "";
		public String description = "";
		/**
		 * Shares its key name with the reply-level "status", but this one is the entry's own
		 * integer, read from inside each data element.
		 */
		public int status = 0;
		
		public MyPeishouData(JSONObject object) throws JSONException {
			if(object.has("id") && !TextUtils.isEmpty(object.getString("id")) && !object.getString("id").equals("null")){
				id = object.getString("id");
			}
			if(object.has("order_no") && !TextUtils.isEmpty(object.getString("order_no")) && !object.getString("order_no").equals("null")){
				order_no = object.getString("order_no");
			}
			if(object.has("end_pay_time") && !TextUtils.isEmpty(object.getString("end_pay_time")) && !object.getString("end_pay_time").equals("null")){
				end_pay_time = object.getString("end_pay_time");
			}
			if(object.has("hands") && !TextUtils.isEmpty(object.getString("hands")) && !object.getString("hands").equals("null")){
				hands = object.getString("hands");
			}
			if(object.has("ask_asset") && !TextUtils.isEmpty(object.getString("ask_asset")) && !object.getString("ask_asset").equals("null")){
				ask_asset = object.getString("ask_asset");
			}
			if(object.has("ask_quantity") && !TextUtils.isEmpty(object.getString("ask_quantity")) && !object.getString("ask_quantity").equals("null")){
				ask_quantity = object.getString("ask_quantity");
			}
			if(object.has("bid_asset") && !TextUtils.isEmpty(object.getString("bid_asset")) && !object.getString("bid_asset").equals("null")){
				bid_asset = object.getString("bid_asset");
			}
			if(object.has("bid_quantity") && !TextUtils.isEmpty(object.getString("bid_quantity")) && !object.getString("bid_quantity").equals("null")){
				bid_quantity = object.getString("bid_quantity");
			}
			if(object.has("bid_store") && !TextUtils.isEmpty(object.getString("bid_store")) && !object.getString("bid_store").equals("null")){
				bid_store = object.getString("bid_store");
			}
			if(object.has("description") && !TextUtils.isEmpty(object.getString("description")) && !object.getString("description").equals("null")){
				description = object.getString("description");
			}
			if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
				// getInt converts numeric text such as "3" but throws on a word; a missing key
				// leaves 0.
				status = object.getInt("status");
			}
		}
	}
}
