/*
 * Parses a response into a status block with a success code and message, plus a result kept as raw
 * text. Empty input text produces an empty JSONObject, leaving status and result null, and
 * unusable keys likewise keep the defaults.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBlockBalance {

	public BlockBalanceStadus status;
	public String result;

	public static class BlockBalanceStadus {
		public int success = 0;
		public String message = "";

		public BlockBalanceStadus(JSONObject json) throws JSONException {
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

	public JsonBlockBalance(Object obj) throws JSONException {
		JSONObject json = null;
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new BlockBalanceStadus(new JSONObject(
					json.getString("status")));
		}
		// result is copied as text whatever its JSON type, so a number 12.5 arrives as "12.5" and
		// an object arrives as its JSON text.
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			this.result = json.getString("result");
		}
	}

}
