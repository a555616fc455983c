/*
 * Parses a JSON response into a status block and a list of bank entries, one per element of the
 * result array, each holding a code and a name. Elements are added in array order, and absent,
 * empty or null keys leave empty strings.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBankCode  {
	public JsonBankCode(Object response) throws JSONException {
		JSONObject json;
		if (!TextUtils.isEmpty(response.toString())) {
			json = new JSONObject(response.toString());
		} else {
			json = new JSONObject();
		}
		if ((json.has("status"))
				&& (!TextUtils.isEmpty(json.getString("status")))
				&& (!json.getString("status").equals("null"))) {
			this.status = new BankCodeStadus(new JSONObject(
					json.getString("status")));
		}
		if ((json.has("result"))
				&& (!TextUtils.isEmpty(json.getString("result")))
				&& (!json.getString("result").equals("null"))) {
			// A result value that is not an array makes getJSONArray throw JSONException, and a
			// missing, empty or null result leaves codelist empty.
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0;; i++) {
				if (i >= jsonArray.length()) {
					return;
				}
				this.codelist.add(new BankCodeData(jsonArray
						.getJSONObject(i)));
			}
		}
	}
	
	public List<BankCodeData> codelist = new ArrayList<BankCodeData>();
	public BankCodeStadus status;
	public static class BankCodeStadus {
		public BankCodeStadus(JSONObject json) throws JSONException {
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

	public static class BankCodeData {
		public BankCodeData(JSONObject json) throws JSONException {
			if ((json.has("no"))
					&& (!TextUtils.isEmpty(json.getString("no")))
					&& (!json.getString("no").equals("null"))) {
				// The JSON key "no" feeds the code field, so a record that sends a code key but no
				// "no" key keeps code empty.
				this.code = json.getString("no");
			}
			if ((json.has("name"))
					&& (!TextUtils.isEmpty(json.getString("name")))
					&& (!json.getString("name").equals("null"))) {
				this.name = json.getString("name");
			}
		}
		
		
		public String code = "";
		public String name = "";

	}

}
