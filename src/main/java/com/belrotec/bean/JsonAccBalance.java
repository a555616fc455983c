/*
 * Parses a JSON response into a status block (int success, string message) and a result block with
 * asset, balance and frozen strings. Both blocks are taken as JSON text and re-parsed as objects.
 * Each key is copied only when it is present, non-empty and not JSON null. As a result, absent
 * parts leave status or result null and absent keys leave empty strings.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAccBalance {
	public JsonAccBalance(Object response) throws JSONException {
		JSONObject json;
		if (!TextUtils.isEmpty(response.toString())) {
			json = new JSONObject(response.toString());
		} else {
			json = new JSONObject();
		}
		if ((json.has("status"))
				&& (!TextUtils.isEmpty(json.getString("status")))
				&& (!json.getString("status").equals("null"))) {
			this.status = new AccBalanceStadus(new JSONObject(
					json.getString("status")));
		}
		if ((json.has("result"))
				&& (!TextUtils.isEmpty(json.getString("result")))
				&& (!json.getString("result").equals("null"))) {
			// The result member must be a JSON object; an array's text would make this JSONObject
			// parse throw.
			this.result = new AccBalanceData(new JSONObject(
					json.getString("result")));
		}
	}
	
	public AccBalanceStadus status;
	public AccBalanceData result;
	public static class AccBalanceStadus {
		public AccBalanceStadus(JSONObject json) throws JSONException {
			if ((json.has("success"))
					&& (!TextUtils.isEmpty(json
							.getString("success")))
					&& (!json.getString("success").equals("null"))) {
				this.success = json.getInt("success");
			}
			if ((json.has("message"))
					&& (!TextUtils.isEmpty(json
							.getString("message")))
					&& (!json.getString("message").equals("null"))) {
				this.message = json.getString("message");
			}
		}

		public String message = "";
		public int success = 0;
	}

	public static class AccBalanceData {
		public AccBalanceData(JSONObject json) throws JSONException {
			if ((json.has("asset"))
					&& (!TextUtils.isEmpty(json.getString("asset")))
					&& (!json.getString("asset").equals("null"))) {
				this.asset = json.getString("asset");
			}
			if ((json.has("balance"))
					&& (!TextUtils.isEmpty(json
							.getString("balance")))
					&& (!json.getString("balance").equals("null"))) {
				// balance and frozen stay strings as received, so numeric formatting and precision
				// are left to the caller.
				this.balance = json.getString("balance");
			}
			if ((json.has("frozen"))
					&& (!TextUtils
							.isEmpty(json.getString("frozen")))
					&& (!json.getString("frozen").equals("null"))) {
				this.frozen = json.getString("frozen");

			}

		}

		public String asset = "";
		public String balance = "";
		public String frozen = "";
		public String state = "";
	}
}
