/*
 * Parses a server reply shaped as {status:{success,message}, result:{data:[...]}} into public
 * fields, one MyReturnCommData per element of result.data, in array order. Each key is optional:
 * if it is missing or empty, or its string form is "null", the field keeps its default, so status
 * and result may stay null. A wrong-typed value or non-numeric text in rebate_flag throws
 * JSONException from the outer constructor.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyReturnComm {

	public MyReturnCommStadus status;
	public MyReturnComm result;

	public JsonMyReturnComm(Object jsonObj) throws JSONException {
		JSONObject jsonObject = null;
		// Only toString() of the argument is used. Empty text becomes an empty object, so nothing
		// is filled in and nothing throws.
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
			// status goes through its string form and is parsed again. It therefore has to be a
			// JSON object, or a string holding valid object text.
			status = new MyReturnCommStadus(new JSONObject(
					jsonObject.getString("status")));
		}

		/**
		 * result
		 */
		if (jsonObject.has("result")
				&& !TextUtils.isEmpty(jsonObject.getString("result"))
				&& !jsonObject.getString("result").equals("null")) {
			// result has to be a JSON object itself; getJSONObject throws for a string or an
			// array.
			result = new MyReturnComm(jsonObject.getJSONObject("result"));
		}

	}

	/**
	 * status对象
	 */
	public static class MyReturnCommStadus {
		public String message = "";
		public int success = 0;

		public MyReturnCommStadus(JSONObject jsonObj) throws JSONException {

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
	public static class MyReturnComm {
		/**
		 * Never null. The list stays empty when data is absent, empty or null.
		 */
		public List<MyReturnCommData> resultlist = new ArrayList<MyReturnCommData>();

		public MyReturnComm(JSONObject jsonObj) throws JSONException {

			/**
			 * data
			 */
			if (jsonObj.has("data")
					&& !TextUtils.isEmpty(jsonObj.getString("data"))
					&& !jsonObj.getString("data").equals("null")) {

				// If data is present but is not an array, or if any element is not an object, the
				// parse throws for the whole reply.
				JSONArray jArray = jsonObj.getJSONArray("data");

				for (int i = 0; i < jArray.length(); i++) {
					MyReturnCommData walletTransData = new MyReturnCommData(jArray.getJSONObject(i));
					resultlist.add(walletTransData);
				}
			}
		}
	}
	
	
	/**
	 * data列表项
	 */
	public static class MyReturnCommData {
		public String gid = "";
		public String asset = "";
		public String income = "";
		public String create_time = "";
		/**
		 * Stays 0 when the key is absent. A value such as 2.9 is truncated to 2 by getInt.
		 */
		public int rebate_flag = 0;

		public MyReturnCommData(JSONObject jsonObj) throws JSONException {

			/**
			 * gid
			 */
			if (jsonObj.has("gid")
					&& !TextUtils.isEmpty(jsonObj.getString("gid"))
					&& !jsonObj.getString("gid").equals("null")) {
				// gid is stored as text, so a numeric 42 in the JSON arrives here as "42".
				gid = jsonObj.getString("gid");
			}
			
			/**
			 * income
			 */
			if (jsonObj.has("income")
					&& !TextUtils.isEmpty(jsonObj.getString("income"))
					&& !jsonObj.getString("income").equals("null")) {
				income = jsonObj.getString("income");
			}
			/**
			 * asset
			 */
			if (jsonObj.has("asset")
					&& !TextUtils.isEmpty(jsonObj.getString("asset"))
					&& !jsonObj.getString("asset").equals("null")) {
				asset = jsonObj.getString("asset");
			}
			
			/**
			 * create_time
			 */
			if (jsonObj.has("create_time")
					&& !TextUtils.isEmpty(jsonObj.getString("create_time"))
					&& !jsonObj.getString("create_time").equals("null")) {
				create_time = jsonObj.getString("create_time");
			}
			
			/**
			 * rebate_flag
			 */
			if (jsonObj.has("rebate_flag")
					&& !TextUtils.isEmpty(jsonObj.getString("rebate_flag"))
					&& !jsonObj.getString("rebate_flag").equals("null")) {
				rebate_flag = jsonObj.getInt("rebate_flag");
			}
			
		}
	}

}
