/*
 * Parses a JSON response text into a status part and a list of records with string fields. The
 * outer constructor takes any object and uses its toString() text. It hands the "status" part to
 * WithDrawRecordStadus and the "result" part to WithDrawRecordDataList, which walks the "data"
 * array and builds one WithDrawRecordData per element. Each key is read only if it is present,
 * non-empty and not the text "null". An absent value keeps its default: null for the outer fields,
 * an empty list, "" for strings and 0 for ints.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWithDrawRecord {
	public WithDrawRecordStadus status;
	public WithDrawRecordDataList result;

	/**
	 * A null argument throws NullPointerException from toString(). Empty text yields an empty
	 * object, so both status and result stay null and callers must check them before use.
	 * Malformed text throws JSONException.
	 */
	public JsonWithDrawRecord(Object jsonObject) throws Exception {
		JSONObject jsonObj;
		if (!TextUtils.isEmpty(jsonObject.toString())) {
			jsonObj = new JSONObject(jsonObject.toString());
		} else {
			jsonObj = new JSONObject();
		}
		// getString returns the nested object's JSON text, which is parsed again here. A status
		// given as a string that holds JSON text therefore parses the same way.
		if (jsonObj.has("status")
				&& !TextUtils.isEmpty(jsonObj.getString("status"))
				&& !jsonObj.getString("status").equals("null")) {
			status = new WithDrawRecordStadus(new JSONObject(
					jsonObj.getString("status")));
		}
		if (jsonObj.has("result")
				&& !TextUtils.isEmpty(jsonObj.getString("result"))
				&& !jsonObj.getString("result").equals("null")) {
			result = new WithDrawRecordDataList(new JSONObject(
					jsonObj.getString("result")));
		}
	}

	public static class WithDrawRecordDataList {
		public List<WithDrawRecordData> list = new ArrayList<WithDrawRecordData>();

		public WithDrawRecordDataList(JSONObject jsonObj) throws Exception {
			if (jsonObj.has("data")
					&& !TextUtils.isEmpty(jsonObj.getString("data"))
					&& !jsonObj.getString("data").equals("null")) {
				// getJSONArray throws JSONException when data is not an array, and
				// getJSONObject(i) throws for a non-object element. Records keep the array's
				// order.
				JSONArray jsonObjDetail = jsonObj.getJSONArray("data");
				for (int i = 0; i < jsonObjDetail.length(); i++) {
					list.add(new WithDrawRecordData(jsonObjDetail
							.getJSONObject(i)));
				}
			}

		}
	}

	public static class WithDrawRecordData {

		public String system_trace_no;
		public String finished_at;
		public String created_at;
		public String asset;
		public String address;
		public String amount;
		public String hash;
		public String fee;
		public String WorRe;
		public String status;

		public WithDrawRecordData(JSONObject jsonObj) throws JSONException {
			// Every field starts as "", so a missing key, a JSON null or the literal text "null"
			// all leave it "" rather than null. Values keep their JSON text, so numbers such as
			// amount or fee arrive as strings.
			system_trace_no = "";
			finished_at = "";
			created_at = "";
			asset = "";
			address = "";
			amount = "";
			hash = "";
			fee = "";
			WorRe = "";
			status = "";
			if (jsonObj.has("system_trace_no")
					&& !TextUtils.isEmpty(jsonObj.getString("system_trace_no"))
					&& !jsonObj.getString("system_trace_no").equals("null")) {
				system_trace_no = jsonObj.getString("system_trace_no");
			}
			if (jsonObj.has("finished_at")
					&& !TextUtils.isEmpty(jsonObj.getString("finished_at"))
					&& !jsonObj.getString("finished_at").equals("null")) {
				finished_at = jsonObj.getString("finished_at");
			}
			if (jsonObj.has("created_at")
					&& !TextUtils.isEmpty(jsonObj.getString("created_at"))
					&& !jsonObj.getString("created_at").equals("null")) {
				created_at = jsonObj.getString("created_at");
			}
			if (jsonObj.has("asset")
					&& !TextUtils.isEmpty(jsonObj.getString("asset"))
					&& !jsonObj.getString("asset").equals("null")) {
				asset = jsonObj.getString("asset");
			}
			if (jsonObj.has("address")
					&& !TextUtils.isEmpty(jsonObj.getString("address"))
					&& !jsonObj.getString("address").equals("null")) {
				address = jsonObj.getString("address");
			}
			if (jsonObj.has("amount")
					&& !TextUtils.isEmpty(jsonObj.getString("amount"))
					&& !jsonObj.getString("amount").equals("null")) {
				amount = jsonObj.getString("amount");
			}
			if (jsonObj.has("status")
					&& !TextUtils.isEmpty(jsonObj.getString("status"))
					&& !jsonObj.getString("status").equals("null")) {
				status = jsonObj.getString("status");
			}
			if (jsonObj.has("hash")
					&& !TextUtils.isEmpty(jsonObj.getString("hash"))
					&& !jsonObj.getString("hash").equals("null")) {
				hash = jsonObj.getString("hash");
			}
			if (jsonObj.has("fee")
					&& !TextUtils.isEmpty(jsonObj.getString("fee"))
					&& !jsonObj.getString("fee").equals("null")) {
				fee = jsonObj.getString("fee");
			}
		}
	}

	public static class WithDrawRecordStadus {

		public String message;
		public int success;

		public WithDrawRecordStadus(JSONObject jsonObj) throws JSONException {
			message = "";
			success = 0;
			if (jsonObj.has("success")
					&& !TextUtils.isEmpty(jsonObj.getString("success"))
					&& !jsonObj.getString("success").equals("null")) {
				// getInt accepts a number or numeric text such as "1". Any other text throws
				// JSONException and aborts the whole parse.
				success = jsonObj.getInt("success");
			}
			if (jsonObj.has("message")
					&& !TextUtils.isEmpty(jsonObj.getString("message"))
					&& !jsonObj.getString("message").equals("null")) {
				message = jsonObj.getString("message");
			}

		}
	}
}
