/*
 * Parses a reply whose "status" object carries a success code and message and whose "result" is an
 * array of arrays of strings, kept as a list of string lists in the same order. Keys that are
 * missing, empty or "null" are skipped, leaving status null or bankList empty.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyBankcard {
	public MyBankcardStadus status;
	/**
	 * Outer and inner lists follow the JSON order, e.g. [["a","b"],["c"]] gives two lists of sizes
	 * 2 and 1.
	 */
	public List<List<String>> bankList = new ArrayList<List<String>>();
	
	public JsonMyBankcard(Object json) throws Exception{
		JSONObject object = null;
		if(!TextUtils.isEmpty(json.toString())){
			object = new JSONObject(json.toString());
		}else{
			object = new JSONObject();
		}
		if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
			status = new MyBankcardStadus(new JSONObject(object.getString("status")));
		}
		if(object.has("result") && !TextUtils.isEmpty(object.getString("result")) && !object.getString("result").equals("null")){
			JSONArray array = object.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				// Each element must itself be a JSON array; any other value makes this cast throw
				// ClassCastException.
				JSONArray arr = (JSONArray) array.get(i);
				List<String> bandcard = new ArrayList<String>();
				for (int j = 0; j < arr.length(); j++) {
					// getString turns numbers into text, so an element 123 is stored as "123".
					bandcard.add(arr.getString(j));
				}
				bankList.add(bandcard);
			}
		}
	}
	
	public static class MyBankcardStadus{
		
		public int success = 0;
		public String message = "";
		
		public MyBankcardStadus(JSONObject json) throws JSONException {
			if(json.has("success") && !TextUtils.isEmpty(json.getString("success")) && !json.getString("success").equals("null")){
				success = json.getInt("success");
			}
			if(json.has("message") && !TextUtils.isEmpty(json.getString("message")) && !json.getString("message").equals("null")){
				message = json.getString("message");
			}
			
		}

	}

}
