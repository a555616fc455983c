/*
 * Parses a version-check JSON response into a status part and a result part describing a release:
 * a download URL, names, platform, text content and a force flag. The constructor reads the
 * response's toString() text and passes each part, reparsed from its JSON text, to its nested
 * class. A part that is missing, empty or "null" leaves status or mdata null. Inside each part,
 * absent keys keep defaults of "" or 0.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersonBean {

	public VersonStadus status;
	public VersonData mdata;

	public VersonBean(Object jsonObject) throws JSONException {
		JSONObject jsonObj;
		if (!TextUtils.isEmpty(jsonObject.toString())) {
			jsonObj = new JSONObject(jsonObject.toString());
		} else {
			jsonObj = new JSONObject();
		}
		if (jsonObj.has("status")
				&& !TextUtils.isEmpty(jsonObj.getString("status"))
				&& !jsonObj.getString("status").equals("null")) {
			status = new VersonStadus(
					new JSONObject(jsonObj.getString("status")));
		}
		if (jsonObj.has("result")
				&& !TextUtils.isEmpty(jsonObj.getString("result"))
				&& !jsonObj.getString("result").equals("null")) {
			// VersonData is an inner, non-static class, so it is built here, where this VersonBean
			// is the enclosing instance. Building it anywhere else needs an outer instance.
			mdata = new VersonData(
					new JSONObject(jsonObj.getString("result")));
		}

	}

	public static class VersonStadus {
		public String message;
		public int success;

		public VersonStadus(JSONObject jsonObj) throws JSONException {
			message = "";
			success = 0;
			if (jsonObj.has("success")
					&& !TextUtils.isEmpty(jsonObj.getString("success"))
					&& !jsonObj.getString("success").equals("null")) {
				success = jsonObj.getInt("success");
			}
			if (jsonObj.has("message")
					&& !TextUtils.isEmpty(jsonObj.getString("message"))
					&& !jsonObj.getString("message").equals("null")) {
				message = jsonObj.getString("message");
			}
		}
	}

	public class VersonData {

		public String download_url;
		public String version_name;
		public String release_name;
		public String platform;
		public String content;
		public int force;

		/**
		 * The strings keep the server's text as it is; nothing in this class checks the URL or
		 * compares versions.
		 */
		public VersonData(JSONObject jsonObj) throws JSONException {
			download_url = "";
			version_name = "";
			release_name = "";
			platform = "";
			content = "";
			force = 0;
			if (jsonObj.has("download_url")
					&& !TextUtils.isEmpty(jsonObj.getString("download_url"))
					&& !jsonObj.getString("download_url").equals("null")) {
				download_url = jsonObj.getString("download_url");
			}
			if (jsonObj.has("version_name")
					&& !TextUtils.isEmpty(jsonObj.getString("version_name"))
					&& !jsonObj.getString("version_name").equals("null")) {
				version_name = jsonObj.getString("version_name");
			}
			if (jsonObj.has("release_name")
					&& !TextUtils.isEmpty(jsonObj.getString("release_name"))
					&& !jsonObj.getString("release_name").equals("null")) {
				release_name = jsonObj.getString("release_name");
			}
			if (jsonObj.has("platform")
					&& !TextUtils.isEmpty(jsonObj.getString("platform"))
					&& !jsonObj.getString("platform").equals("null")) {
				platform = jsonObj.getString("platform");
			}
			if (jsonObj.has("content")
					&& !TextUtils.isEmpty(jsonObj.getString("content"))
					&& !jsonObj.getString("content").equals("null")) {
				content = jsonObj.getString("content");
			}
			if (jsonObj.has("force")
					&& !TextUtils.isEmpty(jsonObj.getString("force"))
					&& !jsonObj.getString("force").equals("null")) {
				// force, like success, is read with getInt, so numeric text such as "1" is
				// accepted. Any other text throws JSONException and fails the whole parse.
				force = jsonObj.getInt("force");
			}

		}
	}
}
