/*
 * Parses a response into a status block and a result object holding one boolean flag. The
 * constructor parses the status and result text again as JSON objects and builds CheckTpassStadus
 * and CheckTpassData from them, and a missing or unusable key keeps its default.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCheckTPass {

	public CheckTpassStadus status;
	public CheckTpassData result;

	public static class CheckTpassData {
		/**
		 * Defaults to false when the key is absent, empty or "null"; getBoolean also accepts the
		 * strings "true" and "false", and any other value throws JSONException.
		 */
		public Boolean status = false;

		public CheckTpassData(JSONObject json) throws JSONException {
			if (json.has("status")
					&& !TextUtils.isEmpty(json.getString("status"))
					&& !json.getString("status").equals("null")) {
				this.status = json.getBoolean("status");
			}
		}
	}

	public static class CheckTpassStadus {
		public int success = 0;
		public String message = "";

		public CheckTpassStadus(JSONObject json) throws JSONException {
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

	/**
	 * Declared to throw Exception rather than only JSONException, so callers must catch broadly.
	 */
	public JsonCheckTPass(Object obj) throws Exception {
		JSONObject json = null;
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new CheckTpassStadus(new JSONObject(
					json.getString("status")));
		}
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			this.result = new CheckTpassData(new JSONObject(
					json.getString("result")));
		}
	}

}
