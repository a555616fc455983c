/*
 * Parses a reply into a status and a list of address entries. The constructor reads "status" into
 * a MyAddressStadus and "result" into a MyAddressDataList, which builds one MyAddressData for each
 * element of its "data" array, in array order. Each key is taken only when present, non-empty and
 * not the text "null"; otherwise the field keeps its default ("" or 0) and the top-level fields
 * stay null. Any malformed part throws, so the caller gets either a complete object or an
 * exception.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyAddress {
	public MyAddressStadus status;
	public MyAddressDataList result;
	
	/**
	 * Throws on input that does not parse as a JSON object; a null argument fails at toString().
	 */
	public JsonMyAddress(Object json) throws Exception{
		
		JSONObject object = null;
		if(!TextUtils.isEmpty(json.toString())){
			object = new JSONObject(json.toString());
		}else{
			object = new JSONObject();
		}
		if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
			status = new MyAddressStadus(new JSONObject(object.getString("status")));
		}
		if(object.has("result") && !TextUtils.isEmpty(object.getString("result")) && !object.getString("result").equals("null")){
			// The result's JSON text is parsed again into a fresh object, which works the same as
			// reading the nested object directly.
			result = new MyAddressDataList(new JSONObject(object.getString("result")));
		}
	}
	
	public static class MyAddressStadus{
		
		/**
		 * Defaults to 0 when absent, so a reply without the key cannot be told apart from one that
		 * sends 0.
		 */
		public int success = 0;
		public String message = "";
		
		public MyAddressStadus(JSONObject json) throws JSONException {
			if(json.has("success") && !TextUtils.isEmpty(json.getString("success")) && !json.getString("success").equals("null")){
				success = json.getInt("success");
			}
			if(json.has("message") && !TextUtils.isEmpty(json.getString("message")) && !json.getString("message").equals("null")){
				message = json.getString("message");
			}
			
		}

	}
	
	public static class MyAddressDataList{
		/**
		 * Empty, not null, when "data" is missing; otherwise it holds one entry for each array
		 * element, in the same order.
		 */
		public List<MyAddressData> list = new ArrayList<MyAddressData>();
		
		public MyAddressDataList(JSONObject json) throws Exception{
			if(json.has("data") && !TextUtils.isEmpty(json.getString("data")) && !json.getString("data").equals("null")){
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					// A non-object element makes getJSONObject throw, and the partly filled list
					// is lost with the exception.
					list.add(new MyAddressData(array.getJSONObject(i)));
				}
			}
		}
	}
	
	public static class MyAddressData{
		public String id = "";
		public String user_id = "";
		public String user_name = "";
		public String province = "";
		public String city = "";
		public String area = "";
		public String address = "";
		public String address_code = "";
		public String phone = "";
		/**
		 * Read with getInt, so a value such as "1" is accepted, but non-numeric text throws and
		 * aborts the whole list.
		 */
		public int is_default = 0;
		
		public MyAddressData(JSONObject json) throws JSONException {
			// This integer is read first, so a bad value fails before any text field of the entry
			// is copied.
			if(json.has("is_default") && !TextUtils.isEmpty(json.getString("is_default")) && !json.getString("is_default").equals("null")){
				is_default = json.getInt("is_default");
			}
			if(json.has("id") && !TextUtils.isEmpty(json.getString("id")) && !json.getString("id").equals("null")){
				id = json.getString("id");
			}
			if(json.has("user_id") && !TextUtils.isEmpty(json.getString("user_id")) && !json.getString("user_id").equals("null")){
				user_id = json.getString("user_id");
			}
			if(json.has("user_name") && !TextUtils.isEmpty(json.getString("user_name")) && !json.getString("user_name").equals("null")){
				user_name = json.getString("user_name");
			}
			if(json.has("province") && !TextUtils.isEmpty(json.getString("province")) && !json.getString("province").equals("null")){
				province = json.getString("province");
			}
			if(json.has("city") && !TextUtils.isEmpty(json.getString("city")) && !json.getString("city").equals("null")){
				city = json.getString("city");
			}
			if(json.has("area") && !TextUtils.isEmpty(json.getString("area")) && !json.getString("area").equals("null")){
				area = json.getString("area");
			}
			if(json.has("address") && !TextUtils.isEmpty(json.getString("address")) && !json.getString("address").equals("null")){
				address = json.getString("address");
			}
			if(json.has("address_code") && !TextUtils.isEmpty(json.getString("address_code")) && !json.getString("address_code").equals("null")){
				address_code = json.getString("address_code");
			}
			if(json.has("phone") && !TextUtils.isEmpty(json.getString("phone")) && !json.getString("phone").equals("null")){
				phone = json.getString("phone");
			}
		}
	}

}
