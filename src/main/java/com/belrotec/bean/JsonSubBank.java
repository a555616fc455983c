/*
 * Parses a bank-branch lookup response into a status block and a list of SubBankData rows. Both
 * "status" and "result" are parsed again from their JSON text. The rows come from the result's
 * "result_list" array. Each row takes its code from the key "bank_no" and its name from
 * "branch_name". Keys that fail the presence, empty and "null" checks keep their "" defaults, and
 * any JSONException propagates.
 */
package com.belrotec.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSubBank {

    public SubBankStadus status;
    public SubBankResult result;

    public JsonSubBank(Object jsonstr) throws JSONException {
        JSONObject jsondata;
        if (!TextUtils.isEmpty(jsonstr.toString())) {
            jsondata = new JSONObject(jsonstr.toString());
        } else {
            jsondata = new JSONObject();
        }
        if (jsondata.has("status") && !TextUtils.isEmpty(jsondata.getString("status")) && !jsondata.getString("status").equals("null")) {
            this.status = new SubBankStadus(new JSONObject(jsondata.getString("status")));
        }
        if (jsondata.has("result") && !TextUtils.isEmpty(jsondata.getString("result")) && !jsondata.getString("result").equals("null")) {
            // If "result" is a plain string instead of an object, parsing it here throws
            // JSONException.
            this.result = new SubBankResult(new JSONObject(jsondata.getString("result")));
        }
    }

    // 状态
    public static class SubBankStadus {
        public String message = "";
        public int success = 0;

        public SubBankStadus(JSONObject jsondata) throws JSONException {
            if (jsondata.has("success") && !TextUtils.isEmpty(jsondata.getString("success")) && !jsondata.getString("success").equals("null")) {
                this.success = jsondata.getInt("success");
            }
            if (jsondata.has("message") && !TextUtils.isEmpty(jsondata.getString("message")) && !jsondata.getString("message").equals("null")) {
                this.message = jsondata.getString("message");
            }
        }
    }

    // 结果
    public static class SubBankResult {
        /**
         * Empty when "result_list" is absent, empty or "null". It is also empty for "[]", whose
         * text passes the guard but gives no rows.
         */
        public List<SubBankData> codelist = new ArrayList<SubBankData>();

        public SubBankResult(JSONObject jsondata) throws JSONException {
            if (jsondata.has("result_list") && !TextUtils.isEmpty(jsondata.getString("result_list")) && !jsondata.getString("result_list").equals("null")) {
                JSONArray rows = jsondata.getJSONArray("result_list");
                for (int i = 0; i < rows.length(); i++) {
                    // Each element must be an object; otherwise getJSONObject throws.
                    codelist.add(new SubBankData(rows.getJSONObject(i)));
                }
            }
        }

    }

    // 数据
    public static class SubBankData {
        public String code = "";
        public String name = "";

        /**
         * Field names differ from the JSON keys. For example, {"bank_no":"102","branch_name":"X"}
         * gives code "102" and name "X".
         */
        public SubBankData(JSONObject jsondata) throws JSONException {
            if (jsondata.has("bank_no") && !TextUtils.isEmpty(jsondata.getString("bank_no")) && !jsondata.getString("bank_no").equals("null")) {
                this.code = jsondata.getString("bank_no");
            }
            if (jsondata.has("branch_name") && !TextUtils.isEmpty(jsondata.getString("branch_name")) && !jsondata.getString("branch_name").equals("null")) {
                this.name = jsondata.getString("branch_name");
            }
        }
    }


}
