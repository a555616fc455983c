/*
 * Parses a JSON reply into a status part and a list of transfer records. The constructor turns its
 * argument into text, parses it, then builds a ListTransferStadus from the "status" object and a
 * ListTransferResult from the "result" object. ListTransferResult in turn builds one
 * ListTransferData for each element of its "data" array. Every key goes through the same guard: it
 * is read only when present, non-empty and not the text "null", so a missing or JSON-null value
 * leaves the field at its default. Any parse or type error throws out of the constructor, so no
 * half-built object is returned.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListTransfer {
	/**
	 * Left null when the reply has no usable "status", so callers must check it before reading
	 * success or message.
	 */
	public ListTransferStadus status;
	public ListTransferResult result;
	
	/**
	 * json must be non-null because toString() is called on it; an empty string yields an empty
	 * object, so both fields stay null instead of failing.
	 */
	public JsonListTransfer(Object json) throws Exception{
		JSONObject object = null;
		if(!TextUtils.isEmpty(json.toString())){
			object = new JSONObject(json.toString());
		}else{
			object = new JSONObject();
		}
		if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
			// getString returns the nested object's JSON text, which is parsed again here; a
			// "status" holding a plain string that is not object text throws JSONException.
			status = new ListTransferStadus(new JSONObject(object.getString("status")));
		}
		if(object.has("result") && !TextUtils.isEmpty(object.getString("result")) && !object.getString("result").equals("null")){
			result = new ListTransferResult(object.getJSONObject("result"));
		}
		
	}
	
	public static class ListTransferStadus{
		/**
		 * Stays 0 when the key is absent; getInt also accepts numeric text such as "1", but
		 * non-numeric text throws.
		 */
		public int success = 0;
		public String message = "";
		
		public ListTransferStadus(JSONObject object) throws JSONException {
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	public static class ListTransferResult{
		/**
		 * Empty, never null, when "data" is missing or null; the order matches the JSON array.
		 */
		public List<ListTransferData> datalist = new ArrayList<ListTransferData>();
		
		public ListTransferResult(JSONObject object) throws Exception{
			if(object.has("data") && !TextUtils.isEmpty(object.getString("data")) && !object.getString("data").equals("null")){
				JSONArray array = object.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws if an element is not an object, which aborts the whole
					// parse and drops the records already added.
					datalist.add(new ListTransferData(array.getJSONObject(i)));
				}
			}
		}
	}
	public static class ListTransferData{
		public String asset = "";
		public String amount = "";
		public String source_uid = "";
		public String target_uid = "";
		public String source_address = "";
		public String target_address = "";
		public String created_at = "";
		public String type = "";
		
		public ListTransferData(JSONObject object) throws JSONException {
			if(object.has("asset") && !TextUtils.isEmpty(object.getString("asset")) && !object.getString("asset").equals("null")){
				asset = object.getString("asset");
			}
			if(object.has("amount") && !TextUtils.isEmpty(object.getString("amount")) && !object.getString("amount").equals("null")){
				amount = object.getString("amount");
			}
			if(object.has("source_uid") && !TextUtils.isEmpty(object.getString("source_uid")) && !object.getString("source_uid").equals("null")){
				source_uid = object.getString("source_uid");
			}
			if(object.has("target_uid") && !TextUtils.isEmpty(object.getString("target_uid")) && !object.getString("target_uid").equals("null")){
				target_uid = object.getString("target_uid");
			}
			if(object.has("source_address") && !TextUtils.isEmpty(object.getString("source_address")) && !object.getString("source_address").equals("null")){
				source_address = object.getString("source_address");
			}
			if(object.has("target_address") && !TextUtils.isEmpty(object.getString("target_address")) && !object.getString("target_address").equals("null")){
				target_address = object.getString("target_address");
			}
			if(object.has("created_at") && !TextUtils.isEmpty(object.getString("created_at")) && !object.getString("created_at").equals("null")){
				created_at = object.getString("created_at");
			}
		}
	}
}
