/*
 * Parses a payment response into a status block and an AccBalanceData that carries redirect,
 * orderNo and amount. Both "status" and "result" are read as text and parsed again into their own
 * JSONObject, so each must hold an object. Empty input leaves both fields null. Keys that are
 * missing, empty or the text "null" keep their "" or 0 defaults, and any JSONException propagates
 * to the caller.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPay {

    public AccBalanceStadus status;
    public AccBalanceData result;

    public JsonPay(Object jsonstr) throws JSONException {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
            this.status = new AccBalanceStadus(new JSONObject(jsondata.getString("status")));
        }
        if (jsondata.has("result") && !TextUtils.isEmpty(jsondata.getString("result")) && !jsondata.getString("result").equals("null")) {
            // getString gives the nested object's JSON text. If "result" held a plain string
            // instead, parsing it here throws JSONException.
            this.result = new AccBalanceData(new JSONObject(jsondata
                    .getString("result")));
        }
    }


    // 状态
    public static class AccBalanceStadus {
        public String message = "";
        public int success = 0;

        public AccBalanceStadus(JSONObject jsondata) throws JSONException {
            if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
                // getInt accepts a numeric string like "1". Any other text ends the parse.
                this.success = jsondata.getInt("success");
            }
            if (jsondata.has("message") && !TextUtils.isEmpty(jsondata.getString("message")) && !jsondata.getString("message").equals("null")) {
                this.message = jsondata.getString("message");
            }
        }
    }

    // 结果
    public static class AccBalanceData {
        public String redirect = "";
        public String orderNo = "";
        public String amount = "";

        public AccBalanceData(JSONObject jsondata) throws JSONException {
            // All three fields are kept as text, so a numeric amount 5 reads back as "5".
            if (jsondata.has("redirect") && !TextUtils.isEmpty(jsondata.getString("redirect")) && !jsondata.getString("redirect").equals("null")) {
                this.redirect = jsondata.getString("redirect");
            }
            if (jsondata.has("orderNo") && !TextUtils.isEmpty(jsondata.getString("orderNo")) && !jsondata.getString("orderNo").equals("null")) {
                this.orderNo = jsondata.getString("orderNo");
            }
            if (jsondata.has("amount") && !TextUtils.isEmpty(jsondata.getString("amount")) && !jsondata.getString("amount").equals("null")) {
                this.amount = jsondata.getString("amount");
            }
        }
    }


}
