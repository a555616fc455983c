/*
 * Parses a response into a status block and a single product record. The constructor parses status
 * and result again as JSON objects and passes them to GetNodeStadus and GetNode. A missing or
 * unusable key leaves the matching field at its default, and empty input text leaves both status
 * and result null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuyNode {

	public GetNodeStadus status;
	public GetNode result;

	public static class GetNode {
		public String product_id = "";
		/**
		 * stock_num and node_price default to "0" rather than "", so a record without them, or
		 * with "null" or "" there, still reads as zero; for example {"product_id":"3"} gives
		 * stock_num "0" and node_price "0".
		 */
		public String stock_num = "0";
		public String product_type = "";
		public String node_asset = "";
		public String node_price = "0";

		/**
		 * All five fields are read with getString, so numeric values arrive as their text, such as
		 * 5 becoming "5".
		 */
		public GetNode(JSONObject json) throws JSONException {
			if (json.has("product_id")
					&& !TextUtils.isEmpty(json.getString("product_id"))
					&& !json.getString("product_id").equals("null")) {
				this.product_id = json.getString("product_id");
			}
			if (json.has("stock_num")
					&& !TextUtils.isEmpty(json.getString("stock_num"))
					&& !json.getString("stock_num").equals("null")) {
				this.stock_num = json.getString("stock_num");
			}
			if (json.has("product_type")
					&& !TextUtils.isEmpty(json.getString("product_type"))
					&& !json.getString("product_type").equals("null")) {
				this.product_type = json.getString("product_type");
			}
			if (json.has("node_asset")
					&& !TextUtils.isEmpty(json.getString("node_asset"))
					&& !json.getString("node_asset").equals("null")) {
				this.node_asset = json.getString("node_asset");
			}
			if (json.has("node_price")
					&& !TextUtils.isEmpty(json.getString("node_price"))
					&& !json.getString("node_price").equals("null")) {
				this.node_price = json.getString("node_price");
			}
		}
	}

	public static class GetNodeStadus {
		public int success = 0;
		public String message = "";

		public GetNodeStadus(JSONObject json) throws JSONException {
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

	public JsonBuyNode(Object obj) throws JSONException {
		JSONObject json = null;
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new GetNodeStadus(new JSONObject(
					json.getString("status")));
		}
		// result must be a JSON object; an array or plain string passes the guard and then throws
		// when parsed again.
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			this.result = new GetNode(
					new JSONObject(json.getString("result")));
		}
	}

}
