/*
 * Parses a real-time trade-list response into a status block and a result holding trade records.
 * The outer constructor reads the input's string form as JSON. It builds TradesOrdersDetailStadus
 * from status and TradesOrdersDetailResult from result. The result constructor turns each element
 * of its data array into a TradesOrdersDetailData and filters the records by quantity. Each record
 * copies only keys that are present, non-empty and not the text null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时成交列表接口
 */
public class GetTradesOrdersDetail {

	public TradesOrdersDetailStadus status;
	/**
	 * Null when result is missing, blank or null; otherwise its datalist holds only records whose
	 * quantity is a whole number above zero.
	 */
	public TradesOrdersDetailResult data;
	
	/**
	 * This constructor declares Exception, not just JSONException, because the result parse
	 * declares Exception.
	 */
	public GetTradesOrdersDetail(Object object) throws Exception{
		JSONObject dataJson;
        if (!TextUtils.isEmpty(object.toString())) {
        	dataJson = new JSONObject(object.toString());
        } else {
        	dataJson = new JSONObject();
        }
        if(dataJson.has("status") && !TextUtils.isEmpty(dataJson.getString("status")) && !dataJson.getString("status").equals("null")){
        	status = new TradesOrdersDetailStadus(new JSONObject(dataJson.getString("status")));
		}
		if(dataJson.has("result") && !TextUtils.isEmpty(dataJson.getString("result")) && !dataJson.getString("result").equals("null")){
			data = new TradesOrdersDetailResult(dataJson.getJSONObject("result"));
		}
	}

	public static class TradesOrdersDetailStadus {

		public int success;
		public String message;

		public TradesOrdersDetailStadus(JSONObject object) throws JSONException{
			message = "";
			success = 0;
			if(object.has("success") && !TextUtils.isEmpty(object.getString("success")) && !object.getString("success").equals("null")){
				success = object.getInt("success");
			}
			if(object.has("message") && !TextUtils.isEmpty(object.getString("message")) && !object.getString("message").equals("null")){
				message = object.getString("message");
			}
		}
	}
	
	public static class TradesOrdersDetailResult {
		
		public List<TradesOrdersDetailData> datalist;
		public Long cursor;

		public TradesOrdersDetailResult(JSONObject object) throws Exception{
			datalist = new ArrayList<>();
			cursor = 0L;

			if(object.has("data") && !TextUtils.isEmpty(object.getString("data")) && !object.getString("data").equals("null")){
				// data must be an array, and each element an object, or JSONException ends the
				// whole parse; only the quantity check below skips a single record.
				JSONArray arr = object.getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					TradesOrdersDetailData data=new TradesOrdersDetailData(arr.getJSONObject(i));
					// 只保留数量大于0的记录
					try {
						// Long.parseLong accepts only whole numbers, so a quantity of 5 is kept, 0
						// and -2 are dropped, and 1.5 throws NumberFormatException and is skipped.
						if (Long.parseLong(data.quantity)>0){
							datalist.add(data);
						}
					} catch (NumberFormatException e) {
						// 数量无法解析的记录跳过
					}
				}
			}
		}
	}

	public static class TradesOrdersDetailData {

		public String created_at;
		public String price;
		public String quantity;
		public String all_trades_quantity;
		public String this_fee;
		public String ask;
		public String bid;
		public String trade_fee;
		public String swift_score;

		public TradesOrdersDetailData(JSONObject object) throws JSONException{
			created_at = "";
			price = "";
			// quantity defaults to empty text, which the result filter cannot parse, so records
			// that lack it never reach datalist.
			quantity = "";
			all_trades_quantity = "";
			// this_fee alone defaults to 0 rather than empty text, so a record without a fee reads
			// as a zero fee.
			this_fee = "0";
			ask = "";
			bid = "";
			trade_fee = "";
			swift_score = "";
			if(object.has("created_at") && !TextUtils.isEmpty(object.getString("created_at")) && !object.getString("created_at").equals("null")){
				created_at = object.getString("created_at");
			}
			if(object.has("price") && !TextUtils.isEmpty(object.getString("price")) && !object.getString("price").equals("null")){
	        	price = object.getString("price");
			}
			if(object.has("quantity") && !TextUtils.isEmpty(object.getString("quantity")) && !object.getString("quantity").equals("null")){
	        	quantity = object.getString("quantity");
			}
			if(object.has("all_trades_quantity") && !TextUtils.isEmpty(object.getString("all_trades_quantity")) && !object.getString("all_trades_quantity").equals("null")){
	        	all_trades_quantity = object.getString("all_trades_quantity");
			}
			if(object.has("this_fee") && !TextUtils.isEmpty(object.getString("this_fee")) && !object.getString("this_fee").equals("null")){
	        	this_fee = object.getString("this_fee");
			}
		}
	}
}
