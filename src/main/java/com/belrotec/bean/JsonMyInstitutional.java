/*
 * Parses a reply into a status and a list of entries that each carry six text fields and two
 * integers. The constructor reads "status" into an InstitutionalStadus and "result" into an
 * Institutional, which builds one InstitutionalData for each object of its "data" array, in order.
 * A key is read only when present, non-empty and not the text "null", so missing values keep their
 * defaults. Only JSONException is declared, and any parse or type error is thrown at once.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyInstitutional {
	public InstitutionalStadus status;
	/**
	 * Null when the reply lacks a usable "result".
	 */
	public Institutional result;
	
	
	public JsonMyInstitutional(Object json) throws  JSONException{
		JSONObject object = null;
		// A null argument fails at toString(); an empty string leaves both fields null.
		if(!TextUtils.isEmpty(json.toString())){
			object = new JSONObject(json.toString());
		}else{
			object = new JSONObject();
		}
		if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
			status = new InstitutionalStadus(new JSONObject(object.getString("status")));
		}
		if(object.has("result") && !TextUtils.isEmpty(object.getString("result")) && !object.getString("result").equals("null")){
			// getJSONObject takes the nested object directly, so a "result" that is not an object
			// throws.
			result = new Institutional(object.getJSONObject("result"));
		}
	}
	
	public static class InstitutionalStadus{
		public int success = 0;
		public String message = "";
		
		public InstitutionalStadus(JSONObject object) throws JSONException {
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	
	public static class Institutional{
		/**
		 * Empty when "data" is missing; otherwise one entry for each array element, in order.
		 */
		public List<InstitutionalData> resultlist = new ArrayList<JsonMyInstitutional.InstitutionalData>();
		
		public Institutional(JSONObject object) throws  JSONException{
			if(object.has("data") && !TextUtils.isEmpty(object.getString("data")) && !object.getString("data").equals("null")){
				JSONArray array = object.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					// A non-object element throws and drops every entry built so far.
					resultlist.add(new InstitutionalData(array.getJSONObject(i)));
				}
			}
		}
	}
	
	public static class InstitutionalData{
		public String address = "";
		public String nick_name  = "";
		public String user_exchange  = "";
		public String created_at  = "";
		public String id  = "";
		public String phone  = "";
		/**
		 * 0 when the key is absent.
		 */
		public int is_rl = 0;
		/**
		 * Defaults to 5, not 0 as is_rl does, so a missing user_type reads as 5.
		 */
		public int user_type = 5;
		
		public InstitutionalData(JSONObject object) throws JSONException {
			if(object.has("address") && !TextUtils.isEmpty(object.getString("address")) && !object.getString("address").equals("null")){
				address = object.getString("address");
			}
			if(object.has("nick_name") && !TextUtils.isEmpty(object.getString("nick_name")) && !object.getString("nick_name").equals("null")){
				nick_name = object.getString("nick_name");
			}
			if(object.has("user_exchange") && !TextUtils.isEmpty(object.getString("user_exchange")) && !object.getString("user_exchange").equals("null")){
				user_exchange = object.getString("user_exchange");
			}
			if(object.has("created_at") && !TextUtils.isEmpty(object.getString("created_at")) && !object.getString("created_at").equals("null")){
				created_at = object.getString("created_at");
			}
			if(object.has("id") && !TextUtils.isEmpty(object.getString("id")) && !object.getString("id").equals("null")){
				id = object.getString("id");
			}
			if(object.has("phone") && !TextUtils.isEmpty(object.getString("phone")) && !object.getString("phone").equals("null")){
				phone = object.getString("phone");
			}
			if(object.has("is_rl") && !TextUtils.isEmpty(object.getString("is_rl")) && !object.getString("is_rl").equals("null")){
				// getInt accepts numeric text such as "1" but throws on non-numeric text.
				is_rl = object.getInt("is_rl");
			}
			if(object.has("user_type") && !TextUtils.isEmpty(object.getString("user_type")) && !object.getString("user_type").equals("null")){
				user_type = object.getInt("user_type");
			}
		}
	}
}
