/*
 * Parses a response into a status block with a success code and message, plus a result kept as raw
 * text; empty input text or unusable keys leave status and result null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCnyWithDraw {

	public CnyWithDrawStadus status;
	public String result;

	public JsonCnyWithDraw(Object obj) throws JSONException {
		JSONObject json = null;
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		// status must be a JSON object, since its text is parsed again.
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new CnyWithDrawStadus(new JSONObject(
					json.getString("status")));
		}
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			this.result = json.getString("result");
		}
	}

	public static class CnyWithDrawStadus {
		public int success = 0;
		public String message = "";

		/**
		 * A success of "" or "null" keeps 0 and message keeps ""; a success that cannot be read as
		 * an int throws JSONException.
		 */
		public CnyWithDrawStadus(JSONObject json) throws JSONException {
			if (json.has("success")
					&& !TextUtils.isEmpty(json.getString("success"))
					&& !json.getString("success").equals("null")) {
				this.success = json.getInt("success");
			}
			if (json.has("message")
					&& !TextUtils.isEmpty(json.getString("message"))
					&& !json.getString("message").equals("null")) {
				this.message = json.getString("message");
			}
		}
	}

}
