/*
 * Parses a JSON response into a status block and a settings block holding up to two nested
 * records: an image URL under "alipay" and bank details under "bank". Each level takes the JSON
 * text of its member, parses it again as an object and passes it down. The same present,
 * non-empty, not-null guard is applied to every key. A skipped nested member leaves its field
 * null, while a skipped leaf key leaves an empty string.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAccSetting {
	public JsonAccSetting(Object response) throws JSONException {
		JSONObject json;
		// response must be non-null because toString is called on it; an empty string gives an
		// empty object and leaves status and result null.
		if (!TextUtils.isEmpty(response.toString())) {
			json = new JSONObject(response.toString());
		} else {
			json = new JSONObject();
		}
		if ((json.has("status"))
				&& (!TextUtils.isEmpty(json.getString("status")))
				&& (!json.getString("status").equals("null"))) {
			this.status = new AccSettingStadus(new JSONObject(
					json.getString("status")));
		}
		if ((json.has("result"))
				&& (!TextUtils.isEmpty(json.getString("result")))
				&& (!json.getString("result").equals("null"))) {
			this.result = new AccSettingData(
					new JSONObject(json.getString("result")));
		}
	}
	
	
	public AccSettingStadus status;
	public AccSettingData result;
	public static class AccSettingStadus {
		public AccSettingStadus(JSONObject json) throws JSONException {
			if ((json.has("success"))
					&& (!TextUtils.isEmpty(json
							.getString("success")))
					&& (!json.getString("success").equals("null"))) {
				this.success = json.getInt("success");
			}
			if ((json.has("message"))
					&& (!TextUtils.isEmpty(json
							.getString("message")))
					&& (!json.getString("message").equals("null"))) {
				this.message = json.getString("message");
			}
		}

		public String message = "";
		public int success = 0;
	}

	/**
	 * ALiPay and bank may each be null after construction, independently, so callers check each
	 * before use; for example {"bank":{"code":"X"}} fills bank.code and leaves ALiPay null.
	 */
	public static class AccSettingData {
		public AccSettingData(JSONObject json) throws JSONException {
			if ((json.has("alipay"))
					&& (!TextUtils.isEmpty(json
							.getString("alipay")))
					&& (!json.getString("alipay").equals("null"))) {
				// The JSON key is lower-case alipay while the field is ALiPay; a mismatch between
				// the key here and the server's key raises no error and just leaves the field
				// null.
				this.ALiPay = new AccSettingAlipay(new JSONObject(
						json.getString("alipay")));
			}

			if ((json.has("bank"))
					&& (!TextUtils.isEmpty(json.getString("bank")))
					&& (!json.getString("bank").equals("null"))) {
				this.bank = new AccSettingBank(new JSONObject(json
						.getString("bank")));
			}
		}

		public AccSettingAlipay ALiPay;

		public AccSettingBank bank;
	}

	public static class AccSettingBank {
		public AccSettingBank(JSONObject json) throws JSONException {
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
			if ((json.has("sub_name"))
					&& (!TextUtils.isEmpty(json
							.getString("sub_name")))
					&& (!json.getString("sub_name").equals("null"))) {
				this.sub_name = json.getString("sub_name");
			}
			// A value that is not a string, such as a number, is still accepted here because
			// getString converts it to text.
			if ((json.has("account_name"))
					&& (!TextUtils.isEmpty(json
							.getString("account_name")))
					&& (!json.getString("account_name")
							.equals("null"))) {
				this.account_name = json.getString("account_name");
			}
			if ((json.has("logo"))
					&& (!TextUtils.isEmpty(json.getString("logo")))
					&& (!json.getString("logo").equals("null"))) {
				this.logo = json.getString("logo");
			}

		}

		public String code = "";
		public String name = "";
		public String sub_name = "";
		public String account_name = "";
		public String logo = "";
	}

	public static class AccSettingAlipay {
		public AccSettingAlipay(JSONObject json) throws JSONException {
			if ((json.has("img_url"))
					&& (!TextUtils.isEmpty(json
							.getString("img_url")))
					&& (!json.getString("img_url").equals("null"))) {
				this.img_url = json.getString("img_url");
			}
		}

		public String img_url = "";
	}
}
