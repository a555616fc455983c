/*
 * Parses a news reply in which status is an object {success,message} and result is itself an array
 * of items. There is no data wrapper. Each array element becomes a NewsData, kept in array order
 * in resultlist. Missing or empty keys, and keys whose string form is "null", keep their defaults.
 * Any value of the wrong shape throws JSONException and aborts the parse.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonNews {

	public NewsStadus status;
	/**
	 * Lives on the outer class, not inside a result object. It stays empty, never null, when
	 * result is absent or null.
	 */
	public List<NewsData> resultlist=new ArrayList<NewsData>();

	public JsonNews(Object jsonObj) throws JSONException {
		JSONObject jsonObject=null;
		if (!TextUtils.isEmpty(jsonObj.toString())) {
			// Only toString() of the argument is used. Empty text becomes an empty object, leaving
			// status null and the list empty.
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
			// status is parsed again from its string form, so a non-object value throws.
			status = new NewsStadus(new JSONObject(jsonObject.getString("status")));
		}

		/**
		 * result
		 */
		if (jsonObject.has("result")
				&& !TextUtils.isEmpty(jsonObject.getString("result"))
				&& !jsonObject.getString("result").equals("null")) {
			// Here result must be a JSON array. A result object, as other replies use, makes
			// getJSONArray throw.
			JSONArray jArray=jsonObject.getJSONArray("result");
			for (int i=0;i<jArray.length();i++) {
				// Every element must be an object; one bad element throws and drops the items read
				// before it.
				NewsData newsData=new NewsData(jArray.getJSONObject(i));
				resultlist.add(newsData);
			}
		}

	}

	/**
	 * status对象
     */
	public static  class NewsStadus {
		public String message = "";
		public int success=0;

		public NewsStadus(JSONObject jsonObj) throws JSONException {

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
	public static class NewsData {

		public String topic = "";
		public String icon = "";
		public String subject = "";
		public String content = "";
		public String language = "";
		public String news_exchange = "";
		public String publication_date = "";
		public String resource = "";
		/**
		 * id and sort are read with getInt, so numeric text such as "7" works, 7.9 becomes 7, and
		 * non-numeric text throws.
		 */
		public int id=0;
		public int sort=0;

		public NewsData(JSONObject jsonObj) throws JSONException {
			/**
			 * topic
			 */
			if (jsonObj.has("topic")
					&& !TextUtils.isEmpty(jsonObj.getString("topic"))
					&& !jsonObj.getString("topic").equals("null")) {
				// Each text field keeps "" when its key is absent or null, so it never holds the
				// literal text "null".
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
