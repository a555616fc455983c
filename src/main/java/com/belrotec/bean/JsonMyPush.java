/*
 * Parses a server reply shaped as {status:{success,message}, result:{data:[...]}} into public
 * fields. The outer constructor reads the text and passes the status object to MyPushStadus and
 * the result object to MyPush. MyPush then builds one MyPushData per array element, keeping array
 * order. Every key is optional: a key that is missing or empty, or whose string form is "null",
 * leaves its field at the default. So status and result can stay null and the list can stay empty.
 * A value of the wrong shape, or a number field holding non-numeric text, throws JSONException and
 * aborts the whole parse.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyPush {

	public MyPushStadus status;
	public MyPush result;

	public JsonMyPush(Object jsonObj) throws JSONException {
		JSONObject jsonObject = null;
		// The argument is read only through toString(). An empty string gives an empty object, so
		// status and result both stay null instead of the parse throwing.
		if (!TextUtils.isEmpty(jsonObj.toString())) {
			jsonObject = new JSONObject(jsonObj.toString());
		} else {
			jsonObject = new JSONObject();
		}

		/**
		 * status
		 */
		if (jsonObject.has("status")
				&& !TextUtils.isEmpty(jsonObject.getString("status"))
				&& !jsonObject.getString("status").equals("null")) {
			// status is re-parsed from its string form. A status that is a JSON object parses
			// normally, but a plain string such as "ok" makes the JSONObject constructor throw.
			status = new MyPushStadus(new JSONObject(
					jsonObject.getString("status")));
		}

		/**
		 * result
		 */
		if (jsonObject.has("result")
				&& !TextUtils.isEmpty(jsonObject.getString("result"))
				&& !jsonObject.getString("result").equals("null")) {
			// Unlike status, result must already be a JSON object, because getJSONObject throws
			// for any other type.
			result = new MyPush(jsonObject.getJSONObject("result"));
		}

	}

	/**
	 * status对象
	 */
	public static class MyPushStadus {
		public String message = "";
		/**
		 * Stays 0 when the key is absent or null. getInt also accepts numeric text such as "1",
		 * but text like "yes" throws.
		 */
		public int success = 0;

		public MyPushStadus(JSONObject jsonObj) throws JSONException {

			/**
			 * success
			 */
			if (jsonObj.has("success")
					&& !TextUtils.isEmpty(jsonObj.getString("success"))
					&& !jsonObj.getString("success").equals("null")) {
				success = jsonObj.getInt("success");
			}

			/**
			 * message
			 */
			if (jsonObj.has("message")
					&& !TextUtils.isEmpty(jsonObj.getString("message"))
					&& !jsonObj.getString("message").equals("null")) {
				message = jsonObj.getString("message");
			}
		}
	}

	/**
	 * result对象
	 */
	public static class MyPush {
		/**
		 * Starts empty and is only ever appended to, so a result without a usable data key yields
		 * an empty list, never null.
		 */
		public List<MyPushData> resultlist = new ArrayList<MyPushData>();

		public MyPush(JSONObject jsonObj) throws JSONException {

			/**
			 * data
			 */
			if (jsonObj.has("data")
					&& !TextUtils.isEmpty(jsonObj.getString("data"))
					&& !jsonObj.getString("data").equals("null")) {

				// data must be a JSON array, and each element must be a JSON object. Otherwise
				// getJSONArray or getJSONObject throws, and the whole reply is lost, not just one
				// entry.
				JSONArray jArray = jsonObj.getJSONArray("data");

				for (int i = 0; i < jArray.length(); i++) {
					MyPushData myPushData = new MyPushData(jArray.getJSONObject(i));
					resultlist.add(myPushData);
				}
			}
		}
	}
	
	
	/**
	 * 我推广的用户
	 */
	public static class MyPushData {
		public String id = "";
		public String scale = "";
		public String address = "";
		public String nick_name = "";
		public String user_exchange = "";
		public String created_at = "";
		public String phone = "";
		public int is_rl = 0;
		/**
		 * Defaults to 5 rather than 0 when the key is missing, empty or null.
		 */
		public int user_type = 5;

		public MyPushData(JSONObject jsonObj) throws JSONException {

			/**
			 * phone
			 */
			if (jsonObj.has("phone")
					&& !TextUtils.isEmpty(jsonObj.getString("phone"))
					&& !jsonObj.getString("phone").equals("null")) {
				// Every field below uses the same guard. A JSON null for phone therefore leaves
				// the empty string in place rather than storing the text "null".
				phone = jsonObj.getString("phone");
			}
			/**
			 * id
			 */
			if (jsonObj.has("id")
					&& !TextUtils.isEmpty(jsonObj.getString("id"))
					&& !jsonObj.getString("id").equals("null")) {
				id = jsonObj.getString("id");
			}
			
			/**
			 * scale
			 */
			if (jsonObj.has("scale")
					&& !TextUtils.isEmpty(jsonObj.getString("scale"))
					&& !jsonObj.getString("scale").equals("null")) {
				scale = jsonObj.getString("scale");
			}
			/**
			 * address
			 */
			if (jsonObj.has("address")
					&& !TextUtils.isEmpty(jsonObj.getString("address"))
					&& !jsonObj.getString("address").equals("null")) {
				address = jsonObj.getString("address");
			}
			
			/**
			 * nick_name
			 */
			if (jsonObj.has("nick_name")
					&& !TextUtils.isEmpty(jsonObj.getString("nick_name"))
					&& !jsonObj.getString("nick_name").equals("null")) {
				nick_name = jsonObj.getString("nick_name");
			}
			
			/**
			 * user_exchange
			 */
			if (jsonObj.has("user_exchange")
					&& !TextUtils.isEmpty(jsonObj.getString("user_exchange"))
					&& !jsonObj.getString("user_exchange").equals("null")) {
				user_exchange = jsonObj.getString("user_exchange");
			}
			/**
			 * created_at
			 */
			if (jsonObj.has("created_at")
					&& !TextUtils.isEmpty(jsonObj.getString("created_at"))
					&& !jsonObj.getString("created_at").equals("null")) {
				created_at = jsonObj.getString("created_at");
			}
			
			/**
			 * is_rl
			 */
			if (jsonObj.has("is_rl")
					&& !TextUtils.isEmpty(jsonObj.getString("is_rl"))
					&& !jsonObj.getString("is_rl").equals("null")) {
				// getInt truncates a fractional value, so 1.7 becomes 1. It throws for non-numeric
				// text, which fails this record and the enclosing reply.
				is_rl = jsonObj.getInt("is_rl");
			}
			
			/**
			 * user_type
			 */
			if (jsonObj.has("user_type")
					&& !TextUtils.isEmpty(jsonObj.getString("user_type"))
					&& !jsonObj.getString("user_type").equals("null")) {
				user_type = jsonObj.getInt("user_type");
			}
			
		}
	}

}
