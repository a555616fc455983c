/*
 * Parses a JSON response whose result is an array of per-asset records into a list of BalanceData,
 * alongside the usual status block. Each record copies asset, balance, frozen, state and lock as
 * strings and derives name from the asset through F.getAssetName. Absent, empty or null keys leave
 * empty strings, and records keep the array's order.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import com.belrotec.F;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBalance {
	public JsonBalance(Object response) throws JSONException {
		JSONObject json;
		if (!TextUtils.isEmpty(response.toString())) {
			json = new JSONObject(response.toString());
		} else {
			json = new JSONObject();
		}
		if ((json.has("status"))
				&& (!TextUtils.isEmpty(json.getString("status")))
				&& (!json.getString("status").equals("null"))) {
			this.status = new BalanceStadus(new JSONObject(
					json.getString("status")));
		}
		// If result is missing, empty or null, resultlist stays an empty list rather than null; an
		// empty array also yields an empty list.
		if ((json.has("result"))
				&& (!TextUtils.isEmpty(json.getString("result")))
				&& (!json.getString("result").equals("null"))) {
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0;; i++) {
				if (i >= jsonArray.length()) {
					// The return ends the constructor, so the status block must be parsed before
					// this loop, as it is above.
					return;
				}
				BalanceData mBalanceData = new BalanceData(
						jsonArray.getJSONObject(i));
				this.resultlist.add(mBalanceData);
			}
		}

	}

	public List<BalanceData> resultlist = new ArrayList<BalanceData>();
	public BalanceStadus status;

	public static class BalanceStadus {
		public BalanceStadus(JSONObject json) throws JSONException {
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

	public static class BalanceData {
		public BalanceData(JSONObject json) throws JSONException {
			if ((json.has("asset"))
					&& (!TextUtils.isEmpty(json.getString("asset")))
					&& (!json.getString("asset").equals("null"))) {
				this.asset = json.getString("asset");
				// name is set only inside this branch, so a record without an asset keeps name as
				// an empty string and F.getAssetName is not called for it.
				this.name =F.getAssetName(asset);

			}
			if ((json.has("balance"))
					&& (!TextUtils.isEmpty(json
							.getString("balance")))
					&& (!json.getString("balance").equals("null"))) {
				this.balance = json.getString("balance");
			}
			if ((json.has("frozen"))
					&& (!TextUtils
							.isEmpty(json.getString("frozen")))
					&& (!json.getString("frozen").equals("null"))) {
				this.frozen = json.getString("frozen");
			}
			if ((json.has("state"))
					&& (!TextUtils
							.isEmpty(json.getString("state")))
					&& (!json.getString("state").equals("null"))) {
				this.state = json.getString("state");

			}
			if ((json.has("lock"))
					&& (!TextUtils
							.isEmpty(json.getString("lock")))
					&& (!json.getString("lock").equals("null"))) {
				// lock is kept as a string even when the JSON holds a number or boolean, because
				// getString converts the value to text.
				this.lock = json.getString("lock");

			}

		}

		public String asset = "";
		public String balance = "";
		public String frozen = "";
		public String state = "";
		public String lock = "";
		public String name = "";
	}
}
