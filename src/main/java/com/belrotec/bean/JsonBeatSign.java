/*
 * Parses a response into a status block and a list of code records. The constructor parses the
 * status text again into a BeatSignStadus and walks the result array, adding one BeatSignData per
 * element in order. Unusable keys leave status null and resultlist empty.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBeatSign {

	public BeatSignStadus status;
	/**
	 * Initialised to an empty list, so callers can iterate it even when result is absent.
	 */
	public List<BeatSignData> resultlist = new ArrayList<BeatSignData>();

	public static class BeatSignData {
		public String code = "";

		public BeatSignData(JSONObject json) throws JSONException {
			if (json.has("code") && !TextUtils.isEmpty(json.getString("code"))
					&& !json.getString("code").equals("null")) {
				this.code = json.getString("code");
			}
		}
	}

	public static class BeatSignStadus {
		public int success = 0;
		public String message = "";

		public BeatSignStadus(JSONObject json) throws JSONException {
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

	public JsonBeatSign(Object obj) throws JSONException {
		JSONObject json = null;
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new BeatSignStadus(new JSONObject(
					json.getString("status")));
		}
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			// Here result must be an array of objects: an object or string value throws
			// JSONException from getJSONArray, and a non-object element throws from getJSONObject.
			JSONArray array = json.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				resultlist.add(new BeatSignData(array.getJSONObject(i)));
			}
		}
	}

}
