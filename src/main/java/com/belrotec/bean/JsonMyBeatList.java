/*
 * Parses a reply into a status and a list of order records, each holding text fields plus an
 * integer lottery_status. The constructor reads "status" into a MyBeatStadus and "result" into a
 * MyBeatDataList, which walks the "data" array in order and makes one MyBeatData for each object.
 * A separate nested type maps the three text keys of an image entry with the same guard. Every key
 * is taken only when present, non-empty and not the text "null", so absent values fall back to
 * defaults, and any malformed part throws out of the constructor.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyBeatList {
	public MyBeatStadus status;
	/**
	 * Null when "result" is missing or null; callers must check it before reading list.
	 */
	public MyBeatDataList result;
	
	public JsonMyBeatList(Object json) throws Exception{
		JSONObject object = null;
		if(!TextUtils.isEmpty(json.toString())){
			object = new JSONObject(json.toString());
		}else{
			object = new JSONObject();
		}
		if(object.has("status") && !TextUtils.isEmpty(object.getString("status")) && !object.getString("status").equals("null")){
			// The "status" value is taken as text and parsed again, so it must be JSON object text
			// or this throws.
			status = new MyBeatStadus(new JSONObject(object.getString("status")));
		}
		if(object.has("result") && !TextUtils.isEmpty(object.getString("result")) && !object.getString("result").equals("null")){
			result = new MyBeatDataList(new JSONObject(object.getString("result")));
		}
	}
	
	public static class MyBeatStadus{
		public int success = 0;
		public String message = "";
		
		public MyBeatStadus(JSONObject json) throws JSONException {
			if(json.has("success") && !TextUtils.isEmpty(json.getString("success")) && !json.getString("success").equals("null")){
				success = json.getInt("success");
			}
			if(json.has("message") && !TextUtils.isEmpty(json.getString("message")) && !json.getString("message").equals("null")){
				message = json.getString("message");
			}
			
		}

	}
	
	public static class MyBeatDataList{
		/**
		 * Empty when "data" is absent; otherwise its order matches the JSON array.
		 */
		public List<MyBeatData> list = new ArrayList<MyBeatData>();
		
		public MyBeatDataList(JSONObject json) throws Exception{
			if(json.has("data") && !TextUtils.isEmpty(json.getString("data")) && !json.getString("data").equals("null")){
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					// A non-object element throws JSONException and discards the records parsed so
					// far.
					list.add(new MyBeatData(array.getJSONObject(i)));
				}
			}
		}
	}
	
	public static class MyBeatData{
		public String order_no = "";
		public String create_time = "";
		public String reser_num = "";
		/**
		 * Kept as text even when the reply sends a number, so a value 10.5 arrives as "10.5".
		 */
		public String join_charge = "";
		public String join_asset = "";
		public String gift_number = "";
		public String gift_asset = "";
		public String bcode = "";
		public String ecode = "";
		/**
		 * 0 when the key is absent, the same as an explicit 0.
		 */
		public int lottery_status = 0;
		
		public MyBeatData(JSONObject json) throws JSONException {
			if(json.has("lottery_status") && !TextUtils.isEmpty(json.getString("lottery_status")) && !json.getString("lottery_status").equals("null")){
				// The only numeric field here; text such as "2" is converted by getInt, but a word
				// would throw and fail the whole reply.
				lottery_status = json.getInt("lottery_status");
			}
			if(json.has("ecode") && !TextUtils.isEmpty(json.getString("ecode")) && !json.getString("ecode").equals("null")){
				ecode = json.getString("ecode");
			}
			if(json.has("bcode") && !TextUtils.isEmpty(json.getString("bcode")) && !json.getString("bcode").equals("null")){
				bcode = json.getString("bcode");
			}
			if(json.has("reser_num") && !TextUtils.isEmpty(json.getString("reser_num")) && !json.getString("reser_num").equals("null")){
				reser_num = json.getString("reser_num");
			}
			if(json.has("create_time") && !TextUtils.isEmpty(json.getString("create_time")) && !json.getString("create_time").equals("null")){
				create_time = json.getString("create_time");
			}
			if(json.has("order_no") && !TextUtils.isEmpty(json.getString("order_no")) && !json.getString("order_no").equals("null")){
				order_no = json.getString("order_no");
			}
			if(json.has("join_asset") && !TextUtils.isEmpty(json.getString("join_asset")) && !json.getString("join_asset").equals("null")){
				join_asset = json.getString("join_asset");
			}
			if(json.has("join_charge") && !TextUtils.isEmpty(json.getString("join_charge")) && !json.getString("join_charge").equals("null")){
				join_charge = json.getString("join_charge");
			}
			if(json.has("gift_asset") && !TextUtils.isEmpty(json.getString("gift_asset")) && !json.getString("gift_asset").equals("null")){
				gift_asset = json.getString("gift_asset");
			}
			if(json.has("gift_number") && !TextUtils.isEmpty(json.getString("gift_number")) && !json.getString("gift_number").equals("null")){
				gift_number = json.getString("gift_number");
			}
		}
	}
	public static class ImgUrl{
		public String act_id = "";
		public String img_url = "";
		public String thumbnail_url = "";
		
		/**
		 * Each of the three fields stays empty unless its key has a usable value.
		 */
		public ImgUrl(JSONObject json) throws JSONException {
			if(json.has("act_id") && !TextUtils.isEmpty(json.getString("act_id")) && !json.getString("act_id").equals("null")){
				act_id = json.getString("act_id");
			}
			if(json.has("img_url") && !TextUtils.isEmpty(json.getString("img_url")) && !json.getString("img_url").equals("null")){
				img_url = json.getString("img_url");
			}
			if(json.has("thumbnail_url") && !TextUtils.isEmpty(json.getString("thumbnail_url")) && !json.getString("thumbnail_url").equals("null")){
				thumbnail_url = json.getString("thumbnail_url");
			}
		}
	}

}
