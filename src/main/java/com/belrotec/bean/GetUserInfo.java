/*
 * Turns the text of a JSON response into plain public fields: a status block with an int success
 * code and a message, and a result block with one user record of string, int and boolean values.
 * The outer constructor builds the JSONObject and hands the "status" and "result" members to the
 * nested classes. Each nested class copies its keys one by one into fields that already hold
 * defaults. A missing key, an empty string or a JSON null leaves the default in place, while a
 * value of the wrong type throws JSONException out of the whole parse.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo {
	/**
	 * response must be non-null, since toString is called on it, and its text must be a JSON
	 * object or empty. Example:
	 * {"status":{"success":1,"message":"ok"},"result":{"nick_name":null}} gives status.success 1,
	 * status.message "ok" and data.nick_name left as "", because getString turns JSON null into
	 * the text "null".
	 */
	public GetUserInfo(Object response) throws JSONException {
		JSONObject json;
		// An empty response yields an empty object, so neither branch below runs and both status
		// and data stay null; callers must check for null before reading them.
		if (!TextUtils.isEmpty(response.toString())) {
			json = new JSONObject(response.toString());
		} else {
			json = new JSONObject();
		}
		// getString renders a nested object as its JSON text, which is why status is read as a
		// string and parsed again below; a plain string such as "ok" would make that second parse
		// throw.
		if ((json.has("status"))
				&& (!TextUtils.isEmpty(json.getString("status")))
				&& (!json.getString("status").equals("null"))) {
			this.status = new UserInfoStadus(new JSONObject(
					json.getString("status")));
		}
		if ((json.has("result"))
				&& (!TextUtils.isEmpty(json.getString("result")))
				&& (!json.getString("result").equals("null"))) {
			// Unlike status, result is fetched with getJSONObject, which throws if the value is
			// present but not an object, for example a bare number.
			this.data = new UserInfoData(
					json.getJSONObject("result"));
		}
	}
	
	
	public UserInfoStadus status;
	public UserInfoData data;
	/**
	 * Holds the response outcome. success keeps 0 and message keeps "" when their keys are absent,
	 * empty or null, so a success of 0 cannot tell a missing key from a real zero.
	 */
	public static class UserInfoStadus {
		public UserInfoStadus(JSONObject json) throws JSONException {
			if ((json.has("success"))
					&& (!TextUtils.isEmpty(json
							.getString("success")))
					&& (!json.getString("success").equals("null"))) {
				// getInt accepts a number or a numeric string; anything else throws JSONException
				// and abandons the whole GetUserInfo construction.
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
	 * Copies each listed key of the result object into its field in the order written. A throw on
	 * any key leaves the object unbuilt, so the earlier assignments are lost with it. Keys not
	 * listed here are ignored.
	 */
	public static class UserInfoData {
		public UserInfoData(JSONObject json) throws JSONException {
			if ((json.has("nick_name"))
					&& (!TextUtils.isEmpty(json
							.getString("nick_name")))
					&& (!json.getString("nick_name").equals("null"))) {
				this.nick_name = json.getString("nick_name");
			}
			if ((json.has("address"))
					&& (!TextUtils.isEmpty(json
							.getString("address")))
					&& (!json.getString("address").equals("null"))) {
				this.address = json.getString("address");
			}
			if ((json.has("user_exchange"))
					&& (!TextUtils.isEmpty(json
							.getString("user_exchange")))
					&& (!json.getString("user_exchange").equals(
							"null"))) {
				this.user_exchange = json
						.getString("user_exchange");
			}
			if ((json.has("is_rl"))
					&& (!TextUtils.isEmpty(json.getString("is_rl")))
					&& (!json.getString("is_rl").equals("null"))) {
				this.is_rl = json.getInt("is_rl");
			}
			if ((json.has("deposit"))
					&& (!TextUtils.isEmpty(json
							.getString("deposit")))
					&& (!json.getString("deposit").equals("null"))) {
				this.deposit = json.getInt("deposit");
			}
			if ((json.has("withdraw"))
					&& (!TextUtils.isEmpty(json
							.getString("withdraw")))
					&& (!json.getString("withdraw").equals("null"))) {
				this.withdraw = json.getInt("withdraw");
			}
			if ((json.has("recharge"))
					&& (!TextUtils.isEmpty(json
							.getString("recharge")))
					&& (!json.getString("recharge").equals("null"))) {
				this.recharge = json.getInt("recharge");
			}
			if ((json.has("draw"))
					&& (!TextUtils.isEmpty(json.getString("draw")))
					&& (!json.getString("draw").equals("null"))) {
				this.draw = json.getInt("draw");
			}
			if ((json.has("exchange"))
					&& (!TextUtils.isEmpty(json
							.getString("exchange")))
					&& (!json.getString("exchange").equals("null"))) {
				this.exchange = json.getInt("exchange");
			}
			if ((json.has("recommended"))
					&& (!TextUtils.isEmpty(json
							.getString("recommended")))
					&& (!json.getString("recommended").equals(
							"null"))) {
				this.recommended = json.getInt("recommended");
			}
			if ((json.has("user_type"))
					&& (!TextUtils.isEmpty(json
							.getString("user_type")))
					&& (!json.getString("user_type").equals(
							"null"))) {
				this.user_type = json.getInt("user_type");
			}
			if ((json.has("user_source"))
					&& (!TextUtils.isEmpty(json
							.getString("user_source")))
					&& (!json.getString("user_source").equals(
							"null"))) {
				this.user_source = json.getInt("user_source");
			}
			if ((json.has("node"))
					&& (!TextUtils.isEmpty(json.getString("node")))
					&& (!json.getString("node").equals("null"))) {
				this.node = json.getInt("node");
			}
			if ((json.has("user_id"))
					&& (!TextUtils.isEmpty(json
							.getString("user_id")))
					&& (!json.getString("user_id").equals("null"))) {
				this.user_id = json.getString("user_id");
			}
			if ((json.has("phone"))
					&& (!TextUtils
							.isEmpty(json.getString("phone")))
					&& (!json.getString("phone").equals("null"))) {
				this.phone = json.getString("phone");
			}
			if ((json.has("email"))
					&& (!TextUtils
							.isEmpty(json.getString("email")))
					&& (!json.getString("email").equals("null"))) {
				this.email = json.getString("email");
			}
			if ((json.has("blocked"))
					&& (!TextUtils.isEmpty(json
							.getString("blocked")))
					&& (!json.getString("blocked").equals("null"))) {
				this.blocked = json.getString("blocked");
			}
			if ((json.has("deleted"))
					&& (!TextUtils.isEmpty(json
							.getString("deleted")))
					&& (!json.getString("deleted").equals("null"))) {
				this.deleted = json.getString("deleted");
			}
			if ((json.has("created_at"))
					&& (!TextUtils.isEmpty(json
							.getString("created_at")))
					&& (!json.getString("created_at").equals(
							"null"))) {
				this.created_at = json.getString("created_at");
			}
			if ((json.has("vip_level"))
					&& (!TextUtils.isEmpty(json
							.getString("vip_level")))
					&& (!json.getString("vip_level").equals(
							"null"))) {
				this.vip_level = json.getString("vip_level");
			}
			if ((json.has("name"))
					&& (!TextUtils.isEmpty(json.getString("name")))
					&& (!json.getString("name").equals("null"))) {
				this.name = json.getString("name");
			}
			if ((json.has("kyc_id_type"))
					&& (!TextUtils.isEmpty(json
							.getString("kyc_id_type")))
					&& (!json.getString("kyc_id_type").equals(
							"null"))) {
				this.kyc_id_type = json.getString("kyc_id_type");
			}
			if ((json.has("kyc_level"))
					&& (!TextUtils.isEmpty(json
							.getString("kyc_level")))
					&& (!json.getString("kyc_level").equals("null"))) {
				this.kyc_level = json.getString("kyc_level");
			}
			if ((json.has("kyc_status"))
					&& (!TextUtils.isEmpty(json
							.getString("kyc_status")))
					&& (!json.getString("kyc_status").equals(
							"null"))) {
				// kyc_status is read as an int while kyc_level and kyc_id_type above are kept as
				// strings, so a textual kyc_status such as "pending" throws rather than being
				// stored.
				this.kyc_status = json.getInt("kyc_status");
			}
			if ((json.has("tpass_created_time"))
					&& (!TextUtils.isEmpty(json
							.getString("tpass_created_time")))
					&& (!json.getString("tpass_created_time")
							.equals("null"))) {
				this.tpass_created_time = json
						.getString("tpass_created_time");
			}
			if ((json.has("secret_key"))
					&& (!TextUtils.isEmpty(json
							.getString("secret_key")))
					&& (!json.getString("secret_key").equals(
							"null"))) {
				this.secret_key = json.getString("secret_key");
			}

			if ((json.has("auth"))
					&& (!TextUtils.isEmpty(json.getString("auth")))
					&& (!json.getString("auth").equals("null"))) {
				// auth is read with getBoolean, so a value it cannot read as true or false, such
				// as the number 1, throws instead of falling back to false.
				this.auth = json.getBoolean("auth");
			}
	
		}

		/**
		 * Field initialisers run before the constructor body, so these defaults are what callers
		 * see for every key the guards skip.
		 */
		public String user_id = "";
		public String phone = "";
		public String email = "";
		public String blocked = "";
		public String deleted = "";
		public String created_at = "";
		public String vip_level = "";
		public String name = "";
		public String kyc_id_type = "";
		public String kyc_level = "";
		public String tpass_created_time = "";
		public Tpass tpass;
		public String tfa = "";
		public String secret_key = "";

		public String nick_name = "";
		public String address = "";
		public String user_exchange = "";
		public int is_rl = 0;
		public int deposit = 0;
		public int withdraw = 0;
		public int recharge = 0;
		public int draw = 0;
		public int exchange = 0;
		public int recommended = 0;
		public int user_type = 0;
		public int user_source = 0;
		public int node = 0;
		/**
		 * auth is a boxed Boolean but starts as false, and the constructor assigns it only from
		 * getBoolean, so it is non-null after construction.
		 */
		public Boolean auth = false;
		public int kyc_status = 0;

	}

	/**
	 * Reads two int flags, enabled and trading, with the same guard as the other classes. Both
	 * stay 0 when absent, empty or null, and a non-numeric value throws JSONException.
	 */
	public static class Tpass {
		public Tpass(JSONObject json) throws JSONException {
			if ((json.has("enabled"))
					&& (!TextUtils.isEmpty(json
							.getString("enabled")))
					&& (!json.getString("enabled").equals("null"))) {
				this.enabled = json.getInt("enabled");
			}
			if ((json.has("trading"))
					&& (!TextUtils.isEmpty(json
							.getString("trading")))
					&& (!json.getString("trading").equals("null"))) {
				this.trading = json.getInt("trading");
			}
		}

		public int enabled = 0;
		public int trading = 0;
	}
}
