/*
 * Builds a three-level tree from a JSON array. Each element becomes a JsonProvienc with a code, a
 * name and a list of JsonCity entries read from "cityList". Each city in turn holds JsonArea
 * entries read from "areaList". The top level is a bare array with no status block, and entries
 * keep the array's order.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAddress {
	/**
	 * response must be non-null and its text a JSON array or empty; a JSON object here throws, and
	 * an empty string leaves addressList empty.
	 */
	public JsonAddress(Object response) throws Exception {
		JSONArray jsonArray;
		if (!TextUtils.isEmpty(response.toString())) {
			jsonArray = new JSONArray(response.toString());
		} else {
			jsonArray = new JSONArray();
		}
		// The return ends the constructor once every element is added, so any step placed after
		// this loop would never run.
		for (int i = 0;; i++) {
			if (i >= jsonArray.length()) {
				return;
			}
			this.addressList.add(new JsonProvienc(jsonArray
					.getJSONObject(i)));
		}
	}
	
	
	public static class JsonArea {
		public JsonArea(JSONObject json) throws Exception {
			if ((json.has("code"))
					&& (!TextUtils.isEmpty(json.getString("code")))
					&& (!json.getString("code").equals("null"))) {
				this.code = json.getString("code");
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

	public static class JsonCity {
		public JsonCity(JSONObject json) throws Exception {
			if ((json.has("code"))
					&& (!TextUtils.isEmpty(json.getString("code")))
					&& (!json.getString("code").equals("null"))) {
				this.code = json.getString("code");
			}
			if ((json.has("name"))
					&& (!TextUtils.isEmpty(json.getString("name")))
					&& (!json.getString("name").equals("null"))) {
				this.name = json.getString("name");
			}
			// An empty array "[]" passes this guard, since its text is not empty, and simply adds
			// no areas; a non-array value makes getJSONArray throw.
			if ((json.has("areaList"))
					&& (!TextUtils.isEmpty(json
							.getString("areaList")))
					&& (!json.getString("areaList").equals("null"))) {
				JSONArray jsonArray = json
						.getJSONArray("areaList");
				int i = 0;
				while (true) {
					if (i >= jsonArray.length()) {
						// This return leaves the whole constructor, not just the loop, which works
						// only while the list is the last thing parsed.
						return;
					}
					this.arealist.add(new JsonArea(jsonArray
							.getJSONObject(i)));
					i++;
				}
			}
		}

		public String code = "";
		public String name = "";
		public List<JsonArea> arealist = new ArrayList<JsonArea>();
	}

	public static class JsonProvienc {
		public JsonProvienc(JSONObject json) throws Exception {
			if ((json.has("code"))
					&& (!TextUtils.isEmpty(json.getString("code")))
					&& (!json.getString("code").equals("null"))) {
				this.code = json.getString("code");
			}
			if ((json.has("name"))
					&& (!TextUtils.isEmpty(json.getString("name")))
					&& (!json.getString("name").equals("null"))) {
				this.name = json.getString("name");
			}
			if ((json.has("cityList"))
					&& (!TextUtils
							.isEmpty(json.getString("cityList")))
					&& (!json.getString("cityList").equals("null"))) {
				JSONArray jsonArray = json
						.getJSONArray("cityList");
				int i = 0;
				while (true) {
					if (i >= jsonArray.length()) {
						return;
					}
					this.citylist.add(new JsonCity(jsonArray
							.getJSONObject(i)));
					i++;
				}
			}
		}

		public String code = "";
		public String name = "";
		public List<JsonCity> citylist = new ArrayList<JsonCity>();
	}

	/**
	 * Field initialisers run before the constructor body, so this list exists when the constructor
	 * adds to it even though it is declared last.
	 */
	public List<JsonProvienc> addressList = new ArrayList<JsonProvienc>();
}
