/*
 * Parses a response whose status carries a success code and message and whose result object
 * carries a fee. The constructor parses each nested value again as a JSONObject before handing it
 * to AccBalanceStadus or AccBalanceData, so both must be JSON objects or a JSONException is
 * thrown.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBlockTibi {

	/**
	 * Null when the response has no usable status.
	 */
	public AccBalanceStadus status;
	public AccBalanceData result;

	public static class AccBalanceData {
		/**
		 * Kept as text, so a numeric fee such as 0.001 becomes "0.001"; it stays "" when absent,
		 * empty or "null".
		 */
		public String fee = "";

		public AccBalanceData(JSONObject json) throws JSONException {
			if (json.has("fee") && !TextUtils.isEmpty(json.getString("fee"))
					&& !json.getString("fee").equals("null")) {
				this.fee = json.getString("fee");
			}
		}
	}

	public static class AccBalanceStadus {
		public int success = 0;
		public String message = "";

		public AccBalanceStadus(JSONObject json) throws JSONException {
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

	public JsonBlockTibi(Object obj) throws JSONException {
		JSONObject json = null;
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new AccBalanceStadus(new JSONObject(
					json.getString("status")));
		}
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			this.result = new AccBalanceData(new JSONObject(
					json.getString("result")));
		}
	}

}
