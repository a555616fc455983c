/*
 * Parses a notice-detail reply in which status is an object {success,message} and result is a bare
 * array. Each element becomes a NoticeDetailData in resultlist, in array order. Every key is
 * optional: if it is missing or empty, or its string form is "null", the field keeps its default,
 * so status may stay null and the list empty. A wrong-shaped value throws JSONException and aborts
 * the parse.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonNoticeDetail {

	public NoticeDetailStadus status;
	/**
	 * Filled directly from the result array, and empty rather than null when result is missing.
	 */
	public List<NoticeDetailData> resultlist=new ArrayList<NoticeDetailData>();

	public JsonNoticeDetail(Object jsonObj) throws JSONException {
		JSONObject jsonObject=null;
		if (!TextUtils.isEmpty(jsonObj.toString())) {
			// Only toString() of the argument is used. Empty text is treated as an empty object,
			// so nothing is filled in.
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
			// status is parsed again from its string form, so it must be an object or valid object
			// text.
			status = new NoticeDetailStadus(new JSONObject(jsonObject.getString("status")));
		}

		/**
		 * result
		 */
		if (jsonObject.has("result")
				&& !TextUtils.isEmpty(jsonObject.getString("result"))
				&& !jsonObject.getString("result").equals("null")) {
			// Expects result to be an array. A result object with a data key, as in the notice
			// list reply, makes getJSONArray throw.
			JSONArray jArray=jsonObject.getJSONArray("result");
			for (int i=0;i<jArray.length();i++) {
				// One element that is not an object throws and discards the whole list.
				NoticeDetailData detailData=new NoticeDetailData(jArray.getJSONObject(i));
				resultlist.add(detailData);
			}
		}

	}

	/**
	 * status对象
     */
	public static  class NoticeDetailStadus {
		public String message = "";
		public int success=0;

		public NoticeDetailStadus(JSONObject jsonObj) throws JSONException {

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
	public static class NoticeDetailData {

		/**
		 * id
		 */
		public String id = "";
		public String topic = "";
		public String subject = "";
		public String publication_date = "";
		public String content = "";

		public NoticeDetailData(JSONObject jsonObj) throws JSONException {
			/**
			 * id
			 */
			if (jsonObj.has("id")
					&& !TextUtils.isEmpty(jsonObj.getString("id"))
					&& !jsonObj.getString("id").equals("null")) {
				// Unlike the notice list, id is kept as text here, so a numeric 42 in the reply
				// becomes "42" and no numeric check is made.
				id= jsonObj.getString("id");
			}
			/**
			 * topic
			 */
			if (jsonObj.has("topic")
					&& !TextUtils.isEmpty(jsonObj.getString("topic"))
					&& !jsonObj.getString("topic").equals("null")) {
				topic = jsonObj.getString("topic");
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
			 * publication_date
			 */
			if (jsonObj.has("publication_date")
					&& !TextUtils.isEmpty(jsonObj.getString("publication_date"))
					&& !jsonObj.getString("publication_date").equals("null")) {
				publication_date = jsonObj.getString("publication_date");
			}
			/**
			 * content
			 */
			if (jsonObj.has("content")
					&& !TextUtils.isEmpty(jsonObj.getString("content"))
					&& !jsonObj.getString("content").equals("null")) {
				// Each field below id uses the same guard, so a JSON null leaves "" in place.
				content = jsonObj.getString("content");
			}

		}
	}

}
