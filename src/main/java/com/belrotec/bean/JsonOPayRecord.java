/*
 * Parses a payment-record list response into a status block and a list of record rows. The
 * constructor builds OPayRecordStadus by parsing the text of "status" again, and builds OPayRecord
 * from "result". OPayRecord walks the "data" array and makes one OPayRecordData for each element.
 * A field whose key is missing, empty or the text "null" keeps its initializer value. A
 * JSONException from bad text or a non-numeric integer field propagates, so the caller gets no
 * partial object.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonOPayRecord {

    public OPayRecordStadus status;
    public OPayRecord result;

    /**
     * With empty input no key exists, so status and result are both left null.
     */
    public JsonOPayRecord(Object jsonstr) throws JSONException {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        // A JSON null value comes back from getString as the text "null". That is why that text is
        // excluded along with missing and empty values.
        if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
            this.status = new OPayRecordStadus(new JSONObject(jsondata.getString("status")));
        }
        if (jsondata.has("result") && !TextUtils.isEmpty(jsondata.getString("result")) && !jsondata.getString("result").equals("null")) {
            this.result = new OPayRecord(jsondata.getJSONObject("result"));
        }
    }

    // 状态
    public static class OPayRecordStadus {
        public String message = "";
        public int success = 0;

        public OPayRecordStadus(JSONObject jsondata) throws JSONException {
            if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
                this.success = jsondata.getInt("success");
            }
            if (jsondata.has("message") && !TextUtils.isEmpty(jsondata.getString("message")) && !jsondata.getString("message").equals("null")) {
                this.message = jsondata.getString("message");
            }
        }
    }

    // 结果
    public static class OPayRecord {
        /**
         * Stays an empty list when "data" is missing, empty, "null" or an empty array.
         */
        public List<OPayRecordData> resultlist = new ArrayList<OPayRecordData>();

        public OPayRecord(JSONObject jsondata) throws JSONException {
            if (jsondata.has("data") && !TextUtils.isEmpty(jsondata.getString("data")) && !jsondata.getString("data").equals("null")) {
                // getJSONArray throws if "data" holds a value that is not an array, such as a
                // plain string, and the parse ends.
                JSONArray rows = jsondata.getJSONArray("data");
                for (int i = 0; i < rows.length(); i++) {
                    resultlist.add(new OPayRecordData(rows.getJSONObject(i)));
                }
            }
        }

    }

    // 数据
    public static class OPayRecordData {
        /**
         * Text fields default to "" and the integer fields to the values below whenever their key
         * fails the guard.
         */
        public String id = "";
        public String user_id = "";
        public String order_no = "";
        public String pay_name = "";
        public String pay_account = "";
        public String pay_amount = "";
        public String remark = "";
        public String create_time = "";
        public int pay_type = 0;
        /**
         * Defaults to 5, not 0, when "status" is absent. A row like {"id":"3"} therefore ends with
         * pay_type 0 and status 5.
         */
        public int status = 5;

        /**
         * Each key is read on its own, so the order of the checks does not change the result.
         * pay_amount is kept as text: a numeric amount 12.50 comes back as "12.5", while a quoted
         * amount is kept exactly.
         */
        public OPayRecordData(JSONObject jsondata) throws JSONException {
            if (jsondata.has("create_time") && !TextUtils.isEmpty(jsondata.getString("create_time")) && !jsondata.getString("create_time").equals("null")) {
                this.create_time = jsondata.getString("create_time");
            }
            if (jsondata.has("remark") && !TextUtils.isEmpty(jsondata.getString("remark")) && !jsondata.getString("remark").equals("null")) {
                this.remark = jsondata.getString("remark");
            }
            if (jsondata.has("id") && !TextUtils.isEmpty(jsondata.getString("id")) && !jsondata.getString("id").equals("null")) {
                this.id = jsondata.getString("id");
            }
            if (jsondata.has("user_id") && !TextUtils.isEmpty(jsondata.getString("user_id")) && !jsondata.getString("user_id").equals("null")) {
                this.user_id = jsondata.getString("user_id");
            }
            if (jsondata.has("order_no") && !TextUtils.isEmpty(jsondata.getString("order_no")) && !jsondata.getString("order_no").equals("null")) {
                this.order_no = jsondata.getString("order_no");
            }
            if (jsondata.has("pay_name") && !TextUtils.isEmpty(jsondata.getString("pay_name")) && !jsondata.getString("pay_name").equals("null")) {
                this.pay_name = jsondata.getString("pay_name");
            }
            if (jsondata.has("pay_account") && !TextUtils.isEmpty(jsondata.getString("pay_account")) && !jsondata.getString("pay_account").equals("null")) {
                this.pay_account = jsondata.getString("pay_account");
            }
            if (jsondata.has("pay_amount") && !TextUtils.isEmpty(jsondata.getString("pay_amount")) && !jsondata.getString("pay_amount").equals("null")) {
                this.pay_amount = jsondata.getString("pay_amount");
            }
            if (jsondata.has("pay_type") && !TextUtils.isEmpty(jsondata.getString("pay_type")) && !jsondata.getString("pay_type").equals("null")) {
                // pay_type and status use getInt, which also takes numeric strings like "2". A
                // non-numeric value throws JSONException.
                this.pay_type = jsondata.getInt("pay_type");
            }
            if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
                this.status = jsondata.getInt("status");
            }
        }
    }


}
