/*
 * Parses a limit query response into a status block and a UserUnusedLimitData holding four limit
 * values as text. The constructor parses "status" again from its JSON text and reads "result" as
 * an object. It stores the result in the field named data, not result. Both fields stay null for
 * empty input or a key that fails the guard, and any JSONException propagates to the caller.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUserUnusedLimit {

    public UserUnusedLimitStadus status;
    /**
     * Filled from the "result" key, not from a "data" key.
     */
    public UserUnusedLimitData data;

    public JsonUserUnusedLimit(Object jsonstr) throws JSONException {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
            this.status = new UserUnusedLimitStadus(new JSONObject(jsondata.getString("status")));
        }
        if (jsondata.has("result") && !TextUtils.isEmpty(jsondata.getString("result")) && !jsondata.getString("result").equals("null")) {
            // getJSONObject throws if "result" holds a value that is not an object, and the parse
            // ends.
            this.data = new UserUnusedLimitData(jsondata.getJSONObject("result"));
        }
    }

    // 状态
    public static class UserUnusedLimitStadus {
        public String message = "";
        public int success = 0;

        public UserUnusedLimitStadus(JSONObject jsondata) throws JSONException {
            if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
                // A numeric string such as "1" is accepted. Any other text throws.
                this.success = jsondata.getInt("success");
            }
            if (jsondata.has("message") && !TextUtils.isEmpty(jsondata.getString("message")) && !jsondata.getString("message").equals("null")) {
                this.message = jsondata.getString("message");
            }
        }
    }

    // 结果
    public static class UserUnusedLimitData {
        /**
         * All four limits are text, so a numeric 500 reads back as "500". A key that is missing,
         * empty or null leaves "".
         */
        public String minimal_limit = "";
        public String simgle_limit = "";
        public String accumulate_limit = "";
        public String surplus_limit = "";

        public UserUnusedLimitData(JSONObject jsondata) throws JSONException {
            if (jsondata.has("minimal_limit") && !TextUtils.isEmpty(jsondata.getString("minimal_limit")) && !jsondata.getString("minimal_limit").equals("null")) {
                this.minimal_limit = jsondata.getString("minimal_limit");
            }
            // The key must appear in the response spelled exactly "simgle_limit". A key spelled
            // any other way leaves the field "".
            if (jsondata.has("simgle_limit") && !TextUtils.isEmpty(jsondata.getString("simgle_limit")) && !jsondata.getString("simgle_limit").equals("null")) {
                this.simgle_limit = jsondata.getString("simgle_limit");
            }
            if (jsondata.has("accumulate_limit") && !TextUtils.isEmpty(jsondata.getString("accumulate_limit")) && !jsondata.getString("accumulate_limit").equals("null")) {
                this.accumulate_limit = jsondata.getString("accumulate_limit");
            }
            if (jsondata.has("surplus_limit") && !TextUtils.isEmpty(jsondata.getString("surplus_limit")) && !jsondata.getString("surplus_limit").equals("null")) {
                this.surplus_limit = jsondata.getString("surplus_limit");
            }
        }
    }


}
