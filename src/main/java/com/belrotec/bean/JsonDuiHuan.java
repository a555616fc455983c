/*
 * Parses a response that carries a status block and a result block holding a single rate, kept as
 * text. Missing, empty or null values leave status and result null and rate as empty text. Invalid
 * JSON throws JSONException.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDuiHuan {

    public AccBalanceStadus status;
    public AccBalanceData result;

    /**
     * Both blocks are read back as text and parsed again, so a result that is not an object throws
     * JSONException.
     */
    public JsonDuiHuan(Object content) throws JSONException {

        JSONObject jsonObject;
        if (!TextUtils.isEmpty(content.toString())) {
            jsonObject = new JSONObject(content.toString());
        } else {
            jsonObject = new JSONObject();
        }

        if (jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status")) && !jsonObject.getString("status").equals("null")) {
            status = new AccBalanceStadus(new JSONObject(jsonObject.getString("status")));
        }

        if (jsonObject.has("result") && !TextUtils.isEmpty(jsonObject.getString("result")) && !jsonObject.getString("result").equals("null")) {
            result = new AccBalanceData(new JSONObject(jsonObject.getString("result")));
        }

    }


    public static class AccBalanceData {
        public String rate;

        /**
         * rate is copied as text, so a numeric 0.5 becomes "0.5" and no rounding happens here.
         */
        public AccBalanceData(JSONObject jsonObject) throws JSONException {
            rate = "";
            if (jsonObject.has("rate") && !TextUtils.isEmpty(jsonObject.getString("rate")) && !jsonObject.getString("rate").equals("null")) {
                rate = jsonObject.getString("rate");
            }

        }
    }


    public static class AccBalanceStadus {
        public String message;
        public int success;

        /**
         * A message of JSON null stays empty, because getString returns "null" and the guard
         * rejects it.
         */
        public AccBalanceStadus(JSONObject jsonObject) throws JSONException {
            message = "";
            success = 0;

            if (jsonObject.has("success") && !TextUtils.isEmpty(jsonObject.getString("success")) && !jsonObject.getString("success").equals("null")) {
                success = jsonObject.getInt("success");
            }
            if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message")) && !jsonObject.getString("message").equals("null")) {
                message = jsonObject.getString("message");
            }

        }
    }
}
