/*
 * Parses a JSON response into a status part (a success code and a message) and a result part
 * holding one order_no string. Each read uses the same test: the key must be present, non-empty
 * and not "null". A missing part leaves status or data null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OSPBean {

	public OSPStadus status;
	public OSPData data;

	public OSPBean(Object jsonObject) throws JSONException {
		JSONObject jsonObj;
		if (!TextUtils.isEmpty(jsonObject.toString())) {
			jsonObj = new JSONObject(jsonObject.toString());
		} else {
			jsonObj = new JSONObject();
		}
		if (jsonObj.has("status")
				&& !TextUtils.isEmpty(jsonObj.getString("status"))
				&& !jsonObj.getString("status").equals("null")) {
			status = new OSPStadus(new JSONObject(jsonObj.getString("status")));
		}
		if (jsonObj.has("result")
				&& !TextUtils.isEmpty(jsonObj.getString("result"))
				&& !jsonObj.getString("result").equals("null")) {
			// Unlike status, which is reparsed from its text, result must be a real JSON object.
			// getJSONObject throws JSONException if it is a string.
			data = new OSPData(jsonObj.getJSONObject("result"));
		}
	}

	public static class OSPStadus {
		public String message;
		public int success;

		public OSPStadus(JSONObject jsonObj) throws JSONException {
			message = "";
			success = 0;
			if (jsonObj.has("success")
					&& !TextUtils.isEmpty(jsonObj.getString("success"))
					&& !jsonObj.getString("success").equals("null")) {
				// A success value that is not numeric throws JSONException from getInt. If it is
				// absent, it stays 0.
				success = jsonObj.getInt("success");
			}
			if (jsonObj.has("message")
					&& !TextUtils.isEmpty(jsonObj.getString("message"))
					&& !jsonObj.getString("message").equals("null")) {
				message = jsonObj.getString("message");
			}
		}
	}

	public static class OSPData {
		public String order_no;

		public OSPData(JSONObject jsonObj) throws JSONException {
			order_no = "";
			if (jsonObj.has("order_no")
					&& !TextUtils.isEmpty(jsonObj.getString("order_no"))
					&& !jsonObj.getString("order_no").equals("null")) {
				order_no = jsonObj.getString("order_no");
			}
		}
	}
}
