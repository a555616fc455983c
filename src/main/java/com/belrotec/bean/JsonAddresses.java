/*
 * Parses a JSON response into a status block and a result block whose "data" array becomes a list
 * of id and address pairs. The nested class names match those in JsonAccBalance, but they are
 * separate types with different contents, so the two cannot be swapped. Keys pass the usual
 * present, non-empty, not-null guard, and ids stay strings.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAddresses {
	public JsonAddresses(Object response) throws JSONException {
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
			// result is re-parsed from its JSON text, so it must be an object, and its data member
			// must then be an array or getJSONArray throws.
			this.result = new AccBalanceData(new JSONObject(
					json.getString("result")));
		}
	}



	public AccBalanceStadus status;
	public AccBalanceData result;
	public static class AccBalanceStadus {
		public String message = "";
		public int success = 0;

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
	}

	public static class AccBalanceData {
		/**
		 * Initialised before the constructor body runs, so the list is empty rather than null when
		 * data is missing, empty or null.
		 */
		public List<AccAddress> data = new ArrayList<AccAddress>();
		public static class AccAddress {
			public AccAddress(JSONObject json) throws JSONException {
				if ((json.has("address"))
						&& (!TextUtils.isEmpty(json
								.getString("address")))
						&& (!json.getString("address").equals("null"))) {
					this.address = json.getString("address");
				}
				if ((json.has("id"))
						&& (!TextUtils.isEmpty(json
								.getString("id")))
						&& (!json.getString("id").equals("null"))) {
					this.id = json.getString("id");
				}
			}

			public String id = "";
			public String address = "";
		}


		public AccBalanceData(JSONObject json) throws JSONException {
			if ((json.has("data"))
					&& (!TextUtils.isEmpty(json.getString("data")))
					&& (!json.getString("data").equals("null"))) {

				JSONArray jsonArray = json
						.getJSONArray("data");
				for (int i = 0;; i++) {
					if (i >= jsonArray.length()) {
						// The return exits the constructor after the last element; for example a
						// data array of two objects adds two AccAddress entries and stops at i ==
						// 2.
						return;
					}
					this.data.add(new AccAddress(jsonArray
							.getJSONObject(i)));
				}

			}


		}
	}
}
