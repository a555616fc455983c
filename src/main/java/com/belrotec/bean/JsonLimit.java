/*
 * Parses a JSON reply holding a status object and a limits object into AccBalanceStadus and
 * AccBalanceData. Keys are copied only when they are present, non-empty and not the text null.
 * Empty input text leaves status and result null.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLimit {
    public AccBalanceStadus status;
    /**
     * Null unless the reply has a usable result key.
     */
    public AccBalanceData result;

    public JsonLimit(Object obj) throws JSONException {
        JSONObject object;
        if (!TextUtils.isEmpty(obj.toString())) {
            object = new JSONObject(obj.toString());
        } else {
            object = new JSONObject();
        }

        if ((object.has("status")) && (!TextUtils.isEmpty(object.getString("status"))) && (!object.getString("status").equals("null"))) {
            this.status = new AccBalanceStadus(new JSONObject(object.getString("status")));
        }

        if ((object.has("result")) && (!TextUtils.isEmpty(object.getString("result"))) && (!object.getString("result").equals("null"))) {
            // result is re-parsed from its string form, as status is, so it may be a nested object
            // or a string of object JSON rather than requiring getJSONObject.
            this.result = new AccBalanceData(new JSONObject(object.getString("result")));
        }
    }

    public static class AccBalanceStadus {
        public int success = 0;
        public String message = "";

        public AccBalanceStadus(JSONObject obj) throws JSONException {
            if ((obj.has("success")) && (!TextUtils.isEmpty(obj.getString("success"))) && (!obj.getString("success").equals("null"))) {
                this.success = obj.getInt("success");
            }
            if ((obj.has("message")) && (!TextUtils.isEmpty(obj.getString("message"))) && (!obj.getString("message").equals("null"))) {
                this.message = obj.getString("message");
            }
        }
    }

    /**
     * Maps the snake_case keys minimal_limit, simgle_limit and surplus_limit onto camelCase
     * fields. A key renamed on either side leaves its field empty without any error.
     */
    public static class AccBalanceData {
        /**
         * Limits stay strings, so a value like 0.5 keeps its decimal text; missing ones stay
         * empty, not 0.
         */
        public String minimalLimit = "";
        public String simgleLimit = "";
        public String surplusLimit = "";

        public AccBalanceData(JSONObject obj) throws JSONException {
            if ((obj.has("minimal_limit")) && (!TextUtils.isEmpty(obj.getString("minimal_limit"))) && (!obj.getString("minimal_limit").equals("null"))) {
                this.minimalLimit = obj.getString("minimal_limit");
            }
            if ((obj.has("simgle_limit")) && (!TextUtils.isEmpty(obj.getString("simgle_limit"))) && (!obj.getString("simgle_limit").equals("null"))) {
                this.simgleLimit = obj.getString("simgle_limit");
            }
            if ((obj.has("surplus_limit")) && (!TextUtils.isEmpty(obj.getString("surplus_limit"))) && (!obj.getString("surplus_limit").equals("null"))) {
                this.surplusLimit = obj.getString("surplus_limit");
            }
        }
    }
}
