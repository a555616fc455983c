/*
 * Parses a response whose status object carries a success code and message and whose result object
 * holds a data array of activity records. The outer constructor parses the status and result text
 * again as JSON objects and hands them to BeatActStadus and BeatActDataList. Each data element
 * becomes a BeatActData, whose imgList holds one ImgUrl per element of its own imgList array.
 * Every field starts at a default, and a key that is missing, empty, JSON null or the string
 * "null" leaves that default in place, so callers see "" or 0 instead of absent values.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBeatAct {

	/**
	 * Stays null when the response has no usable status, so callers must check it before reading
	 * success or message.
	 */
	public BeatActStadus status;
	/**
	 * Stays null when result is missing or unusable; when present, its list may still be empty if
	 * result has no usable data array.
	 */
	public BeatActDataList result;

	/**
	 * One image entry of an activity: each string stays "" unless the entry holds a usable value
	 * for that key.
	 */
	public static class ImgUrl {
		public String act_id = "";
		public String img_url = "";
		public String thumbnail_url = "";

		public ImgUrl(JSONObject json) throws JSONException {
			if (json.has("act_id")
					&& !TextUtils.isEmpty(json.getString("act_id"))
					&& !json.getString("act_id").equals("null")) {
				this.act_id = json.getString("act_id");
			}
			if (json.has("img_url")
					&& !TextUtils.isEmpty(json.getString("img_url"))
					&& !json.getString("img_url").equals("null")) {
				this.img_url = json.getString("img_url");
			}
			if (json.has("thumbnail_url")
					&& !TextUtils.isEmpty(json.getString("thumbnail_url"))
					&& !json.getString("thumbnail_url").equals("null")) {
				this.thumbnail_url = json.getString("thumbnail_url");
			}

		}
	}

	public static class BeatActData {
		public String act_id = "";
		public String zh_act_name = "";
		public String en_act_name = "";
		public String jp_act_name = "";
		public String zh_act_description = "";
		public String en_act_description = "";
		public String jp_act_description = "";
		public String act_num = "";
		public String join_asset = "";
		public String join_charge = "";
		public String gift_asset = "";
		public String gift_number = "";
		public String gift_store = "";
		public String single_least = "";
		public String limit_num = "";
		public String start_time = "";
		public String end_time = "";
		/**
		 * status and display are read with getInt, so a value such as "2" is parsed to 2, while a
		 * non-numeric string throws JSONException and aborts the whole record.
		 */
		public int status = 0;
		public int display = 0;
		public String img_url = "";
		public String thumbnail_url = "";
		/**
		 * Filled in the order of the imgList array; stays empty when that key is unusable.
		 */
		public List<ImgUrl> imgList = new ArrayList<ImgUrl>();
		/** 列表页签：0 预热中，1 进行中，2 已结束（BeatNewListAct 归类时填写） */
		public int which = 0;

		/**
		 * Copies each known key with the same guard: has, non-empty text and not the text "null".
		 * For example {"act_id":"7","limit_num":"null"} sets act_id to "7" and leaves limit_num at
		 * "".
		 */
		public BeatActData(JSONObject json) throws JSONException {
			if (json.has("status")
					&& !TextUtils.isEmpty(json.getString("status"))
					&& !json.getString("status").equals("null")) {
				this.status = json.getInt("status");
			}
			if (json.has("display")
					&& !TextUtils.isEmpty(json.getString("display"))
					&& !json.getString("display").equals("null")) {
				this.display = json.getInt("display");
			}
			if (json.has("act_id")
					&& !TextUtils.isEmpty(json.getString("act_id"))
					&& !json.getString("act_id").equals("null")) {
				this.act_id = json.getString("act_id");
			}
			if (json.has("zh_act_name")
					&& !TextUtils.isEmpty(json.getString("zh_act_name"))
					&& !json.getString("zh_act_name").equals("null")) {
				this.zh_act_name = json.getString("zh_act_name");
			}
			if (json.has("en_act_name")
					&& !TextUtils.isEmpty(json.getString("en_act_name"))
					&& !json.getString("en_act_name").equals("null")) {
				this.en_act_name = json.getString("en_act_name");
			}
			if (json.has("jp_act_name")
					&& !TextUtils.isEmpty(json.getString("jp_act_name"))
					&& !json.getString("jp_act_name").equals("null")) {
				this.jp_act_name = json.getString("jp_act_name");
			}
			if (json.has("zh_act_description")
					&& !TextUtils.isEmpty(json.getString("zh_act_description"))
					&& !json.getString("zh_act_description").equals("null")) {
				this.zh_act_description = json.getString("zh_act_description");
			}
			if (json.has("en_act_description")
					&& !TextUtils.isEmpty(json.getString("en_act_description"))
					&& !json.getString("en_act_description").equals("null")) {
				this.en_act_description = json.getString("en_act_description");
			}
			if (json.has("jp_act_description")
					&& !TextUtils.isEmpty(json.getString("jp_act_description"))
					&& !json.getString("jp_act_description").equals("null")) {
				this.jp_act_description = json.getString("jp_act_description");
			}
			if (json.has("jp_act_description")
					&& !TextUtils.isEmpty(json.getString("jp_act_description"))
					&& !json.getString("jp_act_description").equals("null")) {
				this.jp_act_description = json.getString("jp_act_description");
			}
			if (json.has("act_num")
					&& !TextUtils.isEmpty(json.getString("act_num"))
					&& !json.getString("act_num").equals("null")) {
				this.act_num = json.getString("act_num");
			}
			if (json.has("join_asset")
					&& !TextUtils.isEmpty(json.getString("join_asset"))
					&& !json.getString("join_asset").equals("null")) {
				this.join_asset = json.getString("join_asset");
			}
			if (json.has("join_charge")
					&& !TextUtils.isEmpty(json.getString("join_charge"))
					&& !json.getString("join_charge").equals("null")) {
				this.join_charge = json.getString("join_charge");
			}
			if (json.has("gift_asset")
					&& !TextUtils.isEmpty(json.getString("gift_asset"))
					&& !json.getString("gift_asset").equals("null")) {
				this.gift_asset = json.getString("gift_asset");
			}
			if (json.has("gift_number")
					&& !TextUtils.isEmpty(json.getString("gift_number"))
					&& !json.getString("gift_number").equals("null")) {
				this.gift_number = json.getString("gift_number");
			}
			if (json.has("gift_store")
					&& !TextUtils.isEmpty(json.getString("gift_store"))
					&& !json.getString("gift_store").equals("null")) {
				this.gift_store = json.getString("gift_store");
			}
			if (json.has("single_least")
					&& !TextUtils.isEmpty(json.getString("single_least"))
					&& !json.getString("single_least").equals("null")) {
				this.single_least = json.getString("single_least");
			}
			if (json.has("limit_num")
					&& !TextUtils.isEmpty(json.getString("limit_num"))
					&& !json.getString("limit_num").equals("null")) {
				this.limit_num = json.getString("limit_num");
			}
			if (json.has("start_time")
					&& !TextUtils.isEmpty(json.getString("start_time"))
					&& !json.getString("start_time").equals("null")) {
				this.start_time = json.getString("start_time");
			}
			if (json.has("end_time")
					&& !TextUtils.isEmpty(json.getString("end_time"))
					&& !json.getString("end_time").equals("null")) {
				this.end_time = json.getString("end_time");
			}
			if (json.has("img_url")
					&& !TextUtils.isEmpty(json.getString("img_url"))
					&& !json.getString("img_url").equals("null")) {
				this.img_url = json.getString("img_url");
			}
			if (json.has("thumbnail_url")
					&& !TextUtils.isEmpty(json.getString("thumbnail_url"))
					&& !json.getString("thumbnail_url").equals("null")) {
				this.thumbnail_url = json.getString("thumbnail_url");
			}
			// The guard looks at the array's text, so an empty array "[]" still passes and simply
			// adds nothing.
			if (json.has("imgList")
					&& !TextUtils.isEmpty(json.getString("imgList"))
					&& !json.getString("imgList").equals("null")) {
				// getJSONArray throws JSONException if imgList holds a non-array such as a string,
				// and getJSONObject throws for any element that is not an object.
				JSONArray array = json.getJSONArray("imgList");
				for (int i = 0; i < array.length(); i++) {
					imgList.add(new ImgUrl(array.getJSONObject(i)));
				}
			}
		}
	}

	/**
	 * Wraps the result object: only its data key is read, and records keep the array's order.
	 */
	public static class BeatActDataList {

		public List<BeatActData> list = new ArrayList<BeatActData>();

		/**
		 * Declared to throw Exception, so callers must catch more broadly than JSONException.
		 */
		public BeatActDataList(JSONObject json) throws Exception {
			if (json.has("data")
					&& !TextUtils.isEmpty(json.getString("data"))
					&& !json.getString("data").equals("null")) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					list.add(new BeatActData(array.getJSONObject(i)));
				}
			}
		}
	}

	/**
	 * Same status parsing as the other response beans: success defaults to 0 and message to ""
	 * when the keys are unusable.
	 */
	public static class BeatActStadus {
		public int success = 0;
		public String message = "";

		public BeatActStadus(JSONObject json) throws JSONException {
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

	/**
	 * obj must be non-null, since its toString is called; an empty text yields an empty JSONObject
	 * so both status and result stay null. Any other text that is not a JSON object makes the
	 * JSONObject constructor throw.
	 */
	public JsonBeatAct(Object obj) throws Exception {
		JSONObject json = null;
		if (!TextUtils.isEmpty(obj.toString())) {
			json = new JSONObject(obj.toString());
		} else {
			json = new JSONObject();
		}
		// status is fetched as text and parsed again, so it must itself be a JSON object; a plain
		// string value such as "ok" passes the guard and then throws JSONException.
		if (json.has("status") && !TextUtils.isEmpty(json.getString("status"))
				&& !json.getString("status").equals("null")) {
			this.status = new BeatActStadus(new JSONObject(
					json.getString("status")));
		}
		// result is parsed again the same way, so a result that is an array rather than an object
		// throws here.
		if (json.has("result") && !TextUtils.isEmpty(json.getString("result"))
				&& !json.getString("result").equals("null")) {
			this.result = new BeatActDataList(new JSONObject(
					json.getString("result")));
		}
	}

}
