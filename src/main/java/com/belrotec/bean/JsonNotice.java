/*
 * Parses a notice reply shaped as {status:{success,message}, result:{data:[...]}}. The outer
 * constructor fills status through NoticeStadus and result through NData, and NData builds one
 * NoticeData per element of data, in array order. NoticeData reads the same keys in the same way
 * as the news item parser. Optional keys that are missing, empty or "null" keep defaults, so
 * status and result may remain null. A wrong shape, or non-numeric text in id or sort, throws
 * JSONException.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonNotice {

	public NoticeStadus status;
	/**
	 * Null when result is missing or null. Otherwise its list holds the parsed notices.
	 */
	public NData result;

	public JsonNotice(Object jsonObj) throws JSONException {
		JSONObject jsonObject=null;
		if (!TextUtils.isEmpty(jsonObj.toString())) {
			jsonObject = new JSONObject(jsonObj.toString());
		}else {
			jsonObject=new JSONObject();
		}

		/**
		 * status
		 */
		if (jsonObject.has("status")
				&& !TextUtils.isEmpty(jsonObject.getString("status"))
				&& !jsonObject.getString("status").equals("null")) {
			// status is re-parsed from its string form and must be a JSON object or valid object
			// text.
			status = new NoticeStadus(new JSONObject(jsonObject.getString("status")));
		}

		/**
		 * result
		 */
		if (jsonObject.has("result")
				&& !TextUtils.isEmpty(jsonObject.getString("result"))
				&& !jsonObject.getString("result").equals("null")) {
			// Here result must be an object that wraps the list under data, not a bare array.
			result = new NData(jsonObject.getJSONObject("result"));
		}

	}

	/**
	 * status对象
     */
	public static  class NoticeStadus {
		public String message = "";
		public int success=0;

		public NoticeStadus(JSONObject jsonObj) throws JSONException {

			/**
			 * success
			 */
			if (jsonObj.has("success")
					&& !TextUtils.isEmpty(jsonObj.getString("success"))
					&& !jsonObj.getString("success").equals("null")) {
				success = jsonObj.getInt("success");
			}


			/**
			 * message
			 */
			if (jsonObj.has("message")
					&& !TextUtils.isEmpty(jsonObj.getString("message"))
					&& !jsonObj.getString("message").equals("null")) {
				message = jsonObj.getString("message");
			}

		}
	}
	/**
	 * result对象
     */
	public static  class NData {

		/**
		 * notice
		 */
		public List<NoticeData> resultlist = new ArrayList<NoticeData>();

		/**
		 * The list stays empty when data is absent, empty or null, so callers can iterate without
		 * a null check.
		 */
		public NData(JSONObject jsonObj) throws JSONException {


			/**
			 * resultlist
			 */
			if (jsonObj.has("data")
					&& !TextUtils.isEmpty(jsonObj.getString("data"))
					&& !jsonObj.getString("data").equals("null")) {

				// A data value that is not an array throws, and so does any element that is not an
				// object. Either one aborts the whole reply.
				JSONArray jArray = jsonObj.getJSONArray("data");


				for (int i = 0; i < jArray.length(); i++) {

					NoticeData notice = new NoticeData(jArray.getJSONObject(i));

					resultlist.add(notice);

				}
			}

		}
	}
	/**
	 * resultlist对象
     */
	public static class NoticeData {

		public String topic = "";
		public String icon = "";
		public String subject = "";
		public String content = "";
		public String language = "";
		public String news_exchange = "";
		public String publication_date = "";
		public String resource = "";
		/**
		 * Numeric fields default to 0. getInt accepts numeric text and truncates fractions, so 4.6
		 * becomes 4.
		 */
		public int id=0;
		public int sort=0;

		public NoticeData(JSONObject jsonObj) throws JSONException {
			/**
			 * topic
			 */
			if (jsonObj.has("topic")
					&& !TextUtils.isEmpty(jsonObj.getString("topic"))
					&& !jsonObj.getString("topic").equals("null")) {
				// Text fields keep "" instead of the text "null" when the reply carries a JSON
				// null.
				topic= jsonObj.getString("topic");
			}

			/**
			 * icon
			 */
			if (jsonObj.has("icon")
					&& !TextUtils.isEmpty(jsonObj.getString("icon"))
					&& !jsonObj.getString("icon").equals("null")) {
				icon = jsonObj.getString("icon");
			}
			/**
			 * subject
			 */
			if (jsonObj.has("subject")
					&& !TextUtils.isEmpty(jsonObj.getString("subject"))
					&& !jsonObj.getString("subject").equals("null")) {
				subject = jsonObj.getString("subject");
			}
			/**
			 * content
			 */
			if (jsonObj.has("content")
					&& !TextUtils.isEmpty(jsonObj.getString("content"))
					&& !jsonObj.getString("content").equals("null")) {
				content = jsonObj.getString("content");
			}
			/**
			 * language
			 */
			if (jsonObj.has("language")
					&& !TextUtils.isEmpty(jsonObj.getString("language"))
					&& !jsonObj.getString("language").equals("null")) {
				language = jsonObj.getString("language");
			}
			/**
			 * news_exchange
			 */
			if (jsonObj.has("news_exchange")
					&& !TextUtils.isEmpty(jsonObj.getString("news_exchange"))
					&& !jsonObj.getString("news_exchange").equals("null")) {
				news_exchange = jsonObj.getString("news_exchange");
			}
			/**
			 * publication_date
			 */
			if (jsonObj.has("publication_date")
					&& !TextUtils.isEmpty(jsonObj.getString("publication_date"))
					&& !jsonObj.getString("publication_date").equals("null")) {
				publication_date = jsonObj.getString("publication_date");
			}
			/**
			 * resource
			 */
			if (jsonObj.has("resource")
					&& !TextUtils.isEmpty(jsonObj.getString("resource"))
					&& !jsonObj.getString("resource").equals("null")) {
				resource = jsonObj.getString("resource");
			}
			/**
			 * id
			 */
			if (jsonObj.has("id")
					&& !TextUtils.isEmpty(jsonObj.getString("id"))
					&& !jsonObj.getString("id").equals("null")) {
				id = jsonObj.getInt("id");
			}
			/**
			 * sort
			 */
			if (jsonObj.has("sort")
					&& !TextUtils.isEmpty(jsonObj.getString("sort"))
					&& !jsonObj.getString("sort").equals("null")) {
				sort = jsonObj.getInt("sort");
			}


		}
	}
}
