/*
 * Parses a response into a status block with a success code and message, plus a result kept as raw
 * text. The constructor parses the status text again as a JSONObject for BankSubNameStadus, and
 * any key that is absent, empty, JSON null or the string "null" leaves its field at its default.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBankSubName {

	public BankSubNameStadus status;
	public String result;

	public static class BankSubNameStadus {
		public int success = 0;
		public String message = "";

		public BankSubNameStadus(JSONObject json) throws JSONException {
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

	public JsonBankSubName(Object obj) throws JSONException {
		JSONObject json = null;
		// obj must be non-null since its toString is called; empty text yields an empty object,
		// leaving status and result null.
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new BankSubNameStadus(new JSONObject(
					json.getString("status")));
		}
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			this.result = json.getString("result");
		}
	}
	
}
